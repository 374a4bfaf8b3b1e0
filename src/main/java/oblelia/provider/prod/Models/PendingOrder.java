/*
 * Groups small shapes that other models reuse. Orders and Ordersdetails use the location, with
 * district, street and city, and the worker details, with a checked flag. OrderDetails uses the
 * payment method name and image. All location and worker strings start empty.
 */
package oblelia.provider.prod.Models;

public class PendingOrder {

    public static class HandworkBean {

        public static class DetailBean {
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
