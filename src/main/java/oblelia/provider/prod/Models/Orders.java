/*
 * The provider's order lists: a count block, the provider's own status, text and message, and four
 * lists (new, pending, Warranty, completed) that share the PendingBean shape. Each PendingBean
 * carries status, role, workers, date and time, location, service, payment, progress, a receipt
 * summary and handwork lines. Its strings, lists and location object are created up front, so
 * absent fields read as empty, not null.
 */
package oblelia.provider.prod.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Orders {

    public DataBean data;

    public static class DataBean {

        public OrderBean order;

        public static class OrderBean {

            public CountBean count;
            public ProviderBean provider;
            /**
             * new is a Java keyword, so Gson fills this list from the key new into newX.
             */
            @SerializedName("new")
            public List<PendingBean> newX = new ArrayList<>();
            public List<PendingBean> pending = new ArrayList<>();
            public List<PendingBean> Warranty = new ArrayList<>();
            public List<PendingBean> completed = new ArrayList<>();

            public static class CountBean {

                /**
                 * The same key mapping applies to the count of new orders.
                 */
                @SerializedName("new")
                public int newx;
                public int pending;
                public int warranty;
            }

            public static class ProviderBean {

                public int status;
                public String statusText;
                public String message;
            }

            public static class PendingBean {

                public int id;
                public String status = "";
                public String statusText;
                public String role = "";
                /**
                 * Workers reuse PendingOrder.workersBean, and each worker has its own checked
                 * flag.
                 */
                public ArrayList<PendingOrder.workersBean> worker = new ArrayList<>();
                public String dateOnly = "";
                public String timeOnly = "";
                /**
                 * Starts as an empty location, so district, street and city read as empty strings
                 * when they are absent.
                 */
                public PendingOrder.locationDetailsBean locationDetails = new PendingOrder.locationDetailsBean();
                public String serviceName;
                public String serviceIcon;
                public String paymentMethod;
                public String paymentMethodId = "";
                public String inProgressMessage;
                public int inProgressIndex;
                public String paymentRejection = "";
                public boolean firstEstimationReceipt;
                public boolean isCheckup;
                public String description = "";
                public String estimatedTotal;
                public ReceiptBean receipt;
                public List<HandworkBean> handwork = new ArrayList<>();

                /**
                 * Receipt totals kept as strings as received.
                 */
                public static class ReceiptBean {

                    public String handwork;
                    public String vat;
                    public String spareParts;
                    public String discount;
                    public String totalPrice;
                    public String userBalance;
                }

                public static class HandworkBean {

                    public String priceName;
                    public String totalPrice;
                }

                /**
                 * Declared here, but Ordersdetails uses it for orderImages.
                 */
                public static class OrderImagesBean {

                    public String image;
                }
            }
        }
    }
}
