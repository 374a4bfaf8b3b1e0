/*
 * Pairs two withdrawal allowances, one as a CheckStcBalanceAllow and one as BalanceDetails, and
 * requires both to be non-null. equals and hashCode defer to those classes' own implementations.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import java.util.Objects;

public final class WithdrawAllowBalance {
    private final CheckStcBalanceAllow stcAllow;
    private final BalanceDetails bankAllow;

    public final BalanceDetails getBankAllow() {
        return this.bankAllow;
    }

    public final CheckStcBalanceAllow getStcAllow() {
        return this.stcAllow;
    }

    public WithdrawAllowBalance(CheckStcBalanceAllow stcAllow, BalanceDetails bankAllow) {
        // These checks let hashCode call each field's hashCode directly. Both nested classes hold
        // only final fields, so the hash of a WithdrawAllowBalance stays stable.
        Objects.requireNonNull(stcAllow, "stcAllow");
        Objects.requireNonNull(bankAllow, "bankAllow");
        this.stcAllow = stcAllow;
        this.bankAllow = bankAllow;
    }

    public String toString() {
        CheckStcBalanceAllow stcAllow = this.stcAllow;
        BalanceDetails bankAllow = this.bankAllow;
        return "WithdrawAllowBalance(stcAllow=" + stcAllow + ", bankAllow=" + bankAllow + ")";
    }

    public int hashCode() {
        return this.stcAllow.hashCode() * 31 + this.bankAllow.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WithdrawAllowBalance)) {
            return false;
        } else {
            WithdrawAllowBalance that = (WithdrawAllowBalance)other;
            if (!Objects.equals(this.stcAllow, that.stcAllow)) {
                return false;
            } else {
                return Objects.equals(this.bankAllow, that.bankAllow);
            }
        }
    }
}
