/*
 * Immutable value for one priced option: an id, a name, an optional description and image, a
 * numeric price and its display text; equals, hashCode and toString use all six fields.
 */
package oblelia.provider.prod.core.model.data;



import java.util.Objects;

public final class SubServicePrice {

	private final int id;
	private final String name;
	private final String description;
	private final String image;
	private final double price;
	private final String priceText;


	/**
	 * Only name and priceText are required; description and image may be null.
	 */
	public SubServicePrice(int id, String name, String description, String image, double price, String priceText) {
		Objects.requireNonNull(name, "name");
		Objects.requireNonNull(priceText, "priceText");
		this.id = id;
		this.name = name;
		this.description = description;
		this.image = image;
		this.price = price;
		this.priceText = priceText;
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

	public final double getPrice() {
		return this.price;
	}

	public final String getPriceText() {
		return this.priceText;
	}


	/**
	 * A null description or image adds 0. price is folded in before priceText, and the priceText
	 * hash is added without a trailing multiply; equals checks the same six fields, so equal
	 * prices hash alike.
	 */
	@Override
	public final int hashCode() {
		int result = this.id * 31;
		result = (result + this.name.hashCode()) * 31;
		String description = this.description;
		result = (result + (description != null ? description.hashCode() : 0)) * 31;
		String image = this.image;
		result = (result + (image != null ? image.hashCode() : 0)) * 31;
		return this.priceText.hashCode() + (result + Double.valueOf(this.price).hashCode()) * 31;
	}

	@Override
	public final String toString() {
		int id = this.id;
		String name = this.name;
		String description = this.description;
		String image = this.image;
		double price = this.price;
		String priceText = this.priceText;
		StringBuilder builder = new StringBuilder();
		builder.append("SubServicePrice(id=").append(id).append(", name=").append(name).append(", description=");
		builder.append(description).append(", image=").append(image).append(", price=");
		builder.append(price).append(", priceText=").append(priceText).append(")");
		return builder.toString();
	}

	/**
	 * Checks identity and type first, then each field in declaration order. price uses
	 * Double.compare, so two NaN prices are equal.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof SubServicePrice)) {
			return false;
		}

		SubServicePrice price = (SubServicePrice) other;
		if (this.id != price.id) {
			return false;
		}

		if (!Objects.equals(this.name, price.name)) {
			return false;
		}

		if (!Objects.equals(this.description, price.description)) {
			return false;
		}

		if (!Objects.equals(this.image, price.image)) {
			return false;
		}

		if (Double.compare(this.price, price.price) != 0) {
			return false;
		}

		if (!Objects.equals(this.priceText, price.priceText)) {
			return false;
		}

		return true;
	}
}
