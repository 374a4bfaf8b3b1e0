/*
 * Immutable pair of mobile number and amount strings, both required non-null by the constructor;
 * equals and hashCode compare mobile first, then amount.
 */
package oblelia.provider.prod.core.model.data.my_balance.request;


import java.util.Objects;

public final class SendStcOtp {
    private final String mobile;
    private final String amount;

    public SendStcOtp(String mobile, String amount) {
        Objects.requireNonNull(mobile, "mobile");
        Objects.requireNonNull(amount, "amount");
        this.mobile = mobile;
        this.amount = amount;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getMobile() {
        return this.mobile;
    }

    @Override
    public final String toString() {
        return "SendStcOtp(mobile=" + this.mobile + ", amount=" + this.amount + ")";
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // A null or foreign-type argument fails instanceof and yields false.
        if (!(object instanceof SendStcOtp)) {
            return false;
        }
        SendStcOtp sendStcOtp = (SendStcOtp) object;
        if (!Objects.equals(this.mobile, sendStcOtp.mobile)) {
            return false;
        }
        return Objects.equals(this.amount, sendStcOtp.amount);
    }

    @Override
    public final int hashCode() {
        // Two-field 31 polynomial: with mobile hashing to 2 and amount to 3 the result is 2*31+3 =
        // 65; int overflow wraps silently.
        return this.mobile.hashCode() * 31 + this.amount.hashCode();
    }
}
