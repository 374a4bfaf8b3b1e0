/*
 * Enumerates four payment states, and each constant holds a fixed int status running from 0 for
 * ZERO to 3 for REJECT.
 */
package oblelia.provider.prod.core.model.data.enum_class;

public enum PaymentRejection {
    ZERO(0),
    ACCEPT(1),
    WAIT(2),
    REJECT(3);

    private final int status;
    public static final PaymentRejection.Companion Companion = new PaymentRejection.Companion();

    private PaymentRejection(int status) {
        this.status = status;
    }

    public static final class Companion {
    }
}
