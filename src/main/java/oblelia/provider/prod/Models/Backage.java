/*
 * Response holding a currency and a list of recharge values as strings; the list starts empty
 * rather than null.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Backage {

    public DataBean data;

    public static class DataBean {

        public String currency;
        public List<RechargesBean> recharges = new ArrayList<>();

        public static class RechargesBean {

            public String value;
        }
    }
}
