/*
 * Receipt of one order under data.receiptByOrder: fees, total and tax as strings, and parts,
 * commission, balance and promo amounts as doubles. It also holds checkup and rejection values,
 * priced line items with id and quantity, and images in OrderDetails' image shape. Both lists
 * start empty, and paymentMethodId starts as an empty string.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Orderrecipt {

    public DataBean data;

    public static class DataBean {

        public ReceiptByOrderBean receiptByOrder;

        public static class ReceiptByOrderBean {

            public int id;
            public String serviceName;
            public String paymentMethodId = "";
            public boolean isCheckup;
            public int paymentRejection;
            public String obleliaFees;
            public String totalCost;
            public String tax;
            public double partsPrice;
            public double materialCommission;
            public double balanceUsed;
            public double promoDiscount;
            public List<ReceiptsHasPricesBean> receiptsHasPrices = new ArrayList<>();
            public List<OrderDetails.ImagesBean> images = new ArrayList<>();

            public static class ReceiptsHasPricesBean {

                /**
                 * One priced line: price id, quantity, name, and the price as a string.
                 */
                public int priceId;
                public int quantity;
                public String priceName;
                public String price;
            }
        }
    }
}
