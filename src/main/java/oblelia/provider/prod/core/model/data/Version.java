package oblelia.provider.prod.core.model.data;

import a2.StringBuilders;

import i1.HashCodes;

import sj.Guards;

public final class Version {
    private final String android;
    private final String ios;
    private final String privacyUrl;
    private final String termsURL;

    public Version(String ios, String android, String privacyUrl, String termsURL) {
        Guards.requireNotNull(ios, "ios");
        Guards.requireNotNull(android, "android");
        Guards.requireNotNull(privacyUrl, "privacyUrl");
        Guards.requireNotNull(termsURL, "termsURL");
        this.ios = ios;
        this.android = android;
        this.privacyUrl = privacyUrl;
        this.termsURL = termsURL;
    }

    public final String getAndroid() {
        return this.android;
    }

    public final String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public final String getTermsURL() {
        return this.termsURL;
    }

    public final int hashCode() {
        return this.termsURL.hashCode() + HashCodes.combine(this.privacyUrl, HashCodes.combine(this.android, this.ios.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        String ios = this.ios;
        String android = this.android;
        String privacyUrl = this.privacyUrl;
        String termsURL = this.termsURL;
        return StringBuilders.builderOf("Version(ios=", ios, ", android=", android, ", privacyUrl=").append(privacyUrl)
                .append(", termsURL=").append(termsURL).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            return false;
        }
        Version version = (Version) obj;
        if (!Guards.areEqual(this.ios, version.ios)) {
            return false;
        }
        if (!Guards.areEqual(this.android, version.android)) {
            return false;
        }
        if (!Guards.areEqual(this.privacyUrl, version.privacyUrl)) {
            return false;
        }
        if (!Guards.areEqual(this.termsURL, version.termsURL)) {
            return false;
        }
        return true;
    }
}
