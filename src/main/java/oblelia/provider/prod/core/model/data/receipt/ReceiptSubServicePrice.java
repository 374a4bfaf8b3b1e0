package oblelia.provider.prod.core.model.data.receipt;

import builders.BuilderAppends;

import hashing.HashCodes;

import checks.Guards;

public final class ReceiptSubServicePrice {

    private final int id;

    private final String name;

    private final String description;

    private final String image;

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
        Guards.requireParameter(name, "name");
        Guards.requireParameter(priceText, "priceText");
        Guards.requireParameter(currency, "currency");
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.price = price;
        this.priceText = priceText;
        this.currency = currency;
        this.quantity = quantity;
    }

    public static ReceiptSubServicePrice copyWithQuantity(ReceiptSubServicePrice receiptSubServicePrice, int quantity) {
        Guards.requireParameter(receiptSubServicePrice.name, "name");
        Guards.requireParameter(receiptSubServicePrice.priceText, "priceText");
        Guards.requireParameter(receiptSubServicePrice.currency, "currency");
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
        int nameHash = HashCodes.mix(this.name, this.id * 31, 31);
        String description = this.description;
        int descriptionHash = (nameHash + (description == null ? 0 : description.hashCode())) * 31;
        String image = this.image;
        int imageHash = (descriptionHash + (image == null ? 0 : image.hashCode())) * 31;
        long priceBits = Double.doubleToLongBits(this.price);
        int priceTextHash = HashCodes.mix(this.priceText, (imageHash + (int) (priceBits ^ priceBits >>> 32)) * 31, 31);
        return HashCodes.mix(this.currency, priceTextHash, 31) + this.quantity;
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
        BuilderAppends.appendAll(sb, description, ", image=", image, ", price=");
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
        return this.id == receiptSubServicePrice.id && Guards.areEqual(this.name, receiptSubServicePrice.name)
                && Guards.areEqual(this.description, receiptSubServicePrice.description)
                && Guards.areEqual(this.image, receiptSubServicePrice.image)
                && Double.compare(this.price, receiptSubServicePrice.price) == 0
                && Guards.areEqual(this.priceText, receiptSubServicePrice.priceText)
                && Guards.areEqual(this.currency, receiptSubServicePrice.currency) && this.quantity == receiptSubServicePrice.quantity;
    }
}
