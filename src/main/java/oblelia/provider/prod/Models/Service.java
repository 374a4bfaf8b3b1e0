/*
 * Models a response with meta and response parts plus data holding three lists: countries, cities
 * and services, each entry with an id, a name and a checked flag. All three lists start empty, so
 * they are non-null until reassigned.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Service {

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
        public List<CountriesBean> countries = new ArrayList<>();
        public List<CitiesBean> cities = new ArrayList<>();
        public List<ServicesBean> services = new ArrayList<>();

        public static class CountriesBean {

            public int id;
            public String name;
            public boolean checked;
        }

        public static class CitiesBean {

            public int id;
            public String name;
            /**
             * CitiesBean matches CountriesBean field for field but is a separate type.
             */
            public boolean checked;

        }

        public static class ServicesBean {

            /**
             * Each service carries both serviceId and id, and both check and checked, all as
             * separate fields; the two flags start false independently.
             */
            public int serviceId;
            public int id;
            public String name;
            public String icon;
            public boolean check = false;
            public boolean checked = false;
        }
    }
}
