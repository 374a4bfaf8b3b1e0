package oblelia.provider.prod.core.model.data.requests;

import text.TextJoins;

import hashing.HashCodes;

import checks.Guards;

public final class LoginRequest {
    private final String otp;

    private final String mobile;

    private final String firebaseToken;

    public LoginRequest(
            String otp,
            String mobile,
            String firebaseToken) {
        Guards.requireParameter(otp, "otp");
        Guards.requireParameter(mobile, "mobile");
        Guards.requireParameter(firebaseToken, "firebaseToken");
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
        return this.firebaseToken.hashCode() + HashCodes.mix(this.mobile,
                this.otp.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        String otp = this.otp;
        String mobile = this.mobile;
        String firebaseToken = this.firebaseToken;
        StringBuilder builder = TextJoins.builderOf("LoginRequest(otp=", otp, ", mobile=", mobile, ", firebaseToken=");
        return HashCodes.finish(builder, firebaseToken, ")");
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
        return Guards.areEqual(this.otp, loginRequest.otp) &&
                Guards.areEqual(this.mobile, loginRequest.mobile) &&
                Guards.areEqual(this.firebaseToken, loginRequest.firebaseToken);
    }
}
