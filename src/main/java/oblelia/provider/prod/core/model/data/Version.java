/*
 * Holds four required strings: the ios and android values and the privacy and terms URLs. The
 * constructor rejects any null, and equals compares all four by content. hashCode folds them in
 * constructor order: ios, android, privacyUrl, termsURL. ios has no getter and is read only by
 * those methods and toString.
 */
package oblelia.provider.prod.core.model.data;



import java.util.Objects;

public final class Version {
    private final String android;
    private final String ios;
    private final String privacyUrl;
    private final String termsURL;

    /**
     * Parameters put ios first while the fields declare android first; the constructor's order is
     * the one hashCode uses.
     */
    public Version(String ios, String android, String privacyUrl, String termsURL) {
        Objects.requireNonNull(ios, "ios");
        Objects.requireNonNull(android, "android");
        Objects.requireNonNull(privacyUrl, "privacyUrl");
        Objects.requireNonNull(termsURL, "termsURL");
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
        // Computes ((ios*31 + android)*31 + privacyUrl)*31 + termsURL from each String's hashCode.
        // No null checks are needed because the constructor rejects nulls.
        return this.termsURL.hashCode() + ((this.ios.hashCode() * 31 + this.android.hashCode()) * 31 + this.privacyUrl.hashCode()) * 31;
    }

    public final String toString() {
        String ios = this.ios;
        String android = this.android;
        String privacyUrl = this.privacyUrl;
        String termsURL = this.termsURL;
        return new StringBuilder("Version(ios=").append(ios).append(", android=").append(android).append(", privacyUrl=").append(privacyUrl)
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
        // Objects.equals would accept null, though the constructor already rules out null for all
        // four fields.
        if (!Objects.equals(this.ios, version.ios)) {
            return false;
        }
        if (!Objects.equals(this.android, version.android)) {
            return false;
        }
        if (!Objects.equals(this.privacyUrl, version.privacyUrl)) {
            return false;
        }
        if (!Objects.equals(this.termsURL, version.termsURL)) {
            return false;
        }
        return true;
    }
}
