/*
 * Lists the language choices stored in UserData, including a catch-all ELSE.
 */
package oblelia.provider.prod.core.model.data;


public enum UserLanguage {
    ENGLISH,
    ARABIC,
    URDU,
    ELSE;

}
