/*
 * Immutable value for a reseller: a numeric id, a name, coordinates kept as strings, a distance
 * and an open flag, with value-based equals, hashCode and toString.
 */
package oblelia.provider.prod.core.model.data;



import java.util.Objects;

public final class Reseller {

	private final int id;
	private final String name;
	private final String latitude;
	private final String longitude;
	private final double distance;
	private final boolean isOpen;


	/**
	 * A null name, latitude or longitude throws NullPointerException with the parameter name; this
	 * is why hashCode can call their hashCode without null checks.
	 */
	public Reseller(int id, String name, String latitude, String longitude, double distance, boolean isOpen) {
		Objects.requireNonNull(name, "name");
		Objects.requireNonNull(latitude, "latitude");
		Objects.requireNonNull(longitude, "longitude");
		this.id = id;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.distance = distance;
		this.isOpen = isOpen;
	}

	public final double getDistance() {
		return this.distance;
	}

	public final String getLatitude() {
		return this.latitude;
	}

	public final String getLongitude() {
		return this.longitude;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isOpen() {
		return this.isOpen;
	}

	/**
	 * Combines id, name, latitude, longitude, distance and isOpen in that order, multiplying by 31
	 * at each step, with the boolean as 1231 or 1237. These are the same fields equals compares.
	 */
	@Override
	public final int hashCode() {
		int result = this.id * 31;
		result = (result + this.name.hashCode()) * 31;
		result = (result + this.latitude.hashCode()) * 31;
		result = (result + this.longitude.hashCode()) * 31;
		return (result + Double.valueOf(this.distance).hashCode()) * 31 + (this.isOpen ? 1231 : 1237);
	}

	@Override
	public final String toString() {
		int id = this.id;
		String name = this.name;
		String latitude = this.latitude;
		String longitude = this.longitude;
		double distance = this.distance;
		boolean isOpen = this.isOpen;
		StringBuilder builder = new StringBuilder();
		builder.append("Reseller(id=").append(id).append(", name=").append(name).append(", latitude=");
		builder.append(latitude).append(", longitude=").append(longitude).append(", distance=");
		builder.append(distance).append(", isOpen=");
		builder.append(isOpen).append(")");
		return builder.toString();
	}

	/**
	 * Equal only when all six fields match, id included although it has no getter. distance uses
	 * Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof Reseller) {
				Reseller other2 = (Reseller) other;
				if (this.id != other2.id) {
					return false;
				}

				if (!Objects.equals(this.name, other2.name)) {
					return false;
				}

				if (!Objects.equals(this.latitude, other2.latitude)) {
					return false;
				}

				if (!Objects.equals(this.longitude, other2.longitude)) {
					return false;
				}

				if (Double.compare(this.distance, other2.distance) != 0) {
					return false;
				}

				if (this.isOpen != other2.isOpen) {
					return false;
				}

				return true;
			}

			return false;
		}

		return true;
	}
}
