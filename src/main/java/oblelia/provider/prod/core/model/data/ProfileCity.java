/*
 * Pairs an int id with a non-null name as a value whose equality, hash and text all depend on both
 * fields.
 */
package oblelia.provider.prod.core.model.data;

import java.util.Objects;

public final class ProfileCity {
    private final int id;
    private final String name;

    /**
     * Only name is checked for null; any int id is accepted, including zero and negatives.
     */
    public ProfileCity(int id, String name) {
        Objects.requireNonNull(name, "name");
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProfileCity)) {
            return false;
        }
        ProfileCity profileCity = (ProfileCity) other;
        if (this.id != profileCity.id || !Objects.equals(this.name, profileCity.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: id 2 and name "A" give 2 * 31 + 65 = 127; large ids wrap silently in int
        // arithmetic.
        return (this.id * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "ProfileCity(id=" + this.id + ", name=" + this.name + ")";
    }
}
