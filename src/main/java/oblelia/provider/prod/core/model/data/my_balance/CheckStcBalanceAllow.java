/*
 * Immutable result of a transfer-allowance check: the amount that may be moved, whether moving
 * funds is permitted, and the current balance. Getters expose the two amounts, and all three
 * fields take part in equals, hashCode and toString.
 */
package oblelia.provider.prod.core.model.data.my_balance;

public final class CheckStcBalanceAllow {
    // allowed transfer amount
    private final double allowedAmount;
    // to detect does allow to transfer funds or no
    private final boolean transferable;
    // the current balance
    private final double currentBalance;

    public final double getAllowedAmount() {
        return this.allowedAmount;
    }

    public final double getCurrentBalance() {
        return this.currentBalance;
    }

    public CheckStcBalanceAllow(double allowedAmount, boolean transferable, double currentBalance) {
        this.allowedAmount = allowedAmount;
        this.transferable = transferable;
        this.currentBalance = currentBalance;
    }

    public String toString() {
        double allowedAmount = this.allowedAmount;
        boolean transferable = this.transferable;
        double currentBalance = this.currentBalance;
        return "CheckStcBalanceAllow(allowedAmount=" + allowedAmount + ", transferable=" + transferable + ", currentBalance=" + currentBalance + ")";
    }

    public int hashCode() {
        // Each field is folded in by multiplying the running result by 31 before adding the next
        // hash, so swapping the allowedAmount and currentBalance values generally yields a
        // different hash.
        return (Double.hashCode(this.allowedAmount) * 31 + Boolean.hashCode(this.transferable)) * 31 + Double.hashCode(this.currentBalance);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CheckStcBalanceAllow)) {
            return false;
        } else {
            CheckStcBalanceAllow that = (CheckStcBalanceAllow)other;
            // Compares the fields in declaration order and returns false at the first mismatch.
            // Double.compare treats NaN as equal to itself, which matches Double.hashCode.
            if (Double.compare(this.allowedAmount, that.allowedAmount) != 0) {
                return false;
            } else if (this.transferable != that.transferable) {
                return false;
            } else {
                return Double.compare(this.currentBalance, that.currentBalance) == 0;
            }
        }
    }
}
