/*
 * Groups one service receipt result: a services object, a reseller flag, the receipt itself and
 * its list of price lines, each with a getter. equals and hashCode combine all four in the same
 * order. Both let the receipt and the list be null.
 */
package oblelia.provider.prod.core.model.data.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ReceiptServices {

    private final ReceiptOfService receipt;
    private final List<ReceiptsHasPrices> receiptsHasPrices;
    private final boolean reseller;
    private final ServicesReceipt services;
    /**
     * Keeps the passed ArrayList itself, so later edits by the caller are visible through
     * getReceiptsHasPrices.
     */
    public ReceiptServices(ServicesReceipt services, boolean reseller, ReceiptOfService receipt, ArrayList<ReceiptsHasPrices> receiptsHasPrices) {


        this.services = services;
        this.reseller = reseller;
        this.receipt = receipt;
        this.receiptsHasPrices = receiptsHasPrices;
    }

    public final ReceiptOfService getReceipt() {
        return this.receipt;
    }

    public final List<ReceiptsHasPrices> getReceiptsHasPrices() {
        return this.receiptsHasPrices;
    }

    public final boolean getReseller() {
        return this.reseller;
    }

    public final ServicesReceipt getServices() {
        return this.services;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReceiptServices)) {
            return false;
        }
        ReceiptServices that = (ReceiptServices) other;
        if (!Objects.equals(this.services, that.services)) {
            return false;
        }
        if (this.reseller != that.reseller) {
            return false;
        }
        if (!Objects.equals(this.receipt, that.receipt)) {
            return false;
        }
        if (!Objects.equals(this.receiptsHasPrices, that.receiptsHasPrices)) {
            return false;
        }
        return true;
    }

    /**
     * Example with services hash h, reseller true, and a null receipt and list: (h * 31 + 1231) *
     * 31 + 0 gives the middle value, which is then multiplied by 31 and has 0 added for the list.
     * Equal objects give equal hashes because each part mirrors a check in equals.
     */
    public int hashCode() {
        int result = this.services.hashCode() * 31;
        result = (result + (this.reseller ? 1231 : 1237)) * 31 + (this.receipt == null ? 0 : this.receipt.hashCode());
        return result * 31 + (this.receiptsHasPrices == null ? 0 : this.receiptsHasPrices.hashCode());
    }

    public String toString() {
        return "ReceiptServices(services=" + this.services + ", reseller=" + this.reseller + ", receipt=" + this.receipt + ", receiptsHasPrices=" + this.receiptsHasPrices + ')';
    }
}
