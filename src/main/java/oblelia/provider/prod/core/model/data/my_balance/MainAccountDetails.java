/*
 * Immutable bank account record holding an image string, the IBAN and the bank name. The
 * constructor requires all three to be non-null, and all three are used by equals, hashCode and
 * toString.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import java.util.Objects;

public final class MainAccountDetails {

    private final String image;
    // iban number
    private final String iban;
    // name of the bank
    private final String bankName;

    public final String getBankName() {
        return this.bankName;
    }

    public final String getIban() {
        return this.iban;
    }

    public final String getImage() {
        return this.image;
    }

    public MainAccountDetails(String image, String iban, String bankName) {
        // These checks let hashCode call hashCode() on each field without null guards. A null
        // argument throws NullPointerException with the parameter name as its message.
        Objects.requireNonNull(image, "image");
        Objects.requireNonNull(iban, "iban");
        Objects.requireNonNull(bankName, "bankName");
        this.image = image;
        this.iban = iban;
        this.bankName = bankName;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MainAccountDetails) {
                MainAccountDetails that = (MainAccountDetails)other;
                // Fields are compared in declaration order, image first, and the first difference
                // returns false.
                if (!Objects.equals(this.image, that.image)) {
                    return false;
                } else if (!Objects.equals(this.iban, that.iban)) {
                    return false;
                } else if (!Objects.equals(this.bankName, that.bankName)) {
                    return false;
                } else {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Mixes the fields as (image*31 + iban)*31 + bankName, so the same strings placed in
        // different fields generally hash differently.
        return (this.image.hashCode() * 31 + this.iban.hashCode()) * 31 + this.bankName.hashCode();
    }

    public String toString() {
        String image = this.image;
        String iban = this.iban;
        String bankName = this.bankName;
        return "MainAccountDetails(image=" + image + ", iban=" + iban + ", bankName=" + bankName + ")";
    }
}
