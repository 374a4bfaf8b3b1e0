/*
 * Holds a provider's registration details as an immutable value: names, nationality and city ids,
 * iqama id and profession, three optional files, an optional company name and commercial
 * registration, a numeric type and a list of service ids. The constructor null-checks four strings
 * and stores everything else as given. equals, hashCode and toString each cover all thirteen
 * fields and handle null in the optional ones.
 */
package oblelia.provider.prod.core.model.data.requests;


import java.io.File;
import java.util.ArrayList;
import java.util.List;


import java.util.Objects;

public final class RegisterIndividual {

    private final String firstName;

    private final String lastName;

    private final int nationalityId;

    private final String iqamaId;

    private final String iqamaProfession;

    /**
     * A File that may be null; equals and hashCode go through Objects for it.
     */
    private final File providerId;

    private final File signatureImage;

    private final File registrationImg;

    private final String companyName;

    private final String commercialRegistration;

    /**
     * A plain int with no range check here; it is compared and hashed as is.
     */
    private final int type;

    /**
     * Passed in as an ArrayList and may be null. The reference is stored, so later changes to that
     * list show through getServiceId, equals and hashCode.
     */
    private final List<Integer> serviceId;

    private final int cityId;

    /**
     * firstName, lastName, iqamaId and iqamaProfession throw a NullPointerException with their
     * names if null; every other reference argument may be null.
     */
    public RegisterIndividual(String firstName, String lastName, int nationalityId, String iqamaId,
            String iqamaProfession, File providerId, File signatureImage, File registrationImg, String companyName,
            String commercialRegistration, int type, ArrayList<Integer> serviceId, int cityId) {
        Objects.requireNonNull(firstName, "firstName");
        Objects.requireNonNull(lastName, "lastName");
        Objects.requireNonNull(iqamaId, "iqamaId");
        Objects.requireNonNull(iqamaProfession, "iqamaProfession");
        this.firstName = firstName;
        this.lastName = lastName;
        this.nationalityId = nationalityId;
        this.iqamaId = iqamaId;
        this.iqamaProfession = iqamaProfession;
        this.providerId = providerId;
        this.signatureImage = signatureImage;
        this.registrationImg = registrationImg;
        this.companyName = companyName;
        this.commercialRegistration = commercialRegistration;
        this.type = type;
        this.serviceId = serviceId;
        this.cityId = cityId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterIndividual)) {
            return false;
        }
        RegisterIndividual registerIndividual = (RegisterIndividual) obj;
        // Every field takes part, ints by == and references by Objects.equals, so two nulls in the
        // same optional field count as equal.
        return Objects.equals(this.firstName, registerIndividual.firstName) &&
                Objects.equals(this.lastName, registerIndividual.lastName) &&
                this.nationalityId == registerIndividual.nationalityId &&
                Objects.equals(this.iqamaId, registerIndividual.iqamaId) &&
                Objects.equals(this.iqamaProfession, registerIndividual.iqamaProfession) &&
                Objects.equals(this.providerId, registerIndividual.providerId) &&
                Objects.equals(this.signatureImage, registerIndividual.signatureImage) &&
                Objects.equals(this.registrationImg, registerIndividual.registrationImg) &&
                Objects.equals(this.companyName, registerIndividual.companyName) &&
                Objects.equals(this.commercialRegistration, registerIndividual.commercialRegistration) &&
                this.type == registerIndividual.type &&
                Objects.equals(this.serviceId, registerIndividual.serviceId) &&
                this.cityId == registerIndividual.cityId;
    }

    public final int getCityId() {
        return this.cityId;
    }

    public final String getCommercialRegistration() {
        return this.commercialRegistration;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getIqamaId() {
        return this.iqamaId;
    }

    public final String getIqamaProfession() {
        return this.iqamaProfession;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final int getNationalityId() {
        return this.nationalityId;
    }

    public final File getProviderId() {
        return this.providerId;
    }

    public final File getRegistrationImg() {
        return this.registrationImg;
    }

    public final List<Integer> getServiceId() {
        return this.serviceId;
    }

    public final File getSignatureImage() {
        return this.signatureImage;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // Starts with firstName, lastName and nationalityId, multiplying the running value by 31
        // after each field across all thirteen.
        int hashCode = ((this.firstName.hashCode() * 31 + this.lastName.hashCode()) * 31 + this.nationalityId) * 31;
        int hashCode2 = ((hashCode + this.iqamaId.hashCode()) * 31 + this.iqamaProfession.hashCode()) * 31;
        // The four required strings are hashed directly because the constructor forbids null. The
        // optional files, strings and list add 0 when null, through Objects.hashCode or the
        // explicit checks.
        int hashCode3 = (Objects.hashCode(this.providerId) + hashCode2) * 31;
        int hashCode4 = (Objects.hashCode(this.signatureImage) + hashCode3) * 31;
        File registrationImg = this.registrationImg;
        int hashCode5 = (hashCode4 + (registrationImg == null ? 0 : registrationImg.hashCode())) * 31;
        String companyName = this.companyName;
        int hashCode6 = (hashCode5 + (companyName == null ? 0 : companyName.hashCode())) * 31;
        String commercialRegistration = this.commercialRegistration;
        // For example, with commercialRegistration null and type 2, this step yields (hashCode6 *
        // 31 + 2) * 31.
        int hashCode7 = ((hashCode6 + (commercialRegistration == null ? 0 : commercialRegistration.hashCode())) * 31
                + this.type) * 31;
        // cityId is added last with no trailing multiply.
        return (hashCode7 + Objects.hashCode(this.serviceId)) * 31 + this.cityId;
    }

    @Override
    public final String toString() {
        // Null optional fields print as the text null, and each File prints through File.toString,
        // which gives its path.
        StringBuilder sb = new StringBuilder("RegisterIndividual(firstName=");
        sb.append(this.firstName);
        sb.append(", lastName=");
        sb.append(this.lastName);
        sb.append(", nationalityId=");
        sb.append(this.nationalityId);
        sb.append(", iqamaId=");
        sb.append(this.iqamaId);
        sb.append(", iqamaProfession=");
        sb.append(this.iqamaProfession);
        sb.append(", providerId=");
        sb.append(this.providerId);
        sb.append(", signatureImage=");
        sb.append(this.signatureImage);
        sb.append(", registrationImg=");
        sb.append(this.registrationImg);
        sb.append(", companyName=");
        sb.append(this.companyName);
        sb.append(", commercialRegistration=");
        sb.append(this.commercialRegistration);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", serviceId=");
        sb.append(this.serviceId);
        sb.append(", cityId=");
        return sb.append(this.cityId).append(")").toString();
    }
}
