/*
 * Models a response with meta and response parts plus data holding a winner flag, a timer, a
 * message, a text and a list of guide strings.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;

public class WinnerModel {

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
         * winner starts false and guides starts empty, so a data object left unset reads as not
         * winning with no guides.
         */
        public boolean winner = false;
        public int timer;
        public String message;
        public String text;
        public ArrayList<String> guides=new ArrayList<>();
    }
}
