/*
 * Carries the details of one checkout: its id, two transaction numbers, an environment string and
 * a message. Everything is fixed at construction except message, which starts empty and can be
 * replaced through setMessage. equals and hashCode cover all five fields, message included.
 */
package oblelia.provider.prod.core.model.data.my_balance;

import java.util.Objects;

public final class Checkout {

    private final String checkoutId;
    private final int transactionId;
    private final int merchantTransactionId;
    private final String environment;
    /**
     * The only mutable field. It is never null, because the constructor sets it to an empty string
     * and setMessage rejects null.
     */
    private String message;

    public final String getCheckoutId() {
        return this.checkoutId;
    }

    public final String getEnvironment() {
        return this.environment;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        // Rejecting null keeps hashCode, which calls message.hashCode() directly, from throwing.
        Objects.requireNonNull(message, "<set-?>");
        this.message = message;
    }

    public Checkout(String checkoutId, int transactionId, int merchantTransactionId, String environment) {
        Objects.requireNonNull(checkoutId, "checkoutId");
        Objects.requireNonNull(environment, "environment");
        this.checkoutId = checkoutId;
        this.transactionId = transactionId;
        this.merchantTransactionId = merchantTransactionId;
        this.environment = environment;
        this.message = "";
    }

    /**
     * message is part of the comparison, so two checkouts with the same ids stop being equal once
     * one of them gets a different message.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Checkout) {
                Checkout that = (Checkout)other;
                if (!Objects.equals(this.checkoutId, that.checkoutId)) {
                    return false;
                } else if (this.transactionId != that.transactionId) {
                    return false;
                } else if (this.merchantTransactionId != that.merchantTransactionId) {
                    return false;
                } else if (!Objects.equals(this.environment, that.environment)) {
                    return false;
                } else if (!Objects.equals(this.message, that.message)) {
                    return false;
                } else {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Because message feeds the hash, calling setMessage on an instance already stored in a
        // HashSet, or used as a HashMap key, changes its hash, and the collection will no longer
        // find it.
        return (((this.checkoutId.hashCode() * 31 + Integer.hashCode(this.transactionId)) * 31 + Integer.hashCode(this.merchantTransactionId)) * 31 + this.environment.hashCode()) * 31 + this.message.hashCode();
    }

    public String toString() {
        String checkoutId = this.checkoutId;
        int transactionId = this.transactionId;
        int merchantTransactionId = this.merchantTransactionId;
        String environment = this.environment;
        String message = this.message;
        return "Checkout(checkoutId=" + checkoutId + ", transactionId=" + transactionId + ", merchantTransactionId=" + merchantTransactionId + ", environment=" + environment + ", message=" + message + ")";
    }
}
