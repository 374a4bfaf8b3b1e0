/*
 * Response with an allowed amount and a current balance under data, read through getters; getData
 * returns null until data is filled in.
 */
package oblelia.provider.prod.Models.StcAllowedAmount;

public class Response {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public double allowedAmount;
        public double currentBalance;

        public double getAllowedAmount() {
            return allowedAmount;
        }

        public double getCurrentBalance() {
            return currentBalance;
        }
    }
}
