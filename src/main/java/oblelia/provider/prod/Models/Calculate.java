/*
 * Receipt summary values, all kept as strings as received.
 */
package oblelia.provider.prod.Models;

public class Calculate {

    public String VAT;
    public String discount;
    public String userBalance;
    public String totalCost;
    public String handwork;
    public String partsCost;
}
