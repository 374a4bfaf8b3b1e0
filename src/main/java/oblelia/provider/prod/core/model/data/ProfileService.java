/*
 * Holds a service entry with an int id, a name and an icon string, both strings required non-null,
 * and bases equality, hash and text on all three.
 */
package oblelia.provider.prod.core.model.data;


import java.util.Objects;

public final class ProfileService {
    private final int id;
    private final String name;
    private final String icon;

    public ProfileService(int id, String name, String icon) {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(icon, "icon");
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        // Example: id 1, name "A" and icon "B" give (31 + 65) * 31 = 2976, plus 66 for the icon,
        // so 3042.
        int result = (this.id * 31 + this.name.hashCode()) * 31;
        return this.icon.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ProfileService(id=").append(this.id).append(", name=").append(this.name).append(", icon=").append(this.icon).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProfileService)) {
            return false;
        }
        ProfileService profileService = (ProfileService) other;
        // id is compared by value first, then name and icon with Objects.equals; any difference
        // returns false.
        if (this.id != profileService.id || !Objects.equals(this.name, profileService.name) || !Objects.equals(this.icon, profileService.icon)) {
            return false;
        }
        return true;
    }
}
