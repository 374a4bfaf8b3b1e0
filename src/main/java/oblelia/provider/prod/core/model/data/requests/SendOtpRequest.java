/*
 * Carries the mobile number for an OTP send request, with the type fixed to "provider".
 */
package oblelia.provider.prod.core.model.data.requests;


import java.util.Objects;

public final class SendOtpRequest {

    private final String mobile;

    private final String type;

    public SendOtpRequest(String mobile) {
        Objects.requireNonNull(mobile, "mobile");
        this.mobile = mobile;
        // type is not a parameter, so every instance gets this value and equals in practice tells
        // requests apart only by mobile.
        this.type = "provider";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendOtpRequest)) {
            return false;
        }
        SendOtpRequest sendOtpRequest = (SendOtpRequest) obj;
        return Objects.equals(this.mobile, sendOtpRequest.mobile) &&
                Objects.equals(this.type, sendOtpRequest.type);
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // Equal to the mobile hash * 31 plus the type hash, and type is the same constant in every
        // instance.
        return this.type.hashCode() + (this.mobile.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SendOtpRequest(mobile=" + this.mobile + ", type=" + this.type + ")";
    }
}
