/*
 * Immutable status result with a nullable Boolean status and nullable description and message
 * strings. The constructor checks none of them, so equals and hashCode handle null in every field.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import java.util.Objects;

public final class HyperPayStatus {
    private final Boolean status;
    private final String description;
    private final String message;

    public final String getDescription() {
        return this.description;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Boolean getStatus() {
        return this.status;
    }

    public HyperPayStatus(Boolean status, String description, String message) {
        this.status = status;
        this.description = description;
        this.message = message;
    }

    public String toString() {
        Boolean status = this.status;
        String description = this.description;
        String message = this.message;
        return "HyperPayStatus(status=" + status + ", description=" + description + ", message=" + message + ")";
    }

    /**
     * A null field contributes 0. Example: status TRUE (1231) with description and message both
     * null gives (1231*31 + 0)*31 + 0 = 1182991.
     */
    public int hashCode() {
        int messageHash = 0;
        int statusHash;
        if (this.status == null) {
            statusHash = 0;
        } else {
            statusHash = this.status.hashCode();
        }

        int result = statusHash * 31;
        int descriptionHash;
        if (this.description == null) {
            descriptionHash = 0;
        } else {
            descriptionHash = this.description.hashCode();
        }

        result = (result + descriptionHash) * 31;
        if (this.message != null) {
            messageHash = this.message.hashCode();
        }

        return result + messageHash;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HyperPayStatus)) {
            return false;
        } else {
            HyperPayStatus that = (HyperPayStatus)other;
            // Objects.equals treats two nulls as equal, so two instances with every field null are
            // equal, and both hash to 0.
            if (!Objects.equals(this.status, that.status)) {
                return false;
            } else if (!Objects.equals(this.description, that.description)) {
                return false;
            } else {
                return Objects.equals(this.message, that.message);
            }
        }
    }
}
