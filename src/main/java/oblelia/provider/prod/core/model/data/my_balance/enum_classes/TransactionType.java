/*
 * Three transaction kinds, each bound to an integer code and a hex colour string; ALL and DEPOSIT
 * share one colour.
 */
package oblelia.provider.prod.core.model.data.my_balance.enum_classes;

public enum TransactionType {
    ALL(0, "#289b3a"),
    DEPOSIT(1, "#289b3a"),
    WITHDRAW(2, "#fcd556");

    public static final Companion Companion = new Companion();

    /**
     * Codes run 0 to 2 in declaration order, matching ordinal().
     */
    private final int type;

    private final String color;

    TransactionType(int type, String color) {
        this.type = type;
        this.color = color;
    }

    public final int getType() {
        return type;
    }

    public final String getColor() {
        return color;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
