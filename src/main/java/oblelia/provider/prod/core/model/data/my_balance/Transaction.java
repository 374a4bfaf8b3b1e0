/*
 * Immutable record of one balance transaction: an id, an order id, a raw type string, a
 * TransactionType enum, a date string, an action type and an amount. The constructor requires the
 * three strings to be non-null but lets transactionType be null. equals and hashCode cover all
 * seven fields.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import oblelia.provider.prod.core.model.data.my_balance.enum_classes.TransactionType;

import java.util.Objects;

public final class Transaction {

    private final int id;
    private final int orderId;
    private final String type;
    /**
     * May be null, because the constructor does not check it. hashCode uses Objects.hashCode,
     * which gives 0 for null.
     */
    private final TransactionType transactionType;
    private final String date;
    private final String actionType;
    private final double amount;

    public final int getId() {
        return this.id;
    }

    public final int getOrderId() {
        return this.orderId;
    }

    public final TransactionType getTransactionType() {
        return this.transactionType;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getActionType() {
        return this.actionType;
    }

    public final double getAmount() {
        return this.amount;
    }

    public Transaction(int id, int orderId, String type, TransactionType transactionType, String date, String actionType, double amount) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(date, "date");
        Objects.requireNonNull(actionType, "actionType");
        this.id = id;
        this.orderId = orderId;
        this.type = type;
        this.transactionType = transactionType;
        this.date = date;
        this.actionType = actionType;
        this.amount = amount;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Transaction) {
                Transaction that = (Transaction)other;
                if (this.id != that.id) {
                    return false;
                } else if (this.orderId != that.orderId) {
                    return false;
                } else if (!Objects.equals(this.type, that.type)) {
                    return false;
                } else if (this.transactionType != that.transactionType) {
                    return false;
                } else if (!Objects.equals(this.date, that.date)) {
                    return false;
                } else if (!Objects.equals(this.actionType, that.actionType)) {
                    return false;
                } else if (Double.compare(this.amount, that.amount) != 0) {
                    return false;
                } else {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The int arithmetic may overflow and wrap, which does not matter for a hash. Example with
        // id 1 and orderId 2: the first step is 1*31+2 = 33, and each later field is added after
        // multiplying the running result by 31.
        return (((((this.id * 31 + this.orderId) * 31 + this.type.hashCode()) * 31 + Objects.hashCode(this.transactionType)) * 31 + this.date.hashCode()) * 31 + this.actionType.hashCode()) * 31 + Double.hashCode(this.amount);
    }

    public String toString() {
        return "Transaction(id=" + this.id + ", orderId=" + this.orderId + ", type=" + this.type + ", transactionType=" + this.transactionType + ", date=" + this.date + ", actionType=" + this.actionType + ", amount=" + this.amount + ")";
    }
}
