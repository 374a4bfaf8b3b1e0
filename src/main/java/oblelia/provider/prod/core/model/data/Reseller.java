package oblelia.provider.prod.core.model.data;

import c2.BuilderAppends;

import i1.HashCodes;

import sj.Guards;

public final class Reseller {

	private final int id;
	private final String name;
	private final String latitude;
	private final String longitude;
	private final double distance;
	private final boolean isOpen;


	public Reseller(int id, String name, String latitude, String longitude, double distance, boolean isOpen) {
		Guards.checkParameterNotNull(name, "name");
		Guards.checkParameterNotNull(latitude, "latitude");
		Guards.checkParameterNotNull(longitude, "longitude");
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

	@Override
	public final int hashCode() {
		int result = this.id * 31;
		result = HashCodes.addHash(this.name, result, 31);
		result = HashCodes.addHash(this.latitude, result, 31);
		result = HashCodes.addHash(this.longitude, result, 31);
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
		BuilderAppends.appendAll(builder, latitude, ", longitude=", longitude, ", distance=");
		builder.append(distance).append(", isOpen=");
		builder.append(isOpen).append(")");
		return builder.toString();
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof Reseller) {
				Reseller other2 = (Reseller) other;
				if (this.id != other2.id) {
					return false;
				}

				if (!Guards.areEqual(this.name, other2.name)) {
					return false;
				}

				if (!Guards.areEqual(this.latitude, other2.latitude)) {
					return false;
				}

				if (!Guards.areEqual(this.longitude, other2.longitude)) {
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
