/*
 * Pairs an int id with a non-null name as a country value; equality, hash and text all use both
 * fields.
 */
package oblelia.provider.prod.core.model.data;

import java.util.Objects;

public final class ProfileCountry {
    private final int id;
    private final String name;

    /**
     * Only name is checked for null; the id is stored as given.
     */
    public ProfileCountry(int id, String name) {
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
        if (!(other instanceof ProfileCountry)) {
            return false;
        }
        ProfileCountry profileCountry = (ProfileCountry) other;
        if (this.id != profileCountry.id || !Objects.equals(this.name, profileCountry.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: id 3 and name "A" give 3 * 31 + 65 = 158.
        return (this.id * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "ProfileCountry(id=" + this.id + ", name=" + this.name + ")";
    }
}
