/*
 * Immutable value object carrying a bank withdrawal: bank name, account holder name, IBAN and
 * amount, all kept as strings. The constructor rejects any null argument, so every later method
 * can dereference the fields directly. equals, hashCode and toString all cover the four fields in
 * the same order.
 */
package oblelia.provider.prod.core.model.data.my_balance.request;



import java.util.Objects;

public final class BankWithdrawRequest {
    private final String bankName;
    private final String bankHolderName;
    private final String iban;
    /**
     * Amount stays text, so equality is textual: "10" and "10.00" are different requests.
     */
    private final String amount;

    /**
     * Objects.requireNonNull throws NullPointerException with the field name as its message,
     * before any field is assigned.
     */
    public BankWithdrawRequest(String bankName, String bankHolderName, String iban, String amount) {
        Objects.requireNonNull(bankName, "bankName");
        Objects.requireNonNull(bankHolderName, "bankHolderName");
        Objects.requireNonNull(iban, "iban");
        Objects.requireNonNull(amount, "amount");
        this.bankName = bankName;
        this.bankHolderName = bankHolderName;
        this.iban = iban;
        this.amount = amount;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getBankHolderName() {
        return this.bankHolderName;
    }

    public final String getBankName() {
        return this.bankName;
    }

    public final String getIban() {
        return this.iban;
    }

    @Override
    public final int hashCode() {
        // Standard 31-based polynomial over the four fields, with int overflow wrapping; if every
        // field hashed to 1 the steps give 31, 992, 30783 and finally 30784.
        int hash = this.bankName.hashCode() * 31;
        hash = (hash + this.bankHolderName.hashCode()) * 31;
        hash = (hash + this.iban.hashCode()) * 31;
        return this.amount.hashCode() + hash;
    }

    @Override
    public final String toString() {
        String bankName = this.bankName;
        String bankHolderName = this.bankHolderName;
        String iban = this.iban;
        String amount = this.amount;
        StringBuilder stringBuilder = new StringBuilder("BankWithdrawRequest(bankName=").append(bankName).append(", bankHolderName=").append(bankHolderName).append(", iban=");
        stringBuilder.append(iban);
        stringBuilder.append(", amount=");
        stringBuilder.append(amount);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here.
        if (!(object instanceof BankWithdrawRequest)) {
            return false;
        }
        BankWithdrawRequest bankWithdrawRequest = (BankWithdrawRequest) object;
        if (!Objects.equals(this.bankName, bankWithdrawRequest.bankName)) {
            return false;
        }
        if (!Objects.equals(this.bankHolderName, bankWithdrawRequest.bankHolderName)) {
            return false;
        }
        if (!Objects.equals(this.iban, bankWithdrawRequest.iban)) {
            return false;
        }
        return Objects.equals(this.amount, bankWithdrawRequest.amount);
    }
}
