/*
 * Holds a message, status and a list of orders, each with id, date, service, description, payment
 * method, status, total price, title and icon.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Warenty {

    public String message;
    public int status;
    public String statusText;
    public List<OrdersBean> orders = new ArrayList<>();

    public static class OrdersBean {

        public int orderId;
        public String orderDate;
        public String service;
        public String orderDescription;
        /**
         * Typed by PendingOrder's nested PaymentMethodBean.
         */
        public PendingOrder.PaymentMethodBean paymentMethod;
        public String status;
        public String totalPrice;
        public String title = "";
        public String icon;
    }
}
