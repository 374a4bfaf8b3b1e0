/*
 * Holds an order's current and next status with guide text, a message, a service type and the
 * state of an update button.
 */
package oblelia.provider.prod.Models;

public class Status {
    public String currentStatus = "";
    public String secondStatusText = "";
    public String secondStatus = "";
    public String nextStatusGuide = "";
    public int nextStatus;
    public String nextStatusText;
    public String message;
    public String serviceType;
    public UpdateOrderButtonBean updateOrderButton;

    /**
     * Not static, so creating one needs an enclosing Status instance.
     */
    public class UpdateOrderButtonBean {
        public boolean disabled;
        public String text = "";
    }
}
