/*
 * Holds a fixed view of a service receipt: handwork and spare-parts amounts, discount, VAT, total,
 * payment method, balance, fees and a list of images. Values come in through the constructor and
 * are read back only through three getters or through equals, hashCode and toString. Those three
 * methods treat all fourteen fields as the value.
 */
package oblelia.provider.prod.core.model.data.receipt;

import oblelia.provider.prod.core.model.data.Image;

import java.util.List;
import java.util.Objects;

public final class ReceiptOfService {

    private final double additionalServicesFees;
    private final double cashServiceFee;
    private final double discount;
    /**
     * A boolean here, whereas the check-up receipt keeps a field with the same name as an int.
     */
    private final boolean firstEstimationReceipt;
    private final double handwork;
    private final int id;
    private final List<Image> images;
    /**
     * Boxed and nullable; equals compares it with Objects.equals, and hashCode maps null to 0.
     */
    private final Integer isAcceptCustomer;
    private final int paymentMethodId;
    private final String paymentMethodText;
    private final double spareParts;
    private final double total;
    private final double userBalance;
    private final double vat;


    /**
     * The images list is kept as passed in, not copied, so later edits by the caller show through
     * getImages and through equality.
     */
    public ReceiptOfService(int id, double handwork, double spareParts, double discount, double vat, double total, Integer isAcceptCustomer, boolean firstEstimationReceipt, int paymentMethodId, String paymentMethodText, double userBalance, double cashServiceFee, double additionalServicesFees, List<Image> images) {

        this.id = id;
        this.handwork = handwork;
        this.spareParts = spareParts;
        this.discount = discount;
        this.vat = vat;
        this.total = total;
        this.isAcceptCustomer = isAcceptCustomer;
        this.firstEstimationReceipt = firstEstimationReceipt;
        this.paymentMethodId = paymentMethodId;
        this.paymentMethodText = paymentMethodText;
        this.userBalance = userBalance;
        this.cashServiceFee = cashServiceFee;
        this.additionalServicesFees = additionalServicesFees;
        this.images = images;
    }

    public final double getHandwork() {
        return this.handwork;
    }

    public final List<Image> getImages() {
        return this.images;
    }

    public final double getSpareParts() {
        return this.spareParts;
    }


    /**
     * Uses the same multiply-by-31 fold as the check-up receipt, in equals order. Example: id 2
     * and handwork 0.0 give 2 * 31 + 0 = 62 before spareParts is added.
     */
    public int hashCode() {
        int result = this.id;
        result = result * 31 + Double.hashCode(this.handwork);
        result = result * 31 + Double.hashCode(this.spareParts);
        result = result * 31 + Double.hashCode(this.discount);
        result = result * 31 + Double.hashCode(this.vat);
        result = result * 31 + Double.hashCode(this.total);
        result = result * 31 + (this.isAcceptCustomer == null ? 0 : this.isAcceptCustomer.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so this
        // matches hashing the boxed flag.
        result = result * 31 + (this.firstEstimationReceipt ? 1231 : 1237);
        result = result * 31 + this.paymentMethodId;
        result = result * 31 + this.paymentMethodText.hashCode();
        result = result * 31 + Double.hashCode(this.userBalance);
        result = result * 31 + Double.hashCode(this.cashServiceFee);
        // The fee is a primitive double here, so unlike the check-up receipt there is no null
        // case.
        result = result * 31 + Double.hashCode(this.additionalServicesFees);
        result = result * 31 + this.images.hashCode();
        return result;
    }

    /**
     * Stops at the first differing field. Doubles go through Double.compare, so NaN equals NaN and
     * 0.0 differs from -0.0.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReceiptOfService)) {
            return false;
        }
        ReceiptOfService that = (ReceiptOfService) other;
        if (this.id != that.id) {
            return false;
        }
        if (Double.compare(this.handwork, that.handwork) != 0) {
            return false;
        }
        if (Double.compare(this.spareParts, that.spareParts) != 0) {
            return false;
        }
        if (Double.compare(this.discount, that.discount) != 0) {
            return false;
        }
        if (Double.compare(this.vat, that.vat) != 0) {
            return false;
        }
        if (Double.compare(this.total, that.total) != 0) {
            return false;
        }
        if (!Objects.equals(this.isAcceptCustomer, that.isAcceptCustomer)) {
            return false;
        }
        if (this.firstEstimationReceipt != that.firstEstimationReceipt) {
            return false;
        }
        if (this.paymentMethodId != that.paymentMethodId) {
            return false;
        }
        if (!Objects.equals(this.paymentMethodText, that.paymentMethodText)) {
            return false;
        }
        if (Double.compare(this.userBalance, that.userBalance) != 0) {
            return false;
        }
        if (Double.compare(this.cashServiceFee, that.cashServiceFee) != 0) {
            return false;
        }
        if (Double.compare(this.additionalServicesFees, that.additionalServicesFees) != 0) {
            return false;
        }
        // Compares images element by element and in order, through List.equals.
        if (!Objects.equals(this.images, that.images)) {
            return false;
        }
        return true;
    }

    public String toString() {
        return "ReceiptOfService(id=" + this.id + ", handwork=" + this.handwork + ", spareParts=" + this.spareParts + ", discount=" + this.discount + ", vat=" + this.vat + ", total=" + this.total + ", isAcceptCustomer=" + this.isAcceptCustomer + ", firstEstimationReceipt=" + this.firstEstimationReceipt + ", paymentMethodId=" + this.paymentMethodId + ", paymentMethodText=" + this.paymentMethodText + ", userBalance=" + this.userBalance + ", cashServiceFee=" + this.cashServiceFee + ", additionalServicesFees=" + this.additionalServicesFees + ", images=" + this.images + ')';
    }

}
