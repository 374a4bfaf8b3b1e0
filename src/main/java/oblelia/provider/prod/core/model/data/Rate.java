/*
 * Pairs a float rating with a required non-null comment as a value. The constructor takes the
 * comment before the rating, the reverse of field order, and equals and hashCode both treat the
 * float by its bit pattern.
 */
package oblelia.provider.prod.core.model.data;

import java.util.Objects;

public final class Rate {
    private final float rating;
    private final String comment;

    /**
     * Arguments come as comment then rating, so positional callers must follow that order.
     */
    public Rate(String comment, float rating) {
        Objects.requireNonNull(comment, "comment");
        this.rating = rating;
        this.comment = comment;
    }

    public final String getComment() {
        return this.comment;
    }

    public final float getRating() {
        return this.rating;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Rate)) {
            return false;
        }
        Rate rate = (Rate) other;
        // Float.compare makes NaN equal to NaN and keeps 0.0f apart from -0.0f, in line with
        // floatToIntBits in hashCode.
        if (Float.compare(this.rating, rate.rating) != 0 || !Objects.equals(this.comment, rate.comment)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: rating 1.0f has bits 1065353216, and times 31 that wraps to -1333788672 before
        // the comment's hash is added.
        return (Float.floatToIntBits(this.rating) * 31) + this.comment.hashCode();
    }

    @Override
    public final String toString() {
        float rating = this.rating;
        // Rating is printed before the comment, following field order rather than constructor
        // order.
        return "Rate(rating=" + rating + ", comment=" + this.comment + ")";
    }
}
