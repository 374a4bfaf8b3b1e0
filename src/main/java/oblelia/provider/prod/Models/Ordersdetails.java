/*
 * Detail of one order under data.orderDetails: service, date and time, location, estimate, status,
 * map image, distance and duration, and progress. It also holds images, initial invoice lines,
 * payment, coordinates, next status, customer phone and workers. Location and worker shapes come
 * from PendingOrder, and the image shape from Orders' PendingBean. Strings, lists and the location
 * are created up front, so absent fields read as empty.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Ordersdetails {

    public DataBean data;

    public static class DataBean {

        public OrderDetailsBean orderDetails;

        public static class OrderDetailsBean {

            public int id;
            public String serviceName;
            public String dateOnly = "";
            public String timeOnly = "";
            public PendingOrder.locationDetailsBean locationDetails = new PendingOrder.locationDetailsBean();
            public String estimatedTotal;
            public String statusText;
            public String mapImage;
            public String description = "";
            public String paymentMethod;
            public String distance;
            public String duration;
            public String inProgressMessage;
            public int inProgressIndex;
            public List<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> orderImages = new ArrayList<>();
            public String role = "";
            public List<InitialInvoiceDetailsBean> initialInvoiceDetails = new ArrayList<>();
            public String paymentMethodId = "";
            public double sparePartFees;
            public String status = "";
            public double lat;
            public double lng;
            public int nextStatus;
            public int serviceId;
            public String customerPhone;
            public ArrayList<PendingOrder.workersBean> worker = new ArrayList<>();

            public static class InitialInvoiceDetailsBean {

                /**
                 * One initial invoice line: quantity, name, and a total as a string.
                 */
                public int quantity;
                public String priceName;
                public String totalPrice;
            }
        }
    }
}
