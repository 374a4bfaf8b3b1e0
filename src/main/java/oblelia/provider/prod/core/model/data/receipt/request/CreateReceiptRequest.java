/*
 * Bundles the inputs for creating a receipt: a list of price lines, a list of image files, a
 * parts-cost string, an optional first-estimation flag and a type string. The constructor stores
 * both lists by reference and the getters return them unchanged. equals and hashCode compare the
 * lists by contents, so they reflect whatever the lists hold when called.
 */
package oblelia.provider.prod.core.model.data.receipt.request;


import java.io.File;
import java.util.ArrayList;
import java.util.List;


import java.util.Objects;

public final class CreateReceiptRequest {

    private final List<CreateReceiptPriceRequest> prices;

    /**
     * The constructor requires this list to be non-null, but nothing rejects an empty list.
     */
    private final List<File> images;

    /**
     * Kept as text rather than a number, and nothing here parses it.
     */
    private final String partsCost;

    /**
     * Boxed so it can be null. hashCode counts null as 0, and equals treats two nulls as equal.
     */
    private final Boolean firstEstimationReceipt;

    private final String type;

    public CreateReceiptRequest(
            Boolean firstEstimationReceipt,
            String partsCost,
            String type,
            ArrayList<CreateReceiptPriceRequest> prices,
            List<File> images) {
        // images, partsCost and type fail fast with a NullPointerException that names the
        // parameter; prices and firstEstimationReceipt are not checked.
        Objects.requireNonNull(images, "images");
        Objects.requireNonNull(partsCost, "partsCost");
        Objects.requireNonNull(type, "type");
        this.prices = prices;
        this.images = images;
        this.partsCost = partsCost;
        this.firstEstimationReceipt = firstEstimationReceipt;
        this.type = type;
    }

    public final Boolean getFirstEstimationReceipt() {
        return this.firstEstimationReceipt;
    }

    public final List<File> getImages() {
        return this.images;
    }

    public final String getPartsCost() {
        return this.partsCost;
    }

    public final List<CreateReceiptPriceRequest> getPrices() {
        return this.prices;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // Folds prices, images, partsCost and firstEstimationReceipt in turn with a multiply by 31
        // between each, then adds the type hash last.
        int imagesHash = (this.prices.hashCode() * 31 + this.images.hashCode()) * 31;
        int partsCostHash = (imagesHash + this.partsCost.hashCode()) * 31;
        Boolean firstEstimationReceipt = this.firstEstimationReceipt;
        return this.type.hashCode() + (partsCostHash
                + (firstEstimationReceipt == null ? 0 : firstEstimationReceipt.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        List<CreateReceiptPriceRequest> prices = this.prices;
        List<File> images = this.images;
        String partsCost = this.partsCost;
        Boolean firstEstimationReceipt = this.firstEstimationReceipt;
        String type = this.type;
        StringBuilder sb = new StringBuilder("CreateReceiptRequest(prices=");
        sb.append(prices);
        sb.append(", images=");
        sb.append(images);
        sb.append(", partsCost=");
        sb.append(partsCost);
        sb.append(", firstEstimationReceipt=");
        sb.append(firstEstimationReceipt);
        sb.append(", type=");
        return sb.append(type).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateReceiptRequest)) {
            return false;
        }
        CreateReceiptRequest createReceiptRequest = (CreateReceiptRequest) obj;
        return Objects.equals(this.prices, createReceiptRequest.prices) &&
                Objects.equals(this.images, createReceiptRequest.images) &&
                Objects.equals(this.partsCost, createReceiptRequest.partsCost) &&
                Objects.equals(this.firstEstimationReceipt, createReceiptRequest.firstEstimationReceipt) &&
                Objects.equals(this.type, createReceiptRequest.type);
    }
}
