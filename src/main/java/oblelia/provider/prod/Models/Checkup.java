/*
 * Checkup receipt nested under data.orderCheckUpReceipt: a payment method id, some amounts as
 * doubles, and the handwork, total, commission and VAT values as strings.
 */
package oblelia.provider.prod.Models;

public class Checkup {

    public DataBean data;

    public static class DataBean {

        public OrderCheckUpReceiptBean orderCheckUpReceipt;

        public static class OrderCheckUpReceiptBean {

            public int paymentMethodId;
            public double handworkPriceAfterBalance;
            public double materialPrice;
            public double userBalance;
            public double userPromo;
            public String handworkPrice;
            public String totalPrice;
            public String materialCommission;
            public String VAT;
        }
    }
}
