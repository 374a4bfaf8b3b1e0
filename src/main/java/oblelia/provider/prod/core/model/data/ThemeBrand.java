/*
 * Names the two theme brands a UserData can carry.
 */
package oblelia.provider.prod.core.model.data;


public enum ThemeBrand {
    DEFAULT,
    ANDROID;

}
