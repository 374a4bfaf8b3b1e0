/*
 * Carries the price id and quantity for one line of a receipt-creation request as an immutable
 * pair with value equality.
 */
package oblelia.provider.prod.core.model.data.receipt.request;

public final class CreateReceiptPriceRequest {

    private final int priceId;
    private final int quantity;

    public CreateReceiptPriceRequest(
            int priceId,
            int quantity) {
        this.priceId = priceId;
        this.quantity = quantity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateReceiptPriceRequest)) {
            return false;
        }
        CreateReceiptPriceRequest createReceiptPriceRequest = (CreateReceiptPriceRequest) obj;
        return this.priceId == createReceiptPriceRequest.priceId &&
                this.quantity == createReceiptPriceRequest.quantity;
    }

    public final int getPriceId() {
        return this.priceId;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    @Override
    public final int hashCode() {
        // Computed as priceId * 31 + quantity. For example, priceId 2 with quantity 5 gives 67,
        // and so does priceId 1 with quantity 36. Equal hashes therefore do not mean equal
        // requests, and equals settles this by comparing both fields.
        return (this.priceId * 31) + this.quantity;
    }

    @Override
    public final String toString() {
        int priceId = this.priceId;
        int quantity = this.quantity;
        StringBuilder sb = new StringBuilder("CreateReceiptPriceRequest(priceId=");
        sb.append(priceId);
        sb.append(", quantity=");
        sb.append(quantity);
        sb.append(")");
        return sb.toString();
    }
}
