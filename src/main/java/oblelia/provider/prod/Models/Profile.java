/*
 * Models a response with meta, response and data parts, where data holds one user profile: contact
 * details, rank, status, balance, language, limit, role and rate. Only public fields, no logic.
 */
package oblelia.provider.prod.Models;

public class Profile {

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
         * Not initialised, so it is null until assigned.
         */
        public ProfileBean profile;

        public static class ProfileBean {

            public int userId;
            public String phone;
            public String email;
            public String name;
            public String image;
            public String rank;
            public int status;
            public String statusText;
            /**
             * balance, limit and rate are Strings, so any numeric use needs parsing by the caller.
             */
            public String balance;
            public String language;
            public String limit;
            public String role;
            public String rate;
        }
    }
}
