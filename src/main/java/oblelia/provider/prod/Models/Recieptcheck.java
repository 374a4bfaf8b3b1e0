/*
 * Holds a receipt breakdown as five Strings: spare parts, discount, VAT, handwork price and total.
 */
package oblelia.provider.prod.Models;

public class Recieptcheck {
    public String  spareParts;
    public String discount;

    public String vat;
    public String handworkPrice;
    public String total;
}
