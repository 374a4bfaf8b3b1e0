// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
package com.zentero.mobile.connect.exception;

public class PaymentException extends Exception {

    private final PaymentError error;

    public PaymentException(PaymentError error) {
        super(error.getErrorMessage());
        this.error = error;
    }

    public PaymentError getError() {
        return error;
    }
}
