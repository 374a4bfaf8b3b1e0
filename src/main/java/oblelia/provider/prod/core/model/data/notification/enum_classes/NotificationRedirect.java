/*
 * Defines two notification redirect targets, each holding the string getType returns: a page name
 * for NEW_ORDER and the literal "else" for ELSE.
 */
package oblelia.provider.prod.core.model.data.notification.enum_classes;

public enum NotificationRedirect {

    NEW_ORDER("NewOrdersPage"),
    ELSE("else");

    public static final Companion Companion = new Companion();
    private final String type;

    private NotificationRedirect(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public static final class Companion {
    }
}
