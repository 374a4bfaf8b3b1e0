/*
 * Pairs a price entry id with a quantity as two public int fields.
 */
package oblelia.provider.prod.Models;

public class PriceApi {
    public int quantity;

    public int priceId;
}
