/*
 * Defines six notification priority levels. Each level pairs a lowercase string key with an
 * integer rank, from 0 for NONE up to 5 for MAX, so callers can use either form.
 */
package oblelia.provider.prod.core.model.data.notification.enum_classes;

public enum NotificationPriority {
    NONE("none", 0),
    MIN("min", 1),
    LOW("low", 2),
    DEFAULT("default", 3),
    HIGH("high", 4),
    MAX("max", 5);

    /**
     * Shared instance of the nested Companion class, which declares no members.
     */
    public static final Companion Companion = new Companion();
    private final int typeValue;
    private final String type;

    private NotificationPriority(String type, int typeValue) {
        this.type = type;
        this.typeValue = typeValue;
    }

    public final String getType() {
        return this.type;
    }

    public final int getTypeValue() {
        return this.typeValue;
    }

    public static final class Companion {
    }
}
