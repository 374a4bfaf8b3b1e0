/*
 * Bundles balance details, the main bank account and a list of Transaction entries into one value,
 * compared and hashed field by field. None of the three is null-checked, so equals and hashCode go
 * through Objects, which treats null as equal to null and hashes it to 0.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public final class MyBalanceTransactions {

    private final BalanceDetails balanceDetails;
    private final MainAccountDetails bankAccount;
    private final List<Transaction> transactions;

    public final BalanceDetails getBalanceDetails() {
        return this.balanceDetails;
    }

    public final MainAccountDetails getBankAccount() {
        return this.bankAccount;
    }

    public final List<Transaction> getTransactions() {
        return this.transactions;
    }

    /**
     * The parameter must be an ArrayList, but the field is typed List. The reference is stored as
     * given, so the caller and this object share the same list, and later changes to it show in
     * getTransactions, equals and hashCode.
     */
    public MyBalanceTransactions(BalanceDetails balanceDetails, MainAccountDetails bankAccount, ArrayList<Transaction> transactions) {
        this.balanceDetails = balanceDetails;
        this.bankAccount = bankAccount;
        this.transactions = transactions;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MyBalanceTransactions) {
                MyBalanceTransactions that = (MyBalanceTransactions)other;
                if (!Objects.equals(this.balanceDetails, that.balanceDetails)) {
                    return false;
                } else if (!Objects.equals(this.bankAccount, that.bankAccount)) {
                    return false;
                } else if (!Objects.equals(this.transactions, that.transactions)) {
                    // List equality checks element by element in order using Transaction.equals,
                    // so the same transactions in a different order make the two objects unequal.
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
        return (Objects.hashCode(this.balanceDetails) * 31 + Objects.hashCode(this.bankAccount)) * 31 + Objects.hashCode(this.transactions);
    }

    public String toString() {
        BalanceDetails balanceDetails = this.balanceDetails;
        MainAccountDetails bankAccount = this.bankAccount;
        List transactions = this.transactions;
        return "MyBalanceTransactions(balanceDetails=" + balanceDetails + ", bankAccount=" + bankAccount + ", transactions=" + transactions + ")";
    }
}
