/*
 * Holds one price entry of a receipt as an immutable value: a price id and name, a unit price, a
 * quantity and a total. The total is stored as passed and is not computed from price and quantity
 * here. equals and hashCode cover all five fields, with the two doubles compared and hashed by
 * their bit patterns.
 */
package oblelia.provider.prod.core.model.data.receipt;


import java.util.Objects;

public final class ReceiptsHasPrices {

    private final int priceId;

    private final String priceName;
    private final double price;
    private final int quantity;

    private final double totalPrice;

    public ReceiptsHasPrices(
            int priceId,
            String priceName,
            double price,
            int quantity,
            double totalPrice) {
        // Only priceName is null-checked; the other fields are primitives.
        Objects.requireNonNull(priceName, "priceName");
        this.priceId = priceId;
        this.priceName = priceName;
        this.price = price;
        this.quantity = quantity;
        this.totalPrice = totalPrice;
    }

    public final double getPrice() {
        return this.price;
    }

    public final int getPriceId() {
        return this.priceId;
    }

    public final String getPriceName() {
        return this.priceName;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    @Override
    public final int hashCode() {
        int priceNameHash = (this.priceId * 31 + this.priceName.hashCode()) * 31;
        // Each double is folded in as its 64-bit pattern with the high half XORed onto the low
        // half, which matches Double.compare in equals.
        long priceBits = Double.doubleToLongBits(this.price);
        int quantityHash = ((priceNameHash + (int) (priceBits ^ priceBits >>> 32)) * 31 + this.quantity) * 31;
        long totalPriceBits = Double.doubleToLongBits(this.totalPrice);
        return quantityHash + (int) (totalPriceBits ^ totalPriceBits >>> 32);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptsHasPrices)) {
            return false;
        }
        ReceiptsHasPrices receiptsHasPrices = (ReceiptsHasPrices) obj;
        // Two entries with the same price and quantity but different totals are unequal, for
        // example 10.0 × 2 stored once with total 20.0 and once with 19.0.
        return this.priceId == receiptsHasPrices.priceId && Objects.equals(this.priceName, receiptsHasPrices.priceName)
                && Double.compare(this.price, receiptsHasPrices.price) == 0 && this.quantity == receiptsHasPrices.quantity
                && Double.compare(this.totalPrice, receiptsHasPrices.totalPrice) == 0;
    }

    @Override
    public final String toString() {
        int priceId = this.priceId;
        String priceName = this.priceName;
        double price = this.price;
        int quantity = this.quantity;
        double totalPrice = this.totalPrice;
        StringBuilder sb = new StringBuilder("ReceiptsHasPrices(priceId=");
        sb.append(priceId);
        sb.append(", priceName=");
        sb.append(priceName);
        sb.append(", price=");
        sb.append(price);
        sb.append(", quantity=");
        sb.append(quantity);
        sb.append(", totalPrice=");
        sb.append(totalPrice);
        sb.append(")");
        return sb.toString();
    }
}
