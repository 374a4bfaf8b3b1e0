/*
 * Holds one past order in final fields: id, service name, separate date and time strings, address,
 * slug, payment method, status and its text, a list of handwork items, a receipt and a rating. The
 * constructor rejects null for the nine scalar fields through Guards.checkNotNull, while handwork,
 * receipt and rating are stored without a check. Each getter returns the stored reference
 * directly. equals, hashCode and toString all cover all twelve fields in declaration order, so a
 * field added to one of them has to be added to the other two.
 */
package oblelia.provider.prod.core.model.data;

import text.Strings;

import builders.BuilderAppends;

import hashing.HashCodes;

import java.util.ArrayList;
import java.util.List;

import collections.ListHashCombiner;

import checks.Guards;

public final class PastOrder {
    private final String id;
    private final String serviceName;
    private final String dateOnly;
    private final String timeOnly;
    private final String address;
    private final String slug;
    private final String paymentMethod;
    private final OrderStatus currentStatus;
    private final String currentStatusTxt;
    /**
     * The list passed to the constructor is kept as the same reference, so later changes the
     * caller makes to it show in getHandwork, equals and hashCode.
     */
    private final List<HandWork> handwork;
    private final Receipt receipt;
    private final Rate rating;

    /**
     * handwork arrives as a raw ArrayList and is assigned to the typed field unchecked; receipt
     * and rating may be null, which hashCode handles by adding 0 for them.
     */
    public PastOrder(String id, String serviceName, String dateOnly, String timeOnly, String address, String slug, String paymentMethod, OrderStatus currentStatus, String currentStatusTxt, ArrayList handwork, Receipt receipt, Rate rating) {
        Guards.checkNotNull(id, "id");
        Guards.checkNotNull(serviceName, "serviceName");
        Guards.checkNotNull(dateOnly, "dateOnly");
        Guards.checkNotNull(timeOnly, "timeOnly");
        Guards.checkNotNull(address, "address");
        Guards.checkNotNull(slug, "slug");
        Guards.checkNotNull(paymentMethod, "paymentMethod");
        Guards.checkNotNull(currentStatus, "currentStatus");
        Guards.checkNotNull(currentStatusTxt, "currentStatusTxt");
        this.id = id;
        this.serviceName = serviceName;
        this.dateOnly = dateOnly;
        this.timeOnly = timeOnly;
        this.address = address;
        this.slug = slug;
        this.paymentMethod = paymentMethod;
        this.currentStatus = currentStatus;
        this.currentStatusTxt = currentStatusTxt;
        this.handwork = handwork;
        this.receipt = receipt;
        this.rating = rating;
    }

    public final String getAddress() {
        return this.address;
    }

    public final OrderStatus getCurrentStatus() {
        return this.currentStatus;
    }

    public final String getCurrentStatusTxt() {
        return this.currentStatusTxt;
    }

    public final String getDateOnly() {
        return this.dateOnly;
    }

    public final List getHandwork() {
        return this.handwork;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPaymentMethod() {
        return this.paymentMethod;
    }

    public final Rate getRating() {
        return this.rating;
    }

    @Override
    public final int hashCode() {
        // Starts from id, which the constructor guarantees is non-null, then folds each later
        // field into the running value with multiplier 31; the fields folded in here must stay the
        // same set that equals compares, or equal orders could hash differently.
        int result = this.id.hashCode() * 31;
        result = HashCodes.accumulate(this.serviceName, result, 31);
        result = HashCodes.accumulate(this.dateOnly, result, 31);
        result = HashCodes.accumulate(this.timeOnly, result, 31);
        result = HashCodes.accumulate(this.address, result, 31);
        result = HashCodes.accumulate(this.slug, result, 31);
        result = HashCodes.accumulate(this.paymentMethod, result, 31);
        // currentStatus is hashed without a null test, relying on the constructor's check.
        result = (this.currentStatus.hashCode() + result) * 31;
        result = HashCodes.accumulate(this.currentStatusTxt, result, 31);
        int result2 = ListHashCombiner.accumulate(this.handwork, result, 31);
        Receipt receipt = this.receipt;
        // receipt and rating are the only values given an explicit null test here: null adds 0,
        // and rating is added last with no final multiply.
        int result3 = (result2 + (receipt == null ? 0 : receipt.hashCode())) * 31;
        Rate rate = this.rating;
        return result3 + (rate != null ? rate.hashCode() : 0);
    }

    public final Receipt getReceipt() {
        return this.receipt;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final String getTimeOnly() {
        return this.timeOnly;
    }

    @Override
    public final String toString() {
        // Builds text of the form PastOrder(id=..., serviceName=..., ...) by chaining labels and
        // values in field order; a null receipt or rating prints as "null" through
        // StringBuilder.append.
        StringBuilder builder = Strings.builderOf("PastOrder(id=", this.id, ", serviceName=", this.serviceName, ", dateOnly=");
        BuilderAppends.appendAll(builder, this.dateOnly, ", timeOnly=", this.timeOnly, ", address=");
        BuilderAppends.appendAll(builder, this.address, ", slug=", this.slug, ", paymentMethod=");
        return builder.append(this.paymentMethod).append(", currentStatus=").append(this.currentStatus)
                .append(", currentStatusTxt=").append(this.currentStatusTxt).append(", handwork=").append(this.handwork)
                .append(", receipt=").append(this.receipt).append(", rating=").append(this.rating).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PastOrder)) {
            return false;
        }
        PastOrder pastOrder = (PastOrder) other;
        // Compares all twelve fields, currentStatus by reference and the rest through
        // Guards.areEqual; the first mismatch returns false.
        if (!Guards.areEqual(this.id, pastOrder.id) || !Guards.areEqual(this.serviceName, pastOrder.serviceName) || !Guards.areEqual(this.dateOnly, pastOrder.dateOnly) || !Guards.areEqual(this.timeOnly, pastOrder.timeOnly) || !Guards.areEqual(this.address, pastOrder.address) || !Guards.areEqual(this.slug, pastOrder.slug) || !Guards.areEqual(this.paymentMethod, pastOrder.paymentMethod) || this.currentStatus != pastOrder.currentStatus || !Guards.areEqual(this.currentStatusTxt, pastOrder.currentStatusTxt) || !Guards.areEqual(this.handwork, pastOrder.handwork) || !Guards.areEqual(this.receipt, pastOrder.receipt) || !Guards.areEqual(this.rating, pastOrder.rating)) {
            return false;
        }
        return true;
    }
}
