/*
 * Holds the details of one order as plain public fields with no behaviour: identifiers, customer
 * location and contact, service names, fare, a receipt breakdown and lists of images and issues.
 * Callers set and read the fields directly.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Pendingorderdetails {

    public int id;
    public int nextStatus;
    public String workingTime;
    public String actionText;
    public String orderDescription;
    public int callCount;
    public String distance;
    public double userLat;
    public double userLng;
    public String service;
    public String customerPhone;
    public int serviceId;
    public String mapImage;
    public String parentService;
    public String timeToReach;
    public String district;
    public String street;
    public int baseFare;
    public String ctaText;
    /**
     * Not initialised, so it stays null until assigned, while the two lists below start empty
     * instead.
     */
    public ReceiptBean receipt;
    public List<String> images = new ArrayList<>();
    public List<IssuesBean> issues = new ArrayList<>();

    public static class ReceiptBean {

        public String handwork;
        public String spareParts;
        public String discount;
        public String total;
        public String vat;
    }

    public static class IssuesBean {

        public int id;
        public String name;
        public String text;
    }
}
