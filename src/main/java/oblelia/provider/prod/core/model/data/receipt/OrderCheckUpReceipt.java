/*
 * Holds a fixed snapshot of a receipt for an order check-up: prices, commissions, VAT, balance and
 * promo amounts, the payment method and a list of price lines. The constructor assigns each
 * argument to a final field, and only two getters read values back. The other fields are reached
 * only through equals, hashCode and toString. Those three methods treat all twenty-two fields as
 * the value, so two receipts with identical fields act as the same key in a map or set.
 */
package oblelia.provider.prod.core.model.data.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class OrderCheckUpReceipt {

    private final int obleliaCommission;
    /**
     * Boxed so it can be null, unlike the other amounts; equals and hashCode both handle the null
     * case explicitly.
     */
    private final Double additionalServicesFees;
    private final double cashServiceFee;
    private final double differenceAmountToPay;
    private final double grandTotal;
    /**
     * A whole-number amount, unlike the double handworkPrice; nothing in this class derives one
     * from the other.
     */
    private final int handworkPriceAfterBalance;
    private final int firstEstimationReceipt;
    private final double handworkPrice;
    private final int id;
    /**
     * An int rather than a boolean; the code here gives its values no meaning and only compares
     * them.
     */
    private final int isAcceptCustomer;
    private final double materialCommission;
    private final double materialPrice;
    private final int orderId;
    private final String paymentMethodText;
    private final int paymentMethodId;
    private final int providerId;
    private final List<ReceiptsHasPrices> receiptsHasPrices;
    private final int status;
    private final double totalPrice;
    private final double userBalance;
    private final double userPromo;
    private final double vat;
    /**
     * The price-line list is stored as the same ArrayList passed in, with no copy. Later changes
     * the caller makes to that list show up in equals, hashCode and toString.
     */
    public OrderCheckUpReceipt(int id, double materialPrice, double totalPrice, double grandTotal, double differenceAmountToPay, double handworkPrice, double materialCommission, int orderId, int providerId, int status, double vat, double userBalance, double userPromo, int handworkPriceAfterBalance, int obleliaCommission, int paymentMethodId, String paymentMethodText, int firstEstimationReceipt, ArrayList<ReceiptsHasPrices> receiptsHasPrices, int isAcceptCustomer, double cashServiceFee, Double additionalServicesFees) {

        this.id = id;
        this.materialPrice = materialPrice;
        this.totalPrice = totalPrice;
        this.grandTotal = grandTotal;
        this.differenceAmountToPay = differenceAmountToPay;
        this.handworkPrice = handworkPrice;
        this.materialCommission = materialCommission;
        this.orderId = orderId;
        this.providerId = providerId;
        this.status = status;
        this.vat = vat;
        this.userBalance = userBalance;
        this.userPromo = userPromo;
        this.handworkPriceAfterBalance = handworkPriceAfterBalance;
        this.obleliaCommission = obleliaCommission;
        this.paymentMethodId = paymentMethodId;
        this.paymentMethodText = paymentMethodText;
        this.firstEstimationReceipt = firstEstimationReceipt;
        this.receiptsHasPrices = receiptsHasPrices;
        this.isAcceptCustomer = isAcceptCustomer;
        this.cashServiceFee = cashServiceFee;
        this.additionalServicesFees = additionalServicesFees;
    }

    /**
     * One of only two fields with a getter; it returns the stored int unchanged.
     */
    public final int getHandworkPriceAfterBalance() {
        return this.handworkPriceAfterBalance;
    }

    public final int getPaymentMethodId() {
        return this.paymentMethodId;
    }


    /**
     * Folds each field into the result by multiplying the running value by 31 and adding the
     * field's hash, in the order equals checks them. Example: id 7 and materialPrice 0.0 give 7 *
     * 31 + Double.hashCode(0.0) = 217 + 0 = 217 before totalPrice is added. Doubles use
     * Double.hashCode here and Double.compare in equals, which both work on the same bit pattern,
     * so equal receipts always hash alike.
     */
    public int hashCode() {
        int result = this.id;
        result = result * 31 + Double.hashCode(this.materialPrice);
        result = result * 31 + Double.hashCode(this.totalPrice);
        result = result * 31 + Double.hashCode(this.grandTotal);
        result = result * 31 + Double.hashCode(this.differenceAmountToPay);
        result = result * 31 + Double.hashCode(this.handworkPrice);
        result = result * 31 + Double.hashCode(this.materialCommission);
        result = result * 31 + this.orderId;
        result = result * 31 + this.providerId;
        result = result * 31 + this.status;
        result = result * 31 + Double.hashCode(this.vat);
        result = result * 31 + Double.hashCode(this.userBalance);
        result = result * 31 + Double.hashCode(this.userPromo);
        result = result * 31 + this.handworkPriceAfterBalance;
        result = result * 31 + this.obleliaCommission;
        result = result * 31 + this.paymentMethodId;
        result = result * 31 + this.paymentMethodText.hashCode();
        result = result * 31 + this.firstEstimationReceipt;
        result = result * 31 + this.receiptsHasPrices.hashCode();
        result = result * 31 + this.isAcceptCustomer;
        result = result * 31 + Double.hashCode(this.cashServiceFee);
        // A null fee adds 0, in step with equals, where two null fees count as equal.
        result = result * 31 + (this.additionalServicesFees == null ? 0 : this.additionalServicesFees.hashCode());
        return result;
    }

    /**
     * Returns false at the first field that differs. Double.compare treats two NaN values as equal
     * and treats 0.0 as different from -0.0, unlike the == operator.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(other instanceof OrderCheckUpReceipt)) {
            return false;
        }
        OrderCheckUpReceipt that = (OrderCheckUpReceipt) other;
        if (this.id != that.id) {
            return false;
        }
        if (Double.compare(this.materialPrice, that.materialPrice) != 0) {
            return false;
        }
        if (Double.compare(this.totalPrice, that.totalPrice) != 0) {
            return false;
        }
        if (Double.compare(this.grandTotal, that.grandTotal) != 0) {
            return false;
        }
        if (Double.compare(this.differenceAmountToPay, that.differenceAmountToPay) != 0) {
            return false;
        }
        if (Double.compare(this.handworkPrice, that.handworkPrice) != 0) {
            return false;
        }
        if (Double.compare(this.materialCommission, that.materialCommission) != 0) {
            return false;
        }
        if (this.orderId != that.orderId) {
            return false;
        }
        if (this.providerId != that.providerId) {
            return false;
        }
        if (this.status != that.status) {
            return false;
        }
        if (Double.compare(this.vat, that.vat) != 0) {
            return false;
        }
        if (Double.compare(this.userBalance, that.userBalance) != 0) {
            return false;
        }
        if (Double.compare(this.userPromo, that.userPromo) != 0) {
            return false;
        }
        if (this.handworkPriceAfterBalance != that.handworkPriceAfterBalance) {
            return false;
        }
        if (this.obleliaCommission != that.obleliaCommission) {
            return false;
        }
        if (this.paymentMethodId != that.paymentMethodId) {
            return false;
        }
        if (!Objects.equals(this.paymentMethodText, that.paymentMethodText)) {
            return false;
        }
        if (this.firstEstimationReceipt != that.firstEstimationReceipt) {
            return false;
        }
        // List equality goes element by element and depends on order, so the same lines in another
        // order make two receipts unequal.
        if (!Objects.equals(this.receiptsHasPrices, that.receiptsHasPrices)) {
            return false;
        }
        if (this.isAcceptCustomer != that.isAcceptCustomer) {
            return false;
        }
        if (Double.compare(this.cashServiceFee, that.cashServiceFee) != 0) {
            return false;
        }
        if (!Objects.equals(this.additionalServicesFees, that.additionalServicesFees)) {
            return false;
        }
        return true;
    }

    /**
     * Prints every field by name in constructor order; the price-line list prints through its own
     * toString.
     */
    public String toString() {
        return "OrderCheckUpReceipt(id=" + this.id + ", materialPrice=" + this.materialPrice + ", totalPrice=" + this.totalPrice + ", grandTotal=" + this.grandTotal + ", differenceAmountToPay=" + this.differenceAmountToPay + ", handworkPrice=" + this.handworkPrice + ", materialCommission=" + this.materialCommission + ", orderId=" + this.orderId + ", providerId=" + this.providerId + ", status=" + this.status + ", vat=" + this.vat + ", userBalance=" + this.userBalance + ", userPromo=" + this.userPromo + ", handworkPriceAfterBalance=" + this.handworkPriceAfterBalance + ", obleliaCommission=" + this.obleliaCommission + ", paymentMethodId=" + this.paymentMethodId + ", paymentMethodText=" + this.paymentMethodText + ", firstEstimationReceipt=" + this.firstEstimationReceipt + ", receiptsHasPrices=" + this.receiptsHasPrices + ", isAcceptCustomer=" + this.isAcceptCustomer + ", cashServiceFee=" + this.cashServiceFee + ", additionalServicesFees=" + this.additionalServicesFees + ')';
    }

}
