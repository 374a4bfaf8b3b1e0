/*
 * Holds one priced sub-service line as an immutable value: an id, a name, an optional description
 * and image, a numeric price with its display text and currency, and a quantity. Instances come
 * from the constructor or from copyWithQuantity, which clones every field except quantity. equals
 * and hashCode cover all eight fields, so two lines that differ only in quantity are unequal.
 */
package oblelia.provider.prod.core.model.data.receipt;



import java.util.Objects;

public final class ReceiptSubServicePrice {

    private final int id;

    private final String name;

    private final String description;

    private final String image;

    /**
     * The numeric amount is kept apart from priceText, and nothing here checks one against the
     * other.
     */
    private final double price;

    private final String priceText;

    private final String currency;

    private final int quantity;

    public ReceiptSubServicePrice(
            int id,
            String name,
            String description,
            String image,
            double price,
            String priceText,
            String currency,
            int quantity) {
        // name, priceText and currency throw NullPointerException with the field name as message.
        // description and image may be null, and hashCode, equals and toString all handle that,
        // with toString printing the text null.
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(priceText, "priceText");
        Objects.requireNonNull(currency, "currency");
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.price = price;
        this.priceText = priceText;
        this.currency = currency;
        this.quantity = quantity;
    }

    /**
     * Returns a new instance that keeps every field of the given one but takes the passed
     * quantity. For example, a line with quantity 1 copied with 4 keeps its id, name, price and
     * currency and differs only in quantity, and the source is left unchanged.
     */
    public static ReceiptSubServicePrice copyWithQuantity(ReceiptSubServicePrice receiptSubServicePrice, int quantity) {
        // These checks repeat the constructor's on final fields, so a source that was built
        // successfully always passes them.
        Objects.requireNonNull(receiptSubServicePrice.name, "name");
        Objects.requireNonNull(receiptSubServicePrice.priceText, "priceText");
        Objects.requireNonNull(receiptSubServicePrice.currency, "currency");
        return new ReceiptSubServicePrice(receiptSubServicePrice.id, receiptSubServicePrice.name, receiptSubServicePrice.description,
                receiptSubServicePrice.image, receiptSubServicePrice.price, receiptSubServicePrice.priceText,
                receiptSubServicePrice.currency, quantity);
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final double getPrice() {
        return this.price;
    }

    public final String getPriceText() {
        return this.priceText;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 before each
        // next field; description and image add 0 when null.
        int nameHash = (this.id * 31 + this.name.hashCode()) * 31;
        String description = this.description;
        int descriptionHash = (nameHash + (description == null ? 0 : description.hashCode())) * 31;
        String image = this.image;
        int imageHash = (descriptionHash + (image == null ? 0 : image.hashCode())) * 31;
        // The double is hashed through its raw bits, with the high 32 bits XORed into the low
        // ones. This matches Double.compare in equals, so 0.0 and -0.0 count as different and NaN
        // equals itself.
        long priceBits = Double.doubleToLongBits(this.price);
        int priceTextHash = ((imageHash + (int) (priceBits ^ priceBits >>> 32)) * 31 + this.priceText.hashCode()) * 31;
        return (priceTextHash + this.currency.hashCode()) * 31 + this.quantity;
    }

    @Override
    public final String toString() {
        int id = this.id;
        String name = this.name;
        String description = this.description;
        String image = this.image;
        double price = this.price;
        String priceText = this.priceText;
        String currency = this.currency;
        int quantity = this.quantity;
        StringBuilder sb = new StringBuilder("ReceiptSubServicePrice(id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", description=");
        sb.append(description).append(", image=").append(image).append(", price=");
        sb.append(price);
        sb.append(", priceText=");
        sb.append(priceText);
        sb.append(", currency=");
        sb.append(currency);
        sb.append(", quantity=");
        sb.append(quantity);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptSubServicePrice)) {
            return false;
        }
        ReceiptSubServicePrice receiptSubServicePrice = (ReceiptSubServicePrice) obj;
        return this.id == receiptSubServicePrice.id && Objects.equals(this.name, receiptSubServicePrice.name)
                && Objects.equals(this.description, receiptSubServicePrice.description)
                && Objects.equals(this.image, receiptSubServicePrice.image)
                && Double.compare(this.price, receiptSubServicePrice.price) == 0
                && Objects.equals(this.priceText, receiptSubServicePrice.priceText)
                && Objects.equals(this.currency, receiptSubServicePrice.currency) && this.quantity == receiptSubServicePrice.quantity;
    }
}
