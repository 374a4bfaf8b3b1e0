package oblelia.provider.prod.core.model.data;

import hashing.HashCodes;

import checks.Guards;

public final class ProfileService {
    private final int id;
    private final String name;
    private final String icon;

    public ProfileService(int id, String name, String icon) {
        Guards.checkNotNull(name, "name");
        Guards.checkNotNull(icon, "icon");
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
        int result = HashCodes.accumulate(this.name, this.id * 31, 31);
        return this.icon.hashCode() + result;
    }

    @Override
    public final String toString() {
        return HashCodes.appendAndBuild(new StringBuilder("ProfileService(id=").append(this.id).append(", name=").append(this.name).append(", icon="),
                this.icon, ")");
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
        if (this.id != profileService.id || !Guards.areEqual(this.name, profileService.name) || !Guards.areEqual(this.icon, profileService.icon)) {
            return false;
        }
        return true;
    }
}
