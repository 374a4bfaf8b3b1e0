/*
 * Immutable pair of a balance and its limit, both doubles, compared and hashed by value.
 */
package oblelia.provider.prod.core.model.data.my_balance;

public final class BalanceDetails {
    // balance amount
    private final double balance;
    // limit balance amount
    private final double limit;

    public BalanceDetails(double balance, double limit) {
        this.balance = balance;
        this.limit = limit;
    }

    public final double getBalance() {
        return this.balance;
    }

    public final double getLimit() {
        return this.limit;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BalanceDetails) {
                BalanceDetails that = (BalanceDetails) other;
                // Uses Double.compare, not ==, so two NaN values count as equal and 0.0 differs
                // from -0.0. This matches Double.hashCode and keeps equals and hashCode
                // consistent.
                if (Double.compare(this.balance, that.balance) == 0 && Double.compare(this.limit, that.limit) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return Double.hashCode(this.balance) * 31 + Double.hashCode(this.limit);
    }

    public String toString() {
        double balance = this.balance;
        double limit = this.limit;
        return "BalanceDetails(balance=" + balance + ", limit=" + limit + ")";
    }
}
