/*
 * Wraps a list of service price entries, each with a name, price text, availability, timestamps,
 * ids and a count.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;

public class Prices {

    /**
     * Not initialised, so it is null until assigned.
     */
    public ArrayList<ServicePricesBean> servicePrices;

    public static class ServicePricesBean {
        public String name = "";
        public String price;
        public int availability;
        public String createdAt;
        public int id;
        public String updatedAt;
        public int serviceId;

        public String priceText = "";
        public int count = 0;
    }
}
