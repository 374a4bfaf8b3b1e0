/*
 * Immutable, Parcelable line of an initial invoice made of a quantity, a price name, a total price
 * and a price text. writeToParcel and Creator.createFromParcel must agree on the order quantity,
 * priceName, totalPrice, priceText, because a Parcel is read back strictly in the sequence it was
 * written. equals and hashCode cover the same four fields, so equal instances hash alike.
 */
package oblelia.provider.prod.core.model.data.task;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Objects;

public final class InitialInvoiceDetail implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel,
     * including when TaskDetails reads its invoice list.
     */
    public static final Parcelable.Creator<InitialInvoiceDetail> CREATOR = new Creator();
    private final int quantity;
    private final String priceName;
    private final double totalPrice;
    private final String priceText;

    public InitialInvoiceDetail(int quantity, String priceName, double totalPrice, String priceText) {
        Objects.requireNonNull(priceName, "priceName");
        Objects.requireNonNull(priceText, "priceText");
        this.quantity = quantity;
        this.priceName = priceName;
        this.totalPrice = totalPrice;
        this.priceText = priceText;
    }

    public final String getPriceName() {
        return this.priceName;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final double getTotalPrice() {
        return this.totalPrice;
    }

    @Override
    public final int hashCode() {
        int quantityHash = this.quantity * 31;
        int nameHash = (quantityHash + this.priceName.hashCode()) * 31;
        // Folds the 64 bits of the double into an int the same way Double.hashCode does, which
        // matches the bit-based comparison Double.compare performs in equals.
        long doubleToLongBits = Double.doubleToLongBits(this.totalPrice);
        return this.priceText.hashCode() + (nameHash + (int) (doubleToLongBits ^ doubleToLongBits >>> 32)) * 31;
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
        if (!(o instanceof InitialInvoiceDetail)) {
            return false;
        }
        InitialInvoiceDetail detail = (InitialInvoiceDetail) o;
        if (this.quantity != detail.quantity) {
            return false;
        }
        if (!Objects.equals(this.priceName, detail.priceName)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, keeping equals
        // consistent with the hash built from doubleToLongBits.
        if (Double.compare(this.totalPrice, detail.totalPrice) != 0) {
            return false;
        }
        if (!Objects.equals(this.priceText, detail.priceText)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "InitialInvoiceDetail(quantity=" + this.quantity + ", priceName=" + this.priceName + ", totalPrice=" + this.totalPrice + ", priceText=" + this.priceText + ")";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Objects.requireNonNull(out, "out");
        // The order of these four writes is the wire layout; changing it needs the same change in
        // createFromParcel, or every later field is misread.
        out.writeInt(this.quantity);
        out.writeString(this.priceName);
        out.writeDouble(this.totalPrice);
        out.writeString(this.priceText);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Objects.requireNonNull(parcel, "parcel");
            // Java evaluates arguments left to right, so the reads happen in write order; a null
            // string read back makes the constructor throw NullPointerException.
            return new InitialInvoiceDetail(parcel.readInt(), parcel.readString(), parcel.readDouble(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new InitialInvoiceDetail[size];
        }
    }
}
