/*
 * Groups a receipt title and base fare with a list of sub-services. The fields are final, but the
 * list is held by reference, so equals and hashCode depend on what the list holds when they are
 * called.
 */
package oblelia.provider.prod.core.model.data.receipt;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public final class ServicesReceipt {
    private final String title;
    private final double baseFare;
    private final List<ReceiptSubService> subServices;

    /**
     * Only title is null-checked. A null subServices list is stored as is, and equals and hashCode
     * accept it through Objects.
     */
    public ServicesReceipt(
            String title,
            double baseFare,
            ArrayList<ReceiptSubService> subServices) {
        Objects.requireNonNull(title, "title");
        this.title = title;
        this.baseFare = baseFare;
        // The list reference is kept as given, so later changes made through it show through
        // getSubServices.
        this.subServices = subServices;
    }

    public final List<ReceiptSubService> getSubServices() {
        return this.subServices;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServicesReceipt)) {
            return false;
        }
        ServicesReceipt servicesReceipt = (ServicesReceipt) obj;
        return Objects.equals(this.title, servicesReceipt.title) &&
                Double.compare(this.baseFare, servicesReceipt.baseFare) == 0 &&
                Objects.equals(this.subServices, servicesReceipt.subServices);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.title.hashCode();
        long baseFareBits = Double.doubleToLongBits(this.baseFare);
        return Objects.hashCode(this.subServices) +
                ((((int) (baseFareBits ^ baseFareBits >>> 32) + (hashCode * 31)) * 31));
    }

    @Override
    public final String toString() {
        return "ServicesReceipt(title=" + this.title + ", baseFare=" + this.baseFare + ", subServices=" + this.subServices + ")";
    }
}
