/*
 * Receipt data: a numeric spare-parts fee, plus an order receipt with totals as strings, balance
 * and promo as doubles, and a list of price lines whose name and price sit under Price.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Calculate1 {

    public double spareParstFees;
    public OrderReceiptBean orderReceipt;

    public static class OrderReceiptBean {

        public String VAT;
        public String totalPrice;
        public String handworkPrice;
        public String materialCommission;
        public String vatNumber;
        public double userPromo;
        public double userBalance;
        public List<ReceiptsHasPricesBean> receiptsHasPrices = new ArrayList<>();

        public static class ReceiptsHasPricesBean {

            public PriceBean Price;

            public static class PriceBean {

                public String name;
                public String price;
            }
        }
    }
}
