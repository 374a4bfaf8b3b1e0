/*
 * Describes a sub-service on a receipt by id, name, optional description, image string and a list
 * of price entries, each read through a getter. equals and hashCode cover all five fields in the
 * same order, and toString prints them.
 */
package oblelia.provider.prod.core.model.data.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ReceiptSubService {

    private final int id;
    private final String name;
    private final String description;
    private final String image;
    private final List<ReceiptSubServicePrice> price;
    /**
     * Stores the price ArrayList as given, without copying it, so the caller's later changes show
     * through getPrice.
     */
    public ReceiptSubService(int id, String name, String description, String image, ArrayList<ReceiptSubServicePrice> price) {


        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.price = price;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }

    public final List<ReceiptSubServicePrice> getPrice() {
        return this.price;
    }


    /**
     * Starts from id and folds in each later field by multiplying by 31 and adding its hash. A
     * null description adds 0, in step with equals, which treats two null descriptions as equal.
     * Example: id 3 gives 3 * 31 plus the name hash as the second value.
     */
    public int hashCode() {
        int result = this.id;
        result = result * 31 + this.name.hashCode();
        result = result * 31 + (this.description == null ? 0 : this.description.hashCode());
        result = result * 31 + this.image.hashCode();
        return result * 31 + this.price.hashCode();
    }

    public String toString() {
        return "ReceiptSubService(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", image=" + this.image + ", price=" + this.price + ')';
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReceiptSubService)) {
            return false;
        }
        ReceiptSubService that = (ReceiptSubService) other;
        if (this.id != that.id) {
            return false;
        }
        if (!Objects.equals(this.name, that.name)) {
            return false;
        }
        if (!Objects.equals(this.description, that.description)) {
            return false;
        }
        if (!Objects.equals(this.image, that.image)) {
            return false;
        }
        // Price lists match only when they hold equal entries in the same order.
        if (!Objects.equals(this.price, that.price)) {
            return false;
        }
        return true;
    }
}
