/*
 * Wallet response: a numeric balance and limit, bank name, image and IBAN, and a list of movements
 * with type, date, amount, action type and order id. The list and both type strings start
 * non-null.
 */
package oblelia.provider.prod.Models;

import java.util.ArrayList;
import java.util.List;

public class Balance {

    public DataBean data;

    public static class DataBean {

        public double balance;
        public int limit;
        public String image;
        public String bankName;
        public String IBAN;
        public List<AllBean> all = new ArrayList<>();

        public static class AllBean {

            public String type = "";
            public String date;
            public String amount;
            public String action_type;
            public int orderId;
            public String transactionType = "";
        }
    }
}
