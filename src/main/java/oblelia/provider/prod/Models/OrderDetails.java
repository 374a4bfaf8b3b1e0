/*
 * One order as a flat record: status codes with next-status text and guide, service and customer
 * data, date, description, city, coordinates, payment method and update-button state. It also
 * holds lists of images, notes and cancel reasons. The lists and several strings start empty, so
 * absent values read as empty rather than null. Notes and cancel reasons each carry a checked
 * flag.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails {

    public String id;
    public int orderStatus;
    public int nextStatus;
    public String nextStatusText;
    public String nextStatusGuide;
    public String currentStatus = "";
    public String secondStatus = "";
    public String secondStatusText = "";
    public String serviceType = "";
    public String service;
    public String orderDate;
    public String orderDescription;
    public String customerPhone;
    public String mainOrder;
    public String city;
    public int serviceId;
    public double userLat;
    public double userLng;
    /**
     * Reuses PendingOrder's payment method shape, a name and an image.
     */
    public PendingOrder.PaymentMethodBean PaymentMethod;
    public UpdateOrderButtonBean updateOrderButton;
    public List<ImagesBean> images = new ArrayList<>();
    public List<NotesBean> notes = new ArrayList<>();
    public List<CanceReasonsBean> canceReasons = new ArrayList<>();

    public static class UpdateOrderButtonBean {

        public boolean disabled;
        /**
         * The button text starts empty, so an absent text reads as empty.
         */
        public String text = "";
    }

    public static class ImagesBean {

        public int id;
        public String image;
        public String thumbnail = "";
        /**
         * Orderrecipt reuses this image shape, with thumbnail and type defaulting to empty
         * strings.
         */
        public String type = "";
    }

    public static class NotesBean {

        public int id;
        public String name;
        public boolean checked;
    }

    public static class CanceReasonsBean {

        public int id;
        public String name;
        public boolean checked;
    }
}
