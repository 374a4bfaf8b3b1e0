/*
 * Holds a provider record: user and company ids, a role, a status value, a message and a status
 * text. The constructor rejects null for the four object fields, so hashCode can call hashCode on
 * each without a test. Getters exist only for message, status and status text, while equals,
 * hashCode and toString use all six fields.
 */
package oblelia.provider.prod.core.model.data;


import java.util.Objects;

public final class Provider {
    private final int userId;
    private final int companyId;
    private final String role;
    private final StatusType status;
    private final String message;
    private final String statusText;

    public Provider(int userId, int companyId, String role, StatusType status, String message, String statusText) {
        Objects.requireNonNull(role, "role");
        Objects.requireNonNull(status, "status");
        Objects.requireNonNull(message, "message");
        Objects.requireNonNull(statusText, "statusText");
        this.userId = userId;
        this.companyId = companyId;
        this.role = role;
        this.status = status;
        this.message = message;
        this.statusText = statusText;
    }

    public final String getMessage() {
        return this.message;
    }

    public final StatusType getStatus() {
        return this.status;
    }

    public final String getStatusText() {
        return this.statusText;
    }

    @Override
    public final int hashCode() {
        // Example: userId 1 and companyId 2 give (31 + 2) * 31 = 1023 before the role is folded
        // in.
        int result = ((this.userId * 31) + this.companyId) * 31;
        result = (result + this.role.hashCode()) * 31;
        // status is hashed directly, relying on the constructor's null check.
        result = (this.status.hashCode() + result) * 31;
        result = (result + this.message.hashCode()) * 31;
        return this.statusText.hashCode() + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Provider)) {
            return false;
        }
        Provider provider = (Provider) other;
        // Checks fields one at a time in declaration order and returns false at the first
        // difference; status is compared by reference.
        if (this.userId != provider.userId) {
            return false;
        }
        if (this.companyId != provider.companyId) {
            return false;
        }
        if (!Objects.equals(this.role, provider.role)) {
            return false;
        }
        if (this.status != provider.status) {
            return false;
        }
        if (!Objects.equals(this.message, provider.message)) {
            return false;
        }
        if (!Objects.equals(this.statusText, provider.statusText)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        int userId = this.userId;
        int companyId = this.companyId;
        String role = this.role;
        StatusType status = this.status;
        String message = this.message;
        String statusText = this.statusText;
        // Output has the form Provider(userId=..., companyId=..., ...), with fields in declaration
        // order.
        return "Provider(userId=" + userId + ", companyId=" + companyId + ", role=" + role + ", status=" + status + ", message=" + message + ", statusText=" + statusText + ")";
    }
}
