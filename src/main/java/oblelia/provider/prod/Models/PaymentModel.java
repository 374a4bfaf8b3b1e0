/*
 * Wraps a single code string under data.
 */
package oblelia.provider.prod.Models;

public class PaymentModel {

    public DataBean data;

    public static class DataBean {

        public String code;
    }
}
