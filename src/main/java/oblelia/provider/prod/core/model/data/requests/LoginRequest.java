/*
 * Carries the OTP, mobile number and Firebase messaging token sent to log in, as an immutable
 * value. All three are required and all three take part in equals and hashCode.
 */
package oblelia.provider.prod.core.model.data.requests;



import java.util.Objects;

public final class LoginRequest {
    private final String otp;

    private final String mobile;

    /**
     * Stored exactly as passed by the caller, with no format check.
     */
    private final String firebaseToken;

    public LoginRequest(
            String otp,
            String mobile,
            String firebaseToken) {
        // Each argument throws a NullPointerException with its name if null, which lets hashCode
        // call hashCode on every field directly.
        Objects.requireNonNull(otp, "otp");
        Objects.requireNonNull(mobile, "mobile");
        Objects.requireNonNull(firebaseToken, "firebaseToken");
        this.otp = otp;
        this.mobile = mobile;
        this.firebaseToken = firebaseToken;
    }

    public final String getFirebaseToken() {
        return this.firebaseToken;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getOtp() {
        return this.otp;
    }

    @Override
    public final int hashCode() {
        // Works out to (otp * 31 + mobile) * 31 + firebaseToken over the three string hashes.
        return this.firebaseToken.hashCode() + (this.otp.hashCode() * 31 + this.mobile.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        String otp = this.otp;
        String mobile = this.mobile;
        String firebaseToken = this.firebaseToken;
        // The output contains all three values verbatim, including the OTP and the token.
        StringBuilder builder = new StringBuilder("LoginRequest(otp=").append(otp).append(", mobile=").append(mobile).append(", firebaseToken=");
        return builder.append(firebaseToken).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginRequest)) {
            return false;
        }
        LoginRequest loginRequest = (LoginRequest) obj;
        return Objects.equals(this.otp, loginRequest.otp) &&
                Objects.equals(this.mobile, loginRequest.mobile) &&
                Objects.equals(this.firebaseToken, loginRequest.firebaseToken);
    }
}
