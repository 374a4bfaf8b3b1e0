/*
 * Models a response with meta and response parts plus data listing resellers, each with id, name,
 * coordinates, opening hours for regular days and for Friday, open flags and a distance. Only
 * public fields.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Ressaler {

    public MetaBean meta;
    public ResponseBean response;
    public DataBean data;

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
        /**
         * Starts empty rather than null.
         */
        public List<ResellersBean> resellers=new ArrayList<>();

        public static class ResellersBean {

            public int id;
            public String name;
            /**
             * Coordinates are Strings here while distance is a double, so comparing or computing
             * with them needs parsing.
             */
            public String longitude;
            public String latitude;
            public String from_time;
            public String to_time;
            public String from_time_friday;
            public String to_time_friday;
            public boolean isOpen;
            public boolean isOpenFriday;
            public double distance;
        }
    }
}
