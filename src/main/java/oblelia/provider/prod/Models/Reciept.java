/*
 * Models a receipt response with meta and response parts plus data that lists sub-services with
 * their selectable prices and holds a Reciptorder receipt. Besides these it carries fields with
 * defaults: a spare parts cost of "0", an empty list of spare part images and a checkup flag set
 * to false.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Reciept {

    public MetaBean meta;
    public ResponseBean response;
    public DataBean data;
    /**
     * Held as a String, starting at "0" rather than null.
     */
    public String sparePartsCost="0";
    public ArrayList<OrderDetails.ImagesBean> sparePartsImage=new ArrayList<>();
public boolean isCheckup=false;
    public static class MetaBean {

        public int DateTime;
        public DateTimeZoneBean DateTimeZone;

        public static class DateTimeZoneBean {

            public String date;
            public int timezone_type;
            public String timezone;
        }
    }

    public static class ResponseBean {

        public int status;
        public int DateTime;
        public DateTimeZoneBean DateTimeZone;

        public static class DateTimeZoneBean {

            public String date;
            public int timezone_type;
            public String timezone;
        }
    }

    public static class DataBean {

        public ServicesBean services;
        /**
         * Created eagerly, so data.receipt is never null unless reassigned, and reseller defaults
         * to false.
         */
        public Reciptorder receipt = new Reciptorder();
        public boolean reseller = false;

        public static class ServicesBean {

            public String title;
            public int baseFare;
            public List<SubServicesBean> subServices = new ArrayList<>();

            public static class SubServicesBean {

                public int id;
                public String name;
                public String description;
                public String image;
                /**
                 * price1 is a single String starting empty, separate from the price list below.
                 */
                public String price1 = "";
                public List<PriceBean> price = new ArrayList<>();

                public static class PriceBean {

                    public int id;
                    public String name;
                    public String description;
                    public String image;
                    public String priceText;
                    public int price;
                    /**
                     * quantity is a String starting at "0", while price is an int.
                     */
                    public String quantity="0";
                }
            }
        }
    }
}
