/*
 * Holds nine profile values in final fields: phone, name, language, balance, limit, rate, rank,
 * image and role. The no-argument constructor passes empty strings and zero numbers to the full
 * constructor, which rejects null for each string. equals and hashCode both cover all nine fields
 * and treat the double and float fields by their bit patterns, so the two stay consistent.
 */
package oblelia.provider.prod.core.model.data;




import java.util.Objects;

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

    /**
     * Delegates to the full constructor, so the empty strings also go through its null checks.
     */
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
        result = (result + this.name.hashCode()) * 31;
        result = (result + this.language.hashCode()) * 31;
        // Each double is folded to an int by XOR-ing the high and low halves of its bit pattern;
        // for example -0.0 has bits 0x8000000000000000 and folds to Integer.MIN_VALUE, while 0.0
        // folds to 0.
        long balanceBits = Double.doubleToLongBits(this.balance);
        long limitBits = Double.doubleToLongBits(this.limit);
        // Folds balance, limit and then rate into the running value, multiplying by 31 after each,
        // in the same order as the field declarations.
        result = (Float.hashCode(this.rate) +
                ((result + (int) (balanceBits ^ balanceBits >>> 32)) * 31
                + (int) (limitBits ^ limitBits >>> 32)) * 31) * 31;
        result = (result + this.rank.hashCode()) * 31;
        result = (result + this.image.hashCode()) * 31;
        return this.role.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Profile(phone=").append(this.phone).append(", name=").append(this.name).append(", language=").append(this.language).append(", balance=")
                .append(this.balance).append(", limit=").append(this.limit).append(", rate=").append(this.rate).append(", rank=")
                .append(this.rank).append(", image=").append(this.image).append(", role=").append(this.role).append(")").toString();
    }

    /**
     * The double and float arguments are taken as given with no range check; only the six strings
     * are checked for null.
     */
    public Profile(String phone, String name, String language, double balance, double limit, float rate, String rank, String image, String role) {
        Objects.requireNonNull(phone, "phone");
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(language, "language");
        Objects.requireNonNull(rank, "rank");
        Objects.requireNonNull(image, "image");
        Objects.requireNonNull(role, "role");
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
        // Double.compare and Float.compare make NaN equal to NaN and keep 0.0 apart from -0.0,
        // which agrees with the bit-based hash.
        if (!Objects.equals(this.phone, profile.phone) || !Objects.equals(this.name, profile.name) || !Objects.equals(this.language, profile.language) || Double.compare(this.balance, profile.balance) != 0 || Double.compare(this.limit, profile.limit) != 0 || Float.compare(this.rate, profile.rate) != 0 || !Objects.equals(this.rank, profile.rank) || !Objects.equals(this.image, profile.image) || !Objects.equals(this.role, profile.role)) {
            return false;
        }
        return true;
    }
}
