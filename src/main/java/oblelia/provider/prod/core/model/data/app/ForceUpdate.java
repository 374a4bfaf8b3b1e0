/*
 * Immutable value giving a version string and whether updating to it is mandatory; equals and
 * hashCode compare both fields.
 */
package oblelia.provider.prod.core.model.data.app;

import java.util.Objects;

public final class ForceUpdate {
    private final String version;
    private final boolean isMandatory;

    public final String getVersion() {
        return this.version;
    }

    public final boolean isMandatory() {
        return this.isMandatory;
    }

    public ForceUpdate(String version, boolean isMandatory) {
        Objects.requireNonNull(version, "version");
        this.version = version;
        this.isMandatory = isMandatory;
    }

    /**
     * Delegates to the main constructor, so the non-null check on version still runs. The
     * default's hashCode is "0".hashCode() 48 times 31 plus Boolean.hashCode(false) 1237, giving
     * 2725.
     */
    public ForceUpdate() {
        this("0", false);
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ForceUpdate) {
                ForceUpdate that = (ForceUpdate)other;
                if (Objects.equals(this.version, that.version) && this.isMandatory == that.isMandatory) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return this.version.hashCode() * 31 + Boolean.hashCode(this.isMandatory);
    }

    public String toString() {
        return "ForceUpdate(version=" + this.version + ", isMandatory=" + this.isMandatory + ")";
    }
}
