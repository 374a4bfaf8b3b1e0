/*
 * Immutable value for a sub-service: the same descriptive fields as Service without the base fare,
 * plus a list of SubServicePrice options read through getPrices. equals and hashCode include that
 * list, so two sub-services match only when their price lists match element by element in order.
 */
package oblelia.provider.prod.core.model.data;



import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public final class SubService {

	private final int serviceId;
	private final String name;
	private final String description;
	private final String image;
	private final boolean newlyAdded;
	private final int warrantyDays;
	private final String sparePartsVatText;
	private final String serviceType;
	/**
	 * Holds the list passed to the constructor rather than a copy, and getPrices returns that same
	 * list.
	 */
	private final List<SubServicePrice> prices;


	/**
	 * name, image, sparePartsVatText and serviceType must be non-null; description may be null,
	 * unlike in Service, and prices is not checked.
	 */
	public SubService(int serviceId, String name, String description, String image, boolean newlyAdded, int warrantyDays, String sparePartsVatText, String serviceType, ArrayList<SubServicePrice> prices) {
		Objects.requireNonNull(name, "name");
		Objects.requireNonNull(image, "image");
		Objects.requireNonNull(sparePartsVatText, "sparePartsVatText");
		Objects.requireNonNull(serviceType, "serviceType");
		this.serviceId = serviceId;
		this.name = name;
		this.description = description;
		this.image = image;
		this.newlyAdded = newlyAdded;
		this.warrantyDays = warrantyDays;
		this.sparePartsVatText = sparePartsVatText;
		this.serviceType = serviceType;
		this.prices = prices;
	}


	public final String getDescription() {
		return this.description;
	}

	public final String getImage() {
		return this.image;
	}

	public final String getName() {
		return this.name;
	}

	public final List<SubServicePrice> getPrices() {
		return this.prices;
	}

	public final int getServiceId() {
		return this.serviceId;
	}

	public final String getServiceType() {
		return this.serviceType;
	}

	public final String getSparePartsVatText() {
		return this.sparePartsVatText;
	}

	public final int getWarrantyDays() {
		return this.warrantyDays;
	}

	/**
	 * Uses the same field order as equals; a null description adds 0, and the other strings are
	 * hashed directly because the constructor rejected nulls. The price list hash is added last
	 * with no final multiply, and it depends on each SubServicePrice hash in list order.
	 */
	@Override
	public final int hashCode() {
		int result = this.serviceId * 31;
		result = (result + this.name.hashCode()) * 31;
		String description = this.description;
		result = (result + (description != null ? description.hashCode() : 0)) * 31;
		result = (((result + this.image.hashCode()) * 31 + (this.newlyAdded ? 1231 : 1237)) * 31 + this.warrantyDays) * 31;
		result = (result + this.sparePartsVatText.hashCode()) * 31;
		result = (result + this.serviceType.hashCode()) * 31;
		return this.prices.hashCode() + result;
	}

	@Override
	public final String toString() {
		int serviceId = this.serviceId;
		String name = this.name;
		String description = this.description;
		String image = this.image;
		boolean newlyAdded = this.newlyAdded;
		int warrantyDays = this.warrantyDays;
		String sparePartsVatText = this.sparePartsVatText;
		String serviceType = this.serviceType;
		List<SubServicePrice> prices = this.prices;
		StringBuilder builder = new StringBuilder();
		builder.append("SubService(serviceId=").append(serviceId).append(", name=").append(name).append(", description=");
		builder.append(description).append(", image=").append(image).append(", newlyAdded=");
		builder.append(newlyAdded).append(", warrantyDays=").append(warrantyDays).append(", sparePartsVatText=");
		builder.append(sparePartsVatText).append(", serviceType=").append(serviceType).append(", prices=");
		builder.append(prices).append(")");
		return builder.toString();
	}

	/**
	 * Compares the nine fields in declaration order and returns at the first difference.
	 * Objects.equals treats two null descriptions as equal; for the price lists it compares sizes
	 * and then each pair of SubServicePrice values in order.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof SubService) {
				SubService service = (SubService) other;
				if (this.serviceId != service.serviceId) {
					return false;
				}

				if (!Objects.equals(this.name, service.name)) {
					return false;
				}

				if (!Objects.equals(this.description, service.description)) {
					return false;
				}

				if (!Objects.equals(this.image, service.image)) {
					return false;
				}

				if (this.newlyAdded != service.newlyAdded) {
					return false;
				}

				if (this.warrantyDays != service.warrantyDays) {
					return false;
				}

				if (!Objects.equals(this.sparePartsVatText, service.sparePartsVatText)) {
					return false;
				}

				if (!Objects.equals(this.serviceType, service.serviceType)) {
					return false;
				}

				if (!Objects.equals(this.prices, service.prices)) {
					return false;
				}

				return true;
			}

			return false;
		}

		return true;
	}
}
