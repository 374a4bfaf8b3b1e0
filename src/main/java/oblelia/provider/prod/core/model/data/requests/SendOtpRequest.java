package oblelia.provider.prod.core.model.data.requests;

import text.TextJoins;

import checks.Guards;

public final class SendOtpRequest {

    private final String mobile;

    private final String type;

    public SendOtpRequest(String mobile) {
        Guards.requireParameter(mobile, "mobile");
        this.mobile = mobile;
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
        return Guards.areEqual(this.mobile, sendOtpRequest.mobile) &&
                Guards.areEqual(this.type, sendOtpRequest.type);
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode() + (this.mobile.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return TextJoins.join("SendOtpRequest(mobile=", this.mobile, ", type=", this.type, ")");
    }
}
