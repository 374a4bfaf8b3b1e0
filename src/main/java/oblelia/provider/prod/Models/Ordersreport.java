/*
 * Carries a single boolean, removeOrder.
 */
package oblelia.provider.prod.Models;

public class Ordersreport {

    public boolean removeOrder;
}
