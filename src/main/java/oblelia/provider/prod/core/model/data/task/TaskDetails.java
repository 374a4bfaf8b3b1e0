/*
 * Immutable, Parcelable snapshot of one task's details: description, payment data, current and
 * next OrderStatus, checkup flag, distance and duration, price figures, invoice lines, receipt,
 * hand-work entries, address, service, map image, customer phone and role. writeToParcel and
 * Creator.createFromParcel share one fixed layout, so any field added, removed or reordered must
 * change both in step. The nullable members estimatedTotal, initialInvoiceDetails, receipt,
 * handwork and mapImage are handled by hashCode and the parcel code, while every other reference
 * goes through Guards.checkParameter in the constructor. equals and hashCode cover all twenty-one
 * fields.
 */
package oblelia.provider.prod.core.model.data.task;

import oblelia.provider.prod.core.model.data.HandWork;
import oblelia.provider.prod.core.model.data.OrderStatus;
import oblelia.provider.prod.core.model.data.Receipt;

import android.os.Parcel;
import android.os.Parcelable;

import builders.BuilderAppends;

import support.HashCodes;

import java.util.ArrayList;
import java.util.List;

import runtime.Guards;

public final class TaskDetails implements Parcelable {
    /**
     * Android finds this static field by name when rebuilding TaskDetails from a Parcel.
     */
    public static final Parcelable.Creator<TaskDetails> CREATOR = new Creator();
    private final String description;
    private final int paymentMethodId;
    private final String paymentMethod;
    private final OrderStatus status;
    private final String statusText;
    private final OrderStatus nextStatus;
    private final boolean isCheckup;
    private final int paymentRejection;
    private final String distance;
    private final int duration;
    /**
     * Boxed so it can be absent; null goes into the parcel as a single 0 flag and comes back as
     * null.
     */
    private final Double estimatedTotal;
    private final double sparePartFees;
    /**
     * May be null; a null list and an empty list stay distinct through parceling because a
     * presence flag is written before the size.
     */
    private final List<InitialInvoiceDetail> initialInvoiceDetails;
    private final Receipt receipt;
    private final List<HandWork> handwork;
    private final String address;
    private final String serviceName;
    private final int serviceId;
    private final String mapImage;
    private final String customerPhone;
    private final String role;

    /**
     * The two list parameters are typed ArrayList, which is what createFromParcel builds;
     * estimatedTotal, initialInvoiceDetails, receipt, handwork and mapImage are stored without a
     * Guards check.
     */
    public TaskDetails(String description, int paymentMethodId, String paymentMethod, OrderStatus status, String statusText, OrderStatus nextStatus, boolean isCheckup, int paymentRejection, String distance, int duration, Double estimatedTotal, double sparePartFees, ArrayList initialInvoiceDetails, Receipt receipt, ArrayList handwork, String address, String serviceName, int serviceId, String mapImage, String customerPhone, String role) {
        Guards.checkParameter(description, "description");
        Guards.checkParameter(paymentMethod, "paymentMethod");
        // writeToParcel calls name() on status and nextStatus and hashCode calls hashCode on them,
        // so both need a value.
        Guards.checkParameter(status, "status");
        Guards.checkParameter(statusText, "statusText");
        Guards.checkParameter(nextStatus, "nextStatus");
        Guards.checkParameter(distance, "distance");
        Guards.checkParameter(address, "address");
        Guards.checkParameter(serviceName, "serviceName");
        Guards.checkParameter(customerPhone, "customerPhone");
        Guards.checkParameter(role, "role");
        this.description = description;
        this.paymentMethodId = paymentMethodId;
        this.paymentMethod = paymentMethod;
        this.status = status;
        this.statusText = statusText;
        this.nextStatus = nextStatus;
        this.isCheckup = isCheckup;
        this.paymentRejection = paymentRejection;
        this.distance = distance;
        this.duration = duration;
        this.estimatedTotal = estimatedTotal;
        this.sparePartFees = sparePartFees;
        this.initialInvoiceDetails = initialInvoiceDetails;
        this.receipt = receipt;
        this.handwork = handwork;
        this.address = address;
        this.serviceName = serviceName;
        this.serviceId = serviceId;
        this.mapImage = mapImage;
        this.customerPhone = customerPhone;
        this.role = role;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getCustomerPhone() {
        return this.customerPhone;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Double getEstimatedTotal() {
        return this.estimatedTotal;
    }

    public final List getInitialInvoiceDetails() {
        return this.initialInvoiceDetails;
    }

    public final String getMapImage() {
        return this.mapImage;
    }

    public final OrderStatus getNextStatus() {
        return this.nextStatus;
    }

    public final int getPaymentRejection() {
        return this.paymentRejection;
    }

    @Override
    public final int hashCode() {
        // Chains every field in declaration order with multiplier 31; estimatedTotal,
        // initialInvoiceDetails, receipt, handwork and mapImage contribute 0 when null instead of
        // having hashCode called on them.
        int descriptionHash = (this.description.hashCode() * 31 + this.paymentMethodId) * 31;
        int paymentMethodHash = HashCodes.accumulate(this.paymentMethod, descriptionHash, 31);
        int statusHash = (this.status.hashCode() + paymentMethodHash) * 31;
        int statusTextHash = HashCodes.accumulate(this.statusText, statusHash, 31);
        // The checkup flag enters through Boolean.hashCode's 1231/1237 constants, and
        // paymentRejection is added as its raw int value.
        int checkupHash = (((this.nextStatus.hashCode() + statusTextHash) * 31 + (this.isCheckup ? 1231 : 1237)) * 31 + this.paymentRejection) * 31;
        int distanceHash = (HashCodes.accumulate(this.distance, checkupHash, 31) + this.duration) * 31;
        Double estimatedTotal = this.estimatedTotal;
        int estimatedHash = (distanceHash + (estimatedTotal == null ? 0 : estimatedTotal.hashCode())) * 31;
        // The double is folded into an int as Double.hashCode does, matching the Double.compare
        // check on sparePartFees in equals.
        long doubleToLongBits = Double.doubleToLongBits(this.sparePartFees);
        List<InitialInvoiceDetail> initialInvoiceDetails = this.initialInvoiceDetails;
        int invoiceHash = ((estimatedHash + (int) (doubleToLongBits ^ doubleToLongBits >>> 32)) * 31 + (initialInvoiceDetails == null ? 0 : initialInvoiceDetails.hashCode())) * 31;
        Receipt receipt = this.receipt;
        int receiptHash = (invoiceHash + (receipt == null ? 0 : receipt.hashCode())) * 31;
        List<HandWork> handwork = this.handwork;
        int handworkHash = (receiptHash + (handwork == null ? 0 : handwork.hashCode())) * 31;
        int addressHash = HashCodes.accumulate(this.address, handworkHash, 31);
        int serviceNameHash = (HashCodes.accumulate(this.serviceName, addressHash, 31) + this.serviceId) * 31;
        String mapImage = this.mapImage;
        int mapImageHash = (serviceNameHash + (mapImage != null ? mapImage.hashCode() : 0)) * 31;
        int customerPhoneHash = HashCodes.accumulate(this.customerPhone, mapImageHash, 31);
        // role is added last with no trailing multiply, which closes the chain.
        return this.role.hashCode() + customerPhoneHash;
    }

    public final Receipt getReceipt() {
        return this.receipt;
    }

    public final String getRole() {
        return this.role;
    }

    public final int getServiceId() {
        return this.serviceId;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final double getSparePartFees() {
        return this.sparePartFees;
    }

    public final OrderStatus getStatus() {
        return this.status;
    }

    public final String getStatusText() {
        return this.statusText;
    }

    public final boolean isCheckup() {
        return this.isCheckup;
    }

    @Override
    public final String toString() {
        String description = this.description;
        int paymentMethodId = this.paymentMethodId;
        String paymentMethod = this.paymentMethod;
        OrderStatus status = this.status;
        String statusText = this.statusText;
        OrderStatus nextStatus = this.nextStatus;
        boolean isCheckup = this.isCheckup;
        int paymentRejection = this.paymentRejection;
        String distance = this.distance;
        int duration = this.duration;
        Double estimatedTotal = this.estimatedTotal;
        double sparePartFees = this.sparePartFees;
        List<InitialInvoiceDetail> initialInvoiceDetails = this.initialInvoiceDetails;
        Receipt receipt = this.receipt;
        List<HandWork> handwork = this.handwork;
        String address = this.address;
        String serviceName = this.serviceName;
        int serviceId = this.serviceId;
        String mapImage = this.mapImage;
        String customerPhone = this.customerPhone;
        String role = this.role;
        StringBuilder sb = new StringBuilder("TaskDetails(description=");
        sb.append(description);
        sb.append(", paymentMethodId=");
        sb.append(paymentMethodId);
        sb.append(", paymentMethod=");
        sb.append(paymentMethod);
        sb.append(", status=");
        sb.append(status);
        sb.append(", statusText=");
        sb.append(statusText);
        sb.append(", nextStatus=");
        sb.append(nextStatus);
        sb.append(", isCheckup=");
        sb.append(isCheckup);
        sb.append(", paymentRejection=");
        sb.append(paymentRejection);
        sb.append(", distance=");
        sb.append(distance);
        sb.append(", duration=");
        sb.append(duration);
        sb.append(", estimatedTotal=");
        sb.append(estimatedTotal);
        sb.append(", sparePartFees=");
        sb.append(sparePartFees);
        sb.append(", initialInvoiceDetails=");
        sb.append(initialInvoiceDetails);
        sb.append(", receipt=");
        sb.append(receipt);
        sb.append(", handwork=");
        sb.append(handwork);
        sb.append(", address=");
        sb.append(address);
        sb.append(", serviceName=");
        sb.append(serviceName);
        sb.append(", serviceId=");
        sb.append(serviceId);
        // The labels and values for mapImage, customerPhone and role, plus the closing
        // parenthesis, are handed to the BuilderAppends and HashCodes helpers, keeping the fields
        // in declaration order.
        BuilderAppends.appendAll(sb, ", mapImage=", mapImage, ", customerPhone=", customerPhone);
        return HashCodes.finishWith(sb, ", role=", role, ")");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and unrelated types before the cast.
        if (!(o instanceof TaskDetails)) {
            return false;
        }
        TaskDetails details = (TaskDetails) o;
        if (!Guards.isEqual(this.description, details.description)) {
            return false;
        }
        if (this.paymentMethodId != details.paymentMethodId) {
            return false;
        }
        if (!Guards.isEqual(this.paymentMethod, details.paymentMethod)) {
            return false;
        }
        // Enum constants are singletons, so comparing status and nextStatus by identity is enough.
        if (this.status != details.status) {
            return false;
        }
        if (!Guards.isEqual(this.statusText, details.statusText)) {
            return false;
        }
        if (this.nextStatus != details.nextStatus) {
            return false;
        }
        if (this.isCheckup != details.isCheckup) {
            return false;
        }
        if (this.paymentRejection != details.paymentRejection) {
            return false;
        }
        if (!Guards.isEqual(this.distance, details.distance)) {
            return false;
        }
        if (this.duration != details.duration) {
            return false;
        }
        if (!Guards.isEqual(this.estimatedTotal, details.estimatedTotal)) {
            return false;
        }
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, consistent with
        // the bit-based hash.
        if (Double.compare(this.sparePartFees, details.sparePartFees) != 0) {
            return false;
        }
        if (!Guards.isEqual(this.initialInvoiceDetails, details.initialInvoiceDetails)) {
            return false;
        }
        if (!Guards.isEqual(this.receipt, details.receipt)) {
            return false;
        }
        if (!Guards.isEqual(this.handwork, details.handwork)) {
            return false;
        }
        if (!Guards.isEqual(this.address, details.address)) {
            return false;
        }
        if (!Guards.isEqual(this.serviceName, details.serviceName)) {
            return false;
        }
        if (this.serviceId != details.serviceId) {
            return false;
        }
        if (!Guards.isEqual(this.mapImage, details.mapImage)) {
            return false;
        }
        if (!Guards.isEqual(this.customerPhone, details.customerPhone)) {
            return false;
        }
        if (!Guards.isEqual(this.role, details.role)) {
            return false;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes follow field declaration order, with enums, the boolean and nullable members
        // using the encodings below; createFromParcel reads in the same order.
        Guards.checkParameter(out, "out");
        out.writeString(this.description);
        out.writeInt(this.paymentMethodId);
        out.writeString(this.paymentMethod);
        // Enums travel as their constant names; renaming an OrderStatus constant makes
        // OrderStatus.valueOf in createFromParcel throw IllegalArgumentException for data written
        // under the old name.
        out.writeString(this.status.name());
        out.writeString(this.statusText);
        out.writeString(this.nextStatus.name());
        // The boolean is written as int 1 or 0 and read back as readInt() != 0.
        out.writeInt(this.isCheckup ? 1 : 0);
        out.writeInt(this.paymentRejection);
        out.writeString(this.distance);
        out.writeInt(this.duration);
        Double estimatedTotal = this.estimatedTotal;
        // Presence-flag pattern: 0 alone for null, otherwise 1 followed by the value, so 12.5
        // writes 1 then 12.5 and null writes just 0.
        if (estimatedTotal == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(estimatedTotal);
        }
        out.writeDouble(this.sparePartFees);
        List<InitialInvoiceDetail> initialInvoiceDetails = this.initialInvoiceDetails;
        // Lists write a presence flag, the size, then each element through its own writeToParcel;
        // a two-item list writes 1, 2, then quantity, priceName, totalPrice and priceText for each
        // detail in turn.
        if (initialInvoiceDetails == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(initialInvoiceDetails.size());
            for (InitialInvoiceDetail detail : initialInvoiceDetails) {
                // Elements carry no per-item flag, so a null element in the list would throw
                // NullPointerException here.
                detail.writeToParcel(out, flags);
            }
        }
        Receipt receipt = this.receipt;
        // The receipt is flagged the same way and delegates to Receipt's own writeToParcel, which
        // Receipt.CREATOR reads back.
        if (receipt == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            receipt.writeToParcel(out, flags);
        }
        List<HandWork> handwork = this.handwork;
        if (handwork == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(handwork.size());
            for (HandWork work : handwork) {
                // As with invoice details, a null entry in handwork would throw
                // NullPointerException when writeToParcel is called on it.
                work.writeToParcel(out, flags);
            }
        }
        // These six trailing values are read directly inside the constructor call in
        // createFromParcel, so their order here must match the constructor's last six parameters.
        out.writeString(this.address);
        out.writeString(this.serviceName);
        out.writeInt(this.serviceId);
        // mapImage may be null; Parcel.writeString accepts null and readString returns it as null.
        out.writeString(this.mapImage);
        out.writeString(this.customerPhone);
        out.writeString(this.role);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Declared before the reads because both branches of the presence check below assign
            // it.
            ArrayList initialInvoiceDetails;
            Guards.checkParameter(parcel, "parcel");
            String description = parcel.readString();
            int paymentMethodId = parcel.readInt();
            String paymentMethod = parcel.readString();
            // valueOf throws when the stored name matches no constant, so a mismatched OrderStatus
            // fails here rather than yielding a wrong status.
            OrderStatus status = OrderStatus.valueOf(parcel.readString());
            String statusText = parcel.readString();
            OrderStatus nextStatus = OrderStatus.valueOf(parcel.readString());
            boolean isCheckup = parcel.readInt() != 0;
            int paymentRejection = parcel.readInt();
            String distance = parcel.readString();
            int duration = parcel.readInt();
            // Reads the presence flag first and reads the double only when the flag is non-zero,
            // mirroring writeToParcel.
            Double estimatedTotal = parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble());
            double sparePartFees = parcel.readDouble();
            // Stays null unless the handwork presence flag read below is non-zero.
            ArrayList handwork = null;
            if (parcel.readInt() == 0) {
                initialInvoiceDetails = null;
            } else {
                int size = parcel.readInt();
                initialInvoiceDetails = new ArrayList(size);
                // Reads exactly size elements, each consuming its own four fields, which leaves
                // the parcel positioned at the receipt flag.
                for (int i = 0; i != size; i++) {
                    initialInvoiceDetails.add(InitialInvoiceDetail.CREATOR.createFromParcel(parcel));
                }
            }
            Receipt receipt = parcel.readInt() == 0 ? null : Receipt.CREATOR.createFromParcel(parcel);
            // Handwork uses the same flag, size, elements layout as the invoice details.
            if (parcel.readInt() != 0) {
                int size2 = parcel.readInt();
                handwork = new ArrayList(size2);
                for (int i2 = 0; i2 != size2; i2++) {
                    handwork.add(HandWork.CREATOR.createFromParcel(parcel));
                }
            }
            // Java evaluates arguments left to right, so the six trailing reads take address,
            // serviceName, serviceId, mapImage, customerPhone and role in written order;
            // reordering the constructor parameters would silently misread them.
            return new TaskDetails(description, paymentMethodId, paymentMethod, status, statusText, nextStatus, isCheckup, paymentRejection, distance, duration, estimatedTotal, sparePartFees, initialInvoiceDetails, receipt, handwork, parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new TaskDetails[size];
        }
    }
}
