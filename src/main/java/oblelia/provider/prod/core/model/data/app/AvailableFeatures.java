/*
 * Holds one feature flag, an AvailableFeaturesSlug paired with a boolean, as an immutable value
 * that Android can pass between components as a Parcelable. writeToParcel stores the enum
 * constant's name and then the flag as 1 or 0. The nested Creator reads them back in that same
 * order. equals and hashCode compare both fields.
 */
package oblelia.provider.prod.core.model.data.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AvailableFeatures implements Parcelable {

    private final AvailableFeaturesSlug slug;
    private final boolean slugValue;

    /**
     * Android looks this field up by name when it unparcels, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<AvailableFeatures> CREATOR = new AvailableFeatures.Creator();

    public final AvailableFeaturesSlug getSlug() {
        return this.slug;
    }

    public final boolean getSlugValue() {
        return this.slugValue;
    }

    public AvailableFeatures(AvailableFeaturesSlug slug, boolean slugValue) {
        Objects.requireNonNull(slug, "slug");
        this.slug = slug;
        this.slugValue = slugValue;
    }

    public final int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AvailableFeatures) {
                AvailableFeatures that = (AvailableFeatures)other;
                if (Objects.equals(this.slug, that.slug) && this.slugValue == that.slugValue) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Example: a slug that hashes to h gives h*31+1231 with true and h*31+1237 with false.
        return this.slug.hashCode() * 31 + Boolean.hashCode(this.slugValue);
    }

    public String toString() {
        AvailableFeaturesSlug slug = this.slug;
        boolean slugValue = this.slugValue;
        return "AvailableFeatures(slug=" + slug + ", slugValue=" + slugValue + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        Objects.requireNonNull(out, "out");
        // Writes name(), the constant's identifier, not its getSlug() string, because
        // createFromParcel rebuilds the value with valueOf, which matches on that name.
        out.writeString(this.slug.name());
        out.writeInt(this.slugValue ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Objects.requireNonNull(in, "parcel");
            // Reads the string before the int, mirroring writeToParcel. valueOf throws if the
            // stored name is no longer an enum constant, for example after a rename.
            return new AvailableFeatures(AvailableFeaturesSlug.valueOf(in.readString()), in.readInt() != 0);
        }

        @Override
        public Object[] newArray(int size) {
            return new AvailableFeatures[size];
        }
    }
}
