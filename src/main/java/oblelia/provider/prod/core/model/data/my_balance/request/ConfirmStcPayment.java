/*
 * Immutable wrapper around a single non-null OTP string; equality, hash and string form all follow
 * that one value.
 */
package oblelia.provider.prod.core.model.data.my_balance.request;


import java.util.Objects;

public final class ConfirmStcPayment {
    private final String otp;

    public ConfirmStcPayment(String otp) {
        Objects.requireNonNull(otp, "otp");
        this.otp = otp;
    }

    public final String getOtp() {
        return this.otp;
    }

    @Override
    public final String toString() {
        return "ConfirmStcPayment(otp=" + this.otp + ")";
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ConfirmStcPayment)) {
            return false;
        }
        ConfirmStcPayment confirmStcPayment = (ConfirmStcPayment) object;
        return Objects.equals(this.otp, confirmStcPayment.otp);
    }

    @Override
    public final int hashCode() {
        // No null check is needed because the constructor refuses a null otp, so this is simply
        // the string's own hash.
        return this.otp.hashCode();
    }
}
