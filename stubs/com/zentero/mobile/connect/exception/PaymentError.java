// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
// The error a failed request or transaction reports.
package com.zentero.mobile.connect.exception;

public class PaymentError {

    private final String errorMessage;

    public PaymentError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "PaymentError: " + errorMessage;
    }
}
