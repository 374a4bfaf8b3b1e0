package oblelia.provider.prod.core.model.data.receipt.request;

import hashing.HashCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import combining.ListHashCombiner;

import checks.Guards;

public final class CreateReceiptRequest {

    private final List<CreateReceiptPriceRequest> prices;

    private final List<File> images;

    private final String partsCost;

    private final Boolean firstEstimationReceipt;

    private final String type;

    public CreateReceiptRequest(
            Boolean firstEstimationReceipt,
            String partsCost,
            String type,
            ArrayList<CreateReceiptPriceRequest> prices,
            List<File> images) {
        Guards.requireParameter(images, "images");
        Guards.requireParameter(partsCost, "partsCost");
        Guards.requireParameter(type, "type");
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
        int imagesHash = ListHashCombiner.mixList(this.images, this.prices.hashCode() * 31, 31);
        int partsCostHash = HashCodes.mix(this.partsCost, imagesHash, 31);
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
        return HashCodes.finish(sb, type, ")");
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
        return Guards.areEqual(this.prices, createReceiptRequest.prices) &&
                Guards.areEqual(this.images, createReceiptRequest.images) &&
                Guards.areEqual(this.partsCost, createReceiptRequest.partsCost) &&
                Guards.areEqual(this.firstEstimationReceipt, createReceiptRequest.firstEstimationReceipt) &&
                Guards.areEqual(this.type, createReceiptRequest.type);
    }
}
