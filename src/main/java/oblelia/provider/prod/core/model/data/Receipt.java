/*
 * Holds the amounts of one receipt (handwork, spare parts, discount, VAT, two optional totals,
 * balance and fees) plus an acceptance code, a first-estimate flag and a list of Image objects,
 * and lets the record travel between Android components as a Parcelable. writeToParcel flattens
 * the fields in a fixed sequence, and the nested Creator rebuilds a Receipt by reading them back
 * in exactly that sequence. Any field that is added, removed or reordered must therefore change
 * both methods together. equals and hashCode cover all twelve fields.
 */
package oblelia.provider.prod.core.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sj.Guards;

public final class Receipt implements Parcelable {

	/**
	 * Android finds this static field by name to recreate instances from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Receipt> CREATOR = new Receipt.Creator();
	private final double handwork;
	private final int isAcceptCustomer;
	private final boolean firstEstimationReceipt;
	private final double spareParts;
	private final double discount;
	private final double vat;
	/**
	 * Boxed so the value can be absent; a null is written as a 0 flag and read back as null.
	 */
	private final Double total;
	private final Double totalPrice;
	private final double userBalance;
	private final double cashServiceFee;
	private final double additionalServicesFees;
	/**
	 * May be null. A null list is written as flag 0, while an empty list is written as flag 1 and
	 * size 0, so the two come back distinct.
	 */
	private final List<Image> images;


	/**
	 * Stores each argument as given, including the images list reference, so later changes to that
	 * list also show in this receipt.
	 */
	public Receipt(double handwork, int isAcceptCustomer, boolean firstEstimationReceipt, double spareParts, double discount, double vat, Double total, Double totalPrice, double userBalance, double cashServiceFee, double additionalServicesFees, ArrayList<Image> images) {
		this.handwork = handwork;
		this.isAcceptCustomer = isAcceptCustomer;
		this.firstEstimationReceipt = firstEstimationReceipt;
		this.spareParts = spareParts;
		this.discount = discount;
		this.vat = vat;
		this.total = total;
		this.totalPrice = totalPrice;
		this.userBalance = userBalance;
		this.cashServiceFee = cashServiceFee;
		this.additionalServicesFees = additionalServicesFees;
		this.images = images;
	}

	public final double getAdditionalServicesFees() {
		return this.additionalServicesFees;
	}

	public final double getCashServiceFee() {
		return this.cashServiceFee;
	}

	public final double getDiscount() {
		return this.discount;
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

	public final Double getTotal() {
		return this.total;
	}

	public final Double getTotalPrice() {
		return this.totalPrice;
	}

	public final double getVat() {
		return this.vat;
	}


	@Override
	public final int describeContents() {
		return 0;
	}

	/**
	 * Doubles use Double.compare, so NaN equals NaN while 0.0 and -0.0 differ; the boxed totals
	 * and the image list go through Guards.areEqual. Checks stop at the first mismatch.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof Receipt) {
			Receipt receipt = (Receipt) other;
			if (Double.compare(this.handwork, receipt.handwork) != 0) {
				return false;
			} else if (this.isAcceptCustomer != receipt.isAcceptCustomer) {
				return false;
			} else if (this.firstEstimationReceipt != receipt.firstEstimationReceipt) {
				return false;
			} else if (Double.compare(this.spareParts, receipt.spareParts) != 0) {
				return false;
			} else if (Double.compare(this.discount, receipt.discount) != 0) {
				return false;
			} else if (Double.compare(this.vat, receipt.vat) != 0) {
				return false;
			} else if (!Guards.areEqual(this.total, receipt.total)) {
				return false;
			} else if (!Guards.areEqual(this.totalPrice, receipt.totalPrice)) {
				return false;
			} else if (Double.compare(this.userBalance, receipt.userBalance) != 0) {
				return false;
			} else if (Double.compare(this.cashServiceFee, receipt.cashServiceFee) != 0) {
				return false;
			} else if (Double.compare(this.additionalServicesFees, receipt.additionalServicesFees) != 0) {
				return false;
			} else if (!Guards.areEqual(this.images, receipt.images)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Folds fields in the same order as equals, multiplying by 31 at each step; booleans count as
	 * 1231 or 1237 and a null total, totalPrice or images as 0. Example: handwork 0.0,
	 * isAcceptCustomer 1 and firstEstimationReceipt true give ((0*31+1)*31+1231)*31 = 39122 before
	 * spareParts is added.
	 */
	@Override
	public final int hashCode() {
		int result = Double.valueOf(this.handwork).hashCode();
		result = ((result * 31 + this.isAcceptCustomer) * 31 + (this.firstEstimationReceipt ? 1231 : 1237)) * 31;
		result = (result + Double.valueOf(this.spareParts).hashCode()) * 31 + Double.valueOf(this.discount).hashCode();
		result = result * 31 + Double.valueOf(this.vat).hashCode();
		Double total = this.total;
		result = result * 31 + (total != null ? total.hashCode() : 0);
		result *= 31;
		Double totalPrice = this.totalPrice;
		result = (((((result + (totalPrice != null ? totalPrice.hashCode() : 0)) * 31 + Double.valueOf(this.userBalance).hashCode()) * 31 + Double.valueOf(this.cashServiceFee).hashCode()) * 31 + Double.valueOf(this.additionalServicesFees).hashCode()) * 31);
		List<Image> images = this.images;
		result += images != null ? images.hashCode() : 0;
		return result;
	}

	@Override
	public final String toString() {
		return "Receipt(handwork=" + this.handwork + ", isAcceptCustomer=" + this.isAcceptCustomer + ", firstEstimationReceipt=" + this.firstEstimationReceipt + ", spareParts=" + this.spareParts + ", discount=" + this.discount + ", vat=" + this.vat + ", total=" + this.total + ", totalPrice=" + this.totalPrice + ", userBalance=" + this.userBalance + ", cashServiceFee=" + this.cashServiceFee + ", additionalServicesFees=" + this.additionalServicesFees + ", images=" + this.images + ")";
	}

	/**
	 * Write order, mirrored by createFromParcel: handwork, acceptance code, first-estimate flag as
	 * 1 or 0, spare parts, discount, VAT, the two optional totals, balance, cash fee, additional
	 * fees, then images.
	 */
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		Guards.checkParameterNotNull(out, "out");
		out.writeDouble(this.handwork);
		out.writeInt(this.isAcceptCustomer);
		out.writeInt(this.firstEstimationReceipt ? 1 : 0);
		out.writeDouble(this.spareParts);
		out.writeDouble(this.discount);
		out.writeDouble(this.vat);
		// nullable values are written as a presence flag followed by the value
		Double amount = this.total;
		if (amount == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeDouble(amount);
		}

		amount = this.totalPrice;
		if (amount == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeDouble(amount);
		}

		out.writeDouble(this.userBalance);
		out.writeDouble(this.cashServiceFee);
		out.writeDouble(this.additionalServicesFees);
		// The list is written as a presence flag, then its size, then each Image through its own
		// writeToParcel, so the reader knows how many Image records follow.
		List<Image> images = this.images;
		if (images == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeInt(images.size());

			for (Image image : images) {
				image.writeToParcel(out, flags);
			}
		}
	}


	/**
	 * Reads must match writeToParcel step for step, because a Parcel carries no field names and
	 * one misplaced read shifts every later value.
	 */
	public static final class Creator implements Parcelable.Creator {
		@Override
		public final Object createFromParcel(Parcel in) {
			Guards.checkParameterNotNull(in, "parcel");
			double handwork = in.readDouble();
			int isAcceptCustomer = in.readInt();
			// Any nonzero int reads as true, matching the 1 written for true.
			boolean firstEstimationReceipt = in.readInt() != 0;
			double spareParts = in.readDouble();
			double discount = in.readDouble();
			double vat = in.readDouble();
			Double total;
			// Flag 0 means null and no double follows; otherwise the double comes next.
			if (in.readInt() == 0) {
				total = null;
			} else {
				total = in.readDouble();
			}

			Double totalPrice;
			if (in.readInt() == 0) {
				totalPrice = null;
			} else {
				totalPrice = in.readDouble();
			}

			double userBalance = in.readDouble();
			double cashServiceFee = in.readDouble();
			double additionalServicesFees = in.readDouble();
			ArrayList images;
			if (in.readInt() == 0) {
				images = null;
			} else {
				// Reads the count written before the elements, then decodes each element with
				// Image.CREATOR in write order.
				int size = in.readInt();
				images = new ArrayList(size);

				for (int index = 0; index != size; ++index) {
					images.add(Image.CREATOR.createFromParcel(in));
				}
			}

			return new Receipt(handwork, isAcceptCustomer, firstEstimationReceipt, spareParts, discount, vat, total, totalPrice, userBalance, cashServiceFee, additionalServicesFees, images);
		}

		@Override
		public final Object[] newArray(int size) {
			return new Receipt[size];
		}
	}
}
