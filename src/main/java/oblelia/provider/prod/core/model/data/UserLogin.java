/*
 * Holds an immutable set of twelve login fields: token, identity, names, verification, status and
 * flags. The constructor requires a non-null access token, id, names, slug and status, while email
 * and fcRestoreId may be null. equals, hashCode and toString cover all twelve fields in
 * constructor parameter order. Getters exist for all of them except isLogin, verified and slug.
 */
package oblelia.provider.prod.core.model.data;



import java.util.Objects;

public final class UserLogin {
    /**
     * An int here, unlike the boolean activeStatus in UserData; any value is stored, with no range
     * check.
     */
    private final int activeStatus;
    private final String accessToken;
    /**
     * Optional: the constructor does not check it, and hashCode hashes it through
     * Objects.hashCode, which gives 0 for null.
     */
    private final String email;
    /**
     * Boxed so it can be null; hashCode maps null to 0 and equals uses Objects.equals.
     */
    private final Integer fcRestoreId;
    private final String firstName;
    private final String id;
    private final boolean isLogin;
    private final String lastName;
    private final String slug;
    private final String status;
    private final boolean showRegister;
    private final boolean verified;

    /**
     * Parameter order differs from field declaration order, and it is this order that hashCode,
     * equals and toString follow.
     */
    public UserLogin(boolean isLogin, String accessToken, String id, String firstName, String lastName, String email, boolean verified, String slug, String status, int activeStatus, Integer fcRestoreId, boolean showRegister) {
        // These six checks back the direct hashCode() calls in hashCode. Dropping one would let a
        // null through, and the NullPointerException would surface in hashCode instead of here.
        Objects.requireNonNull(accessToken, "accessToken");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(firstName, "firstName");
        Objects.requireNonNull(lastName, "lastName");
        Objects.requireNonNull(slug, "slug");
        Objects.requireNonNull(status, "status");
        this.isLogin = isLogin;
        this.accessToken = accessToken;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.verified = verified;
        this.slug = slug;
        this.status = status;
        this.activeStatus = activeStatus;
        this.fcRestoreId = fcRestoreId;
        this.showRegister = showRegister;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final int getActiveStatus() {
        return this.activeStatus;
    }

    public final String getEmail() {
        return this.email;
    }

    public final Integer getFcRestoreId() {
        return this.fcRestoreId;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final boolean getShowRegister() {
        return this.showRegister;
    }

    public final int hashCode() {
        // Worked start: isLogin true gives 1231 * 31 = 38161, to which accessToken.hashCode() is
        // added before the next multiply.
        int result = (this.isLogin ? 1231 : 1237) * 31;
        result = (result + this.accessToken.hashCode()) * 31;
        result = (result + this.id.hashCode()) * 31;
        result = (result + this.firstName.hashCode()) * 31;
        result = (result + this.lastName.hashCode()) * 31;
        // email is the only String hashed null-safely; verified is folded in during the same step.
        result = ((result + Objects.hashCode(this.email)) * 31 + (this.verified ? 1231 : 1237)) * 31;
        result = (result + this.slug.hashCode()) * 31;
        // activeStatus is added as its raw int value, so 0 and 1 differ by exactly one before the
        // multiply.
        result = ((result + this.status.hashCode()) * 31 + this.activeStatus) * 31;
        Integer fcRestoreId = this.fcRestoreId;
        // The explicit null test gives fcRestoreId the same 0 that Objects.hashCode would.
        return (result + (fcRestoreId == null ? 0 : fcRestoreId.hashCode())) * 31 + (this.showRegister ? 1231 : 1237);
    }

    public final String getStatus() {
        return this.status;
    }

    public final String toString() {
        boolean isLogin = this.isLogin;
        String accessToken = this.accessToken;
        String id = this.id;
        String firstName = this.firstName;
        String lastName = this.lastName;
        String email = this.email;
        boolean verified = this.verified;
        String slug = this.slug;
        String status = this.status;
        int activeStatus = this.activeStatus;
        Integer fcRestoreId = this.fcRestoreId;
        boolean showRegister = this.showRegister;
        StringBuilder sb = new StringBuilder("UserLogin(isLogin=");
        sb.append(isLogin);
        sb.append(", accessToken=");
        sb.append(accessToken);
        sb.append(", id=");
        // Chains the id and name labels in one statement; the output is the same as appending each
        // piece separately.
        sb.append(id).append(", firstName=").append(firstName).append(", lastName=");
        sb.append(lastName).append(", email=").append(email).append(", verified=");
        sb.append(verified);
        sb.append(", slug=");
        sb.append(slug);
        sb.append(", status=");
        sb.append(status);
        sb.append(", activeStatus=");
        sb.append(activeStatus);
        sb.append(", fcRestoreId=");
        sb.append(fcRestoreId);
        sb.append(", showRegister=");
        sb.append(showRegister);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns false at the first differing field, checked in constructor order.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserLogin)) {
            return false;
        }
        UserLogin userLogin = (UserLogin) obj;
        if (this.isLogin != userLogin.isLogin) {
            return false;
        }
        // Objects.equals compares the text, so two logins holding equal token strings in different
        // objects are equal.
        if (!Objects.equals(this.accessToken, userLogin.accessToken)) {
            return false;
        }
        if (!Objects.equals(this.id, userLogin.id)) {
            return false;
        }
        if (!Objects.equals(this.firstName, userLogin.firstName)) {
            return false;
        }
        if (!Objects.equals(this.lastName, userLogin.lastName)) {
            return false;
        }
        if (!Objects.equals(this.email, userLogin.email)) {
            return false;
        }
        if (this.verified != userLogin.verified) {
            return false;
        }
        if (!Objects.equals(this.slug, userLogin.slug)) {
            return false;
        }
        if (!Objects.equals(this.status, userLogin.status)) {
            return false;
        }
        if (this.activeStatus != userLogin.activeStatus) {
            return false;
        }
        if (!Objects.equals(this.fcRestoreId, userLogin.fcRestoreId)) {
            return false;
        }
        if (this.showRegister != userLogin.showRegister) {
            return false;
        }
        return true;
    }
}
