/*
 * Holds one receipt with its totals, payment method, user balance, two image lists and a list of
 * price lines, each a price id with quantity, price and total price.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Reciptorder {
    public int isAcceptCustomer;
    public int id;
    /**
     * Amounts mix types: spareParts is a String starting at "0", discount an int, vat a double and
     * handwork a String.
     */
    public String  spareParts = "0";
    public int discount;
    public double vat;
    public String handwork;

    public String paymentMethodId;
    public String paymentMethodText;
    public String userBalance;
    public String total;

    public List<OrderDetails.ImagesBean> images=new ArrayList<>();
    public List<OrderDetails.ImagesBean> imag=new ArrayList<>();
    public boolean reseller=false;
    public boolean firstEstimationReceipt;
    public List<ReceiptsHasPricesBean> receiptsHasPrices = new ArrayList<>();

    public static class ReceiptsHasPricesBean {

        public int priceId;
        public int quantity;
        public int price;
        public int totalPrice;
    }
}
