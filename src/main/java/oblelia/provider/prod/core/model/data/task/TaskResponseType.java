/*
 * Two response kinds, each bound to a fixed integer status returned by getStatus.
 */
package oblelia.provider.prod.core.model.data.task;


public enum TaskResponseType {
    ACCEPT(4),
    REJECT(5);

    private final int status;

    TaskResponseType(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }
}
