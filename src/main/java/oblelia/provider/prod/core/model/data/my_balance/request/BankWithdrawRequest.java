package oblelia.provider.prod.core.model.data.my_balance.request;

import strings.TextJoin;

import hashing.HashCodes;

import checks.Guards;

public final class BankWithdrawRequest {
    private final String bankName;
    private final String bankHolderName;
    private final String iban;
    private final String amount;

    public BankWithdrawRequest(String bankName, String bankHolderName, String iban, String amount) {
        Guards.checkNotNullParameter(bankName, "bankName");
        Guards.checkNotNullParameter(bankHolderName, "bankHolderName");
        Guards.checkNotNullParameter(iban, "iban");
        Guards.checkNotNullParameter(amount, "amount");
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
        int hash = this.bankName.hashCode() * 31;
        hash = HashCodes.mixHash(this.bankHolderName, hash, 31);
        hash = HashCodes.mixHash(this.iban, hash, 31);
        return this.amount.hashCode() + hash;
    }

    @Override
    public final String toString() {
        String bankName = this.bankName;
        String bankHolderName = this.bankHolderName;
        String iban = this.iban;
        String amount = this.amount;
        StringBuilder stringBuilder = TextJoin.start("BankWithdrawRequest(bankName=", bankName, ", bankHolderName=", bankHolderName, ", iban=");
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
        if (!(object instanceof BankWithdrawRequest)) {
            return false;
        }
        BankWithdrawRequest bankWithdrawRequest = (BankWithdrawRequest) object;
        if (!Guards.areEqual(this.bankName, bankWithdrawRequest.bankName)) {
            return false;
        }
        if (!Guards.areEqual(this.bankHolderName, bankWithdrawRequest.bankHolderName)) {
            return false;
        }
        if (!Guards.areEqual(this.iban, bankWithdrawRequest.iban)) {
            return false;
        }
        return Guards.areEqual(this.amount, bankWithdrawRequest.amount);
    }
}
