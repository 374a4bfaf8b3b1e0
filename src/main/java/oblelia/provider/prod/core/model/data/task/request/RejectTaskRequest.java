/*
 * Immutable value holding an order id and a status code for rejecting a task. The constructor
 * derives both fields from a defaults bit mask, and equals, hashCode and toString all use exactly
 * those two fields.
 */
package oblelia.provider.prod.core.model.data.task.request;

import oblelia.provider.prod.core.model.data.task.TaskResponseType;

public final class RejectTaskRequest {
    private final int orderId;
    private final int status;

    // Bit 1 of defaults resets orderId to 0; bit 2 sets the REJECT status, otherwise status stays 0.
    public RejectTaskRequest(int orderId, int defaults) {
        // Worked cases: orderId 15 with defaults 2 keeps 15 and takes the REJECT status; defaults
        // 3 gives orderId 0 with REJECT; defaults 0 keeps 15 with status 0.
        int status = 0;
        if ((defaults & 2) != 0) {
            status = TaskResponseType.REJECT.getStatus();
        }
        this.orderId = (defaults & 1) != 0 ? 0 : orderId;
        this.status = status;
    }

    public final int getOrderId() {
        return this.orderId;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RejectTaskRequest)) {
            return false;
        }
        RejectTaskRequest request = (RejectTaskRequest) obj;
        return this.orderId == request.orderId && this.status == request.status;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal requests hash alike; orderId 2
        // gives 62 plus the status, and overflow wraps silently.
        return (this.orderId * 31) + this.status;
    }

    @Override
    public String toString() {
        return "RejectTaskRequest(orderId=" + this.orderId + ", status=" + this.status + ")";
    }
}
