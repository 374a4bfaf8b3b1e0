/*
 * Models a response split into meta, response and data parts, where data groups sub-services under
 * a main service name and each sub-service carries its own list of prices. All members are public
 * fields with no logic.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Prices1 {

    public MetaBean meta;
    public ResponseBean response;
    public List<DataBean> data;

    public static class MetaBean {

        /**
         * DateTime is an int here, while the date inside DateTimeZone is a String.
         */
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
        /**
         * This DateTimeZoneBean is a separate nested type from the one in MetaBean, even with the
         * same fields, so a value of one cannot be assigned to the other.
         */
        public DateTimeZoneBean DateTimeZone;

        public static class DateTimeZoneBean {

            public String date;
            public int timezone_type;
            public String timezone;
        }
    }

    public static class DataBean {

        public String mainServiceName;
        public List<SubServiceBean> subService = new ArrayList<>();

        public static class SubServiceBean {

            public String name;
            public String description;
            public String image;
            public int serviceId;
            public String serviceType;
            public int warrantyDays;
            public int baseFare;
            public String sparePartsVatText;
            public boolean newlyAdded;
            public List<PricesBean> prices = new ArrayList<>();

            public static class PricesBean {

                public String price;
                public int id;
                public String image;
                public String priceText;
                public String name;
                public String description;
            }
        }
    }
}
