/*
 * Immutable value describing a service: id, name, description, image, a newly-added flag, warranty
 * days, a spare-parts VAT text, a type string and a base fare. Only four fields have getters, but
 * all nine take part in equals, hashCode and toString.
 */
package oblelia.provider.prod.core.model.data;



import java.util.Objects;

public final class Service {

	private final int serviceId;
	private final String name;
	private final String description;
	private final String image;
	private final boolean newlyAdded;
	private final int warrantyDays;
	private final String sparePartsVatText;
	private final String serviceType;
	private final double baseFare;


	/**
	 * All five string arguments must be non-null, or a NullPointerException names the one that
	 * failed. This lets hashCode use every string field without a null check.
	 */
	public Service(int serviceId, String name, String description, String image, boolean newlyAdded, int warrantyDays, String sparePartsVatText, String serviceType, double baseFare) {
		Objects.requireNonNull(name, "name");
		Objects.requireNonNull(description, "description");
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
		this.baseFare = baseFare;
	}

	public final String getImage() {
		return this.image;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isNewlyAdded() {
		return this.newlyAdded;
	}

	public final int getServiceId() {
		return this.serviceId;
	}

	/**
	 * Uses the same field order as equals, multiplying by 31 at each step; newlyAdded adds 1231 or
	 * 1237 and warrantyDays adds its raw value. Example: serviceId 2 starts at 62, and the name
	 * hash is added before the next multiply.
	 */
	@Override
	public final int hashCode() {
		int result = this.serviceId * 31;
		result = (result + this.name.hashCode()) * 31;
		result = (result + this.description.hashCode()) * 31;
		result = (((result + this.image.hashCode()) * 31 + (this.newlyAdded ? 1231 : 1237)) * 31 + this.warrantyDays) * 31;
		result = (result + this.sparePartsVatText.hashCode()) * 31;
		result = (result + this.serviceType.hashCode()) * 31;
		return result + Double.valueOf(this.baseFare).hashCode();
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
		double baseFare = this.baseFare;
		StringBuilder builder = new StringBuilder();
		builder.append("Service(serviceId=").append(serviceId).append(", name=").append(name).append(", description=");
		builder.append(description).append(", image=").append(image).append(", newlyAdded=");
		builder.append(newlyAdded).append(", warrantyDays=").append(warrantyDays).append(", sparePartsVatText=");
		builder.append(sparePartsVatText).append(", serviceType=").append(serviceType).append(", baseFare=");
		builder.append(baseFare).append(")");
		return builder.toString();
	}

	/**
	 * Equal only when all nine fields match. Strings use Objects.equals, and baseFare uses
	 * Double.compare, so NaN fares match each other and 0.0 does not match -0.0.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof Service) {
				Service service = (Service) other;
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

				if (Double.compare(this.baseFare, service.baseFare) != 0) {
					return false;
				}

				return true;
			}

			return false;
		}

		return true;
	}
}
