/*
 * Transfer response that exposes the transaction id through data.transaction.id; each getter
 * returns null while its level is absent, so callers check every step.
 */
package oblelia.provider.prod.Models.StcTransfer;

public class Response {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public TransactionBean transaction;

        public TransactionBean getTransaction() {
            return transaction;
        }

        public static class TransactionBean {

            public String id;

            public String getId() {
                return id;
            }
        }
    }
}
