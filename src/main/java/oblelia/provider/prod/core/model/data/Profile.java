package oblelia.provider.prod.core.model.data;

import text.Strings;

import builders.BuilderAppends;

import hashing.HashCodes;

import checks.Guards;

public final class Profile {
    private final String phone;
    private final String name;
    private final String language;
    private final double balance;
    private final double limit;
    private final float rate;
    private final String rank;
    private final String image;
    private final String role;

    public Profile() {
        this("", "", "", 0.0d, 0.0d, 0.0f, "", "", "");
    }

    public final String getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getRank() {
        return this.rank;
    }

    public final float getRate() {
        return this.rate;
    }

    public final String getRole() {
        return this.role;
    }

    @Override
    public final int hashCode() {
        int result = this.phone.hashCode() * 31;
        result = HashCodes.accumulate(this.name, result, 31);
        result = HashCodes.accumulate(this.language, result, 31);
        long balanceBits = Double.doubleToLongBits(this.balance);
        long limitBits = Double.doubleToLongBits(this.limit);
        result = BuilderAppends.accumulate(this.rate,
                ((result + (int) (balanceBits ^ balanceBits >>> 32)) * 31
                + (int) (limitBits ^ limitBits >>> 32)) * 31, 31);
        result = HashCodes.accumulate(this.rank, result, 31);
        result = HashCodes.accumulate(this.image, result, 31);
        return this.role.hashCode() + result;
    }

    @Override
    public final String toString() {
        return Strings.builderOf("Profile(phone=", this.phone, ", name=", this.name, ", language=").append(this.language).append(", balance=")
                .append(this.balance).append(", limit=").append(this.limit).append(", rate=").append(this.rate).append(", rank=")
                .append(this.rank).append(", image=").append(this.image).append(", role=").append(this.role).append(")").toString();
    }

    public Profile(String phone, String name, String language, double balance, double limit, float rate, String rank, String image, String role) {
        Guards.checkNotNull(phone, "phone");
        Guards.checkNotNull(name, "name");
        Guards.checkNotNull(language, "language");
        Guards.checkNotNull(rank, "rank");
        Guards.checkNotNull(image, "image");
        Guards.checkNotNull(role, "role");
        this.phone = phone;
        this.name = name;
        this.language = language;
        this.balance = balance;
        this.limit = limit;
        this.rate = rate;
        this.rank = rank;
        this.image = image;
        this.role = role;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Profile)) {
            return false;
        }
        Profile profile = (Profile) other;
        if (!Guards.areEqual(this.phone, profile.phone) || !Guards.areEqual(this.name, profile.name) || !Guards.areEqual(this.language, profile.language) || Double.compare(this.balance, profile.balance) != 0 || Double.compare(this.limit, profile.limit) != 0 || Float.compare(this.rate, profile.rate) != 0 || !Guards.areEqual(this.rank, profile.rank) || !Guards.areEqual(this.image, profile.image) || !Guards.areEqual(this.role, profile.role)) {
            return false;
        }
        return true;
    }
}
