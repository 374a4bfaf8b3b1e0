/*
 * Lists the user types that UserData holds as its userType field.
 */
package oblelia.provider.prod.core.model.data;


public enum UserTypeConfig {
    SUPERVISOR,
    WORKER,
    FREELANCER;

}
