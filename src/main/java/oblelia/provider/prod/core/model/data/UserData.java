/*
 * Holds an immutable record of a user's profile, tokens and app settings such as theme, dynamic
 * color, language and background location. The constructor passes the theme brand, dark theme
 * config, user type and language to Guards.requireNotNull and stores every other value as given.
 * Only the display, language and location settings have getters. The other fields are read only by
 * equals, hashCode and toString, which walk the fields in constructor parameter order rather than
 * declaration order.
 */
package oblelia.provider.prod.core.model.data;

import c2.BuilderAppends;

import i1.HashCodes;

import sj.Guards;

public final class UserData {
    /**
     * A boolean here, whereas UserLogin keeps activeStatus as an int.
     */
    private final boolean activeStatus;
    private final String accessToken;
    private final boolean enableBackgroundLocation;
    private final String email;
    /**
     * Held as a String, while UserLogin stores fcRestoreId as a nullable Integer.
     */
    private final String fcRestoreId;
    private final String firebaseToken;
    private final String firstName;
    private final String id;
    private final boolean isLogin;
    private final String lastName;
    private final String mobileNumber;
    private final String slug;
    private final boolean showRegister;
    /**
     * A plain int with no range check; any value, negative included, is stored and compared as
     * given.
     */
    private final int unReadeMessagesCount;
    private final DarkThemeConfig darkThemeConfig;
    private final ThemeBrand themeBrand;
    private final boolean useDynamicColor;
    private final UserLanguage userLanguage;
    /**
     * Set from the constructor parameter userTypeConfig; its guard reports it under the name
     * userType.
     */
    private final UserTypeConfig userType;
    private final boolean verified;

    /**
     * This parameter order sets the order used by hashCode, equals and toString. Callers pass
     * twenty positional values, so swapping two of the same type, such as firstName and lastName,
     * still compiles.
     */
    public UserData(ThemeBrand themeBrand, DarkThemeConfig darkThemeConfig, boolean useDynamicColor, boolean isLogin, String accessToken, String id, String firstName, String lastName, String email, String mobileNumber, boolean verified, String slug, UserTypeConfig userTypeConfig, boolean activeStatus, String fcRestoreId, boolean showRegister, String firebaseToken, UserLanguage userLanguage, int unReadeMessagesCount, boolean enableBackgroundLocation) {
        Guards.requireNotNull(themeBrand, "themeBrand");
        Guards.requireNotNull(darkThemeConfig, "darkThemeConfig");
        Guards.requireNotNull(userTypeConfig, "userType");
        Guards.requireNotNull(userLanguage, "userLanguage");
        this.themeBrand = themeBrand;
        this.darkThemeConfig = darkThemeConfig;
        this.useDynamicColor = useDynamicColor;
        this.isLogin = isLogin;
        this.accessToken = accessToken;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.mobileNumber = mobileNumber;
        this.verified = verified;
        this.slug = slug;
        this.userType = userTypeConfig;
        this.activeStatus = activeStatus;
        this.fcRestoreId = fcRestoreId;
        this.showRegister = showRegister;
        this.firebaseToken = firebaseToken;
        this.userLanguage = userLanguage;
        this.unReadeMessagesCount = unReadeMessagesCount;
        this.enableBackgroundLocation = enableBackgroundLocation;
    }

    public final DarkThemeConfig getDarkThemeConfig() {
        return this.darkThemeConfig;
    }

    public final boolean getEnableBackgroundLocation() {
        return this.enableBackgroundLocation;
    }

    public final ThemeBrand getThemeBrand() {
        return this.themeBrand;
    }

    public final boolean getUseDynamicColor() {
        return this.useDynamicColor;
    }

    public final UserLanguage getUserLanguage() {
        return this.userLanguage;
    }

    public final int hashCode() {
        // Starts the 31-multiplier chain. themeBrand, darkThemeConfig, userType and userLanguage
        // have hashCode called on them directly, relying on the constructor guards for these four.
        int result = this.themeBrand.hashCode() * 31;
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses, so flipping a flag changes its contribution.
        result = (((this.darkThemeConfig.hashCode() + result) * 31 + (this.useDynamicColor ? 1231 : 1237)) * 31 + (this.isLogin ? 1231 : 1237)) * 31;
        // Each String field is passed to HashCodes.combine with the running result and the
        // multiplier 31, in the same field order that equals checks.
        result = HashCodes.combine(this.accessToken, result, 31);
        result = HashCodes.combine(this.id, result, 31);
        result = HashCodes.combine(this.firstName, result, 31);
        result = HashCodes.combine(this.lastName, result, 31);
        result = HashCodes.combine(this.email, result, 31);
        // mobileNumber and verified are folded in one step, then the result is multiplied by 31
        // before slug joins on the next line.
        result = (HashCodes.combine(this.mobileNumber, result, 31) + (this.verified ? 1231 : 1237)) * 31;
        result = HashCodes.combine(this.slug, result, 31);
        result = ((this.userType.hashCode() + result) * 31 + (this.activeStatus ? 1231 : 1237)) * 31;
        result = (HashCodes.combine(this.fcRestoreId, result, 31) + (this.showRegister ? 1231 : 1237)) * 31;
        result = HashCodes.combine(this.firebaseToken, result, 31);
        // Ends without a trailing multiply: enableBackgroundLocation, the last constructor
        // parameter, is added last.
        return ((this.userLanguage.hashCode() + result) * 31 + this.unReadeMessagesCount) * 31 + (this.enableBackgroundLocation ? 1231 : 1237);
    }

    public final String toString() {
        ThemeBrand themeBrand = this.themeBrand;
        DarkThemeConfig darkThemeConfig = this.darkThemeConfig;
        boolean useDynamicColor = this.useDynamicColor;
        boolean isLogin = this.isLogin;
        String accessToken = this.accessToken;
        String id = this.id;
        String firstName = this.firstName;
        String lastName = this.lastName;
        String email = this.email;
        String mobileNumber = this.mobileNumber;
        boolean verified = this.verified;
        String slug = this.slug;
        UserTypeConfig userTypeConfig = this.userType;
        boolean activeStatus = this.activeStatus;
        String fcRestoreId = this.fcRestoreId;
        boolean showRegister = this.showRegister;
        String firebaseToken = this.firebaseToken;
        UserLanguage userLanguage = this.userLanguage;
        int unReadeMessagesCount = this.unReadeMessagesCount;
        boolean enableBackgroundLocation = this.enableBackgroundLocation;
        // Prints every field as label=value pairs in constructor order, wrapped in UserData(...).
        StringBuilder sb = new StringBuilder("UserData(themeBrand=");
        sb.append(themeBrand);
        sb.append(", darkThemeConfig=");
        sb.append(darkThemeConfig);
        sb.append(", useDynamicColor=");
        sb.append(useDynamicColor);
        sb.append(", isLogin=");
        sb.append(isLogin);
        sb.append(", accessToken=");
        // BuilderAppends.appendAlternating receives a value, label, value, label sequence,
        // continuing from the ", accessToken=" label appended just above.
        BuilderAppends.appendAlternating(sb, accessToken, ", id=", id, ", firstName=");
        BuilderAppends.appendAlternating(sb, firstName, ", lastName=", lastName, ", email=");
        BuilderAppends.appendAlternating(sb, email, ", mobileNumber=", mobileNumber, ", verified=");
        // The ", verified=" label is the last argument of the previous call, so only the value is
        // appended here.
        sb.append(verified);
        sb.append(", slug=");
        sb.append(slug);
        sb.append(", userType=");
        sb.append(userTypeConfig);
        sb.append(", activeStatus=");
        sb.append(activeStatus);
        sb.append(", fcRestoreId=");
        sb.append(fcRestoreId);
        sb.append(", showRegister=");
        sb.append(showRegister);
        sb.append(", firebaseToken=");
        sb.append(firebaseToken);
        sb.append(", userLanguage=");
        sb.append(userLanguage);
        sb.append(", unReadeMessagesCount=");
        sb.append(unReadeMessagesCount);
        sb.append(", enableBackgroundLocation=");
        sb.append(enableBackgroundLocation);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks the fields in constructor order and returns false at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserData)) {
            return false;
        }
        UserData userData = (UserData) obj;
        // themeBrand, userType and userLanguage are enums, so != compares their constants exactly;
        // darkThemeConfig is also compared by reference.
        if (this.themeBrand != userData.themeBrand) {
            return false;
        }
        if (this.darkThemeConfig != userData.darkThemeConfig) {
            return false;
        }
        if (this.useDynamicColor != userData.useDynamicColor) {
            return false;
        }
        if (this.isLogin != userData.isLogin) {
            return false;
        }
        // String fields use Guards.areEqual instead of the reference comparison used for the enum
        // fields.
        if (!Guards.areEqual(this.accessToken, userData.accessToken)) {
            return false;
        }
        if (!Guards.areEqual(this.id, userData.id)) {
            return false;
        }
        if (!Guards.areEqual(this.firstName, userData.firstName)) {
            return false;
        }
        if (!Guards.areEqual(this.lastName, userData.lastName)) {
            return false;
        }
        if (!Guards.areEqual(this.email, userData.email)) {
            return false;
        }
        if (!Guards.areEqual(this.mobileNumber, userData.mobileNumber)) {
            return false;
        }
        if (this.verified != userData.verified) {
            return false;
        }
        if (!Guards.areEqual(this.slug, userData.slug)) {
            return false;
        }
        if (this.userType != userData.userType) {
            return false;
        }
        if (this.activeStatus != userData.activeStatus) {
            return false;
        }
        if (!Guards.areEqual(this.fcRestoreId, userData.fcRestoreId)) {
            return false;
        }
        if (this.showRegister != userData.showRegister) {
            return false;
        }
        if (!Guards.areEqual(this.firebaseToken, userData.firebaseToken)) {
            return false;
        }
        if (this.userLanguage != userData.userLanguage) {
            return false;
        }
        // Counts must match exactly; a differing unread count alone makes two otherwise identical
        // records unequal.
        if (this.unReadeMessagesCount != userData.unReadeMessagesCount) {
            return false;
        }
        if (this.enableBackgroundLocation != userData.enableBackgroundLocation) {
            return false;
        }
        return true;
    }
}
