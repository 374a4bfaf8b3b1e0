/*
 * Models a response with meta and response parts plus data giving an ios string, an android string
 * and a privacy URL, all as public fields.
 */
package oblelia.provider.prod.Models;

public class Version {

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
         * ios and android are Strings; nothing here parses what they hold.
         */
        public String ios;
        public String android;
        public String privacyUrl;
    }
}
