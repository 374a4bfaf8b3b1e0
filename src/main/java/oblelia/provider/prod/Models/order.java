/*
 * Holds a message, status and list of orders, each order with dates, prices, payment, location,
 * handwork and provider fields, several with non-null defaults. It also declares nested handwork,
 * location, payment method and worker types, but the order fields refer to PendingOrder's types of
 * the same names instead.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class order {

    public String message;
    public int status;
    public String statusText;
    public List<OrdersBean> orders=new ArrayList<>();

    public static class OrdersBean {
        /**
         * Empty-string defaults here and below keep those fields non-null until reassigned; fields
         * without one stay null.
         */
        public String paymentMethodName = "";
        public int orderId;
        public String orderDate;
        public String totalPrice;
        public String currentStatus;
        /**
         * estematedTotal, lat and lng are doubles, spareParstFees an int, and the remaining
         * amounts Strings.
         */
        public double estematedTotal;
        public String paymentMethod;
        public String title = "";
        public ArrayList<String > images=new ArrayList<>();
        public String orderDescription;
        public String serviceName;
        public String icon;
        public String service;
        public double lat;
        public double lng;
        public String status;
        public String address;
        public String vat;
        public String discount;
        public int spareParstFees;
        public String duration;
        public String distance;
        public String serviceIcon;
        public String provider = "";
        public PendingOrder.HandworkBean handwork;
        public String mapImage;
        public String parts;
        public String dateOnly = "";
        public String paymentMethodId = "";
        public String timeOnly = "";
        public String orderStatus = "";
        /**
         * Created eagerly as a PendingOrder.locationDetailsBean, not the locationDetailsBean
         * nested in this class.
         */
        public PendingOrder.locationDetailsBean locationDetails = new PendingOrder.locationDetailsBean();
    }

    public static class HandworkBean {
        public String total;
        /**
         * The detail list holds PendingOrder.HandworkBean.DetailBean entries, not the DetailBean
         * declared just below.
         */
        public List<PendingOrder.HandworkBean.DetailBean> detail = new ArrayList<>();

        public static class DetailBean {
            public String name;
            public String price;
            public String qty;
        }
    }

    public static class locationDetailsBean {
        public String district = "";
        public String street = "";
        public String city = "";
    }

    public static class PaymentMethodBean {
        public String name;
        public String image;
    }

    public static class workersBean {
        public boolean checked = false;
        public String providerId = "";
        public String userId = "";
        public String phone = "";
        public String balance = "";
        public String name = "";
    }

}
