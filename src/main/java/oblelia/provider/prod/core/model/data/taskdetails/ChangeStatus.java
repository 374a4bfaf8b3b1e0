/*
 * Immutable value describing the next status of a task: a numeric code plus its display text and
 * guide text. Both strings are required to be non-null at construction, so equals, hashCode and
 * toString never meet a null field.
 */
package oblelia.provider.prod.core.model.data.taskdetails;

import java.util.Objects;


public final class ChangeStatus {
    private final int nextStatus;
    private final String nextStatusText;
    private final String nextStatusGuide;

    public ChangeStatus(int nextStatus, String nextStatusText, String nextStatusGuide) {
        // Each check throws NullPointerException carrying the parameter name before any field is
        // assigned, so a half-built instance never exists.
        Objects.requireNonNull(nextStatusText, "nextStatusText");
        Objects.requireNonNull(nextStatusGuide, "nextStatusGuide");
        this.nextStatus = nextStatus;
        this.nextStatusText = nextStatusText;
        this.nextStatusGuide = nextStatusGuide;
    }

    @Override
    public int hashCode() {
        // Computes ((nextStatus * 31 + textHash) * 31) + guideHash over the same three fields
        // equals compares, so equal objects get equal hashes; int overflow wraps silently.
        return this.nextStatusGuide.hashCode() + (this.nextStatus * 31 + this.nextStatusText.hashCode()) * 31;
    }

    @Override
    public String toString() {
        int status = this.nextStatus;
        String statusText = this.nextStatusText;
        return new StringBuilder("ChangeStatus(nextStatus=").append(status).append(", nextStatusText=").append(statusText).append(", nextStatusGuide=").append(this.nextStatusGuide).append(")").toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeStatus)) {
            return false;
        }
        ChangeStatus changeStatus = (ChangeStatus) obj;
        // The cheap int comparison runs first and short-circuits before either string is compared.
        return this.nextStatus == changeStatus.nextStatus && Objects.equals(this.nextStatusText, changeStatus.nextStatusText) && Objects.equals(this.nextStatusGuide, changeStatus.nextStatusGuide);
    }
}
