// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
// Card parameters, checked when they are made (the card number with the Luhn check).
package com.zentero.mobile.connect.payment.card;

import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.payment.PaymentParams;

public class CardPaymentParams extends PaymentParams {

    private final String number;
    private final String holder;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvv;

    public CardPaymentParams(String checkoutId, String paymentBrand, String number, String holder,
                             String expiryMonth, String expiryYear, String cvv) throws PaymentException {
        super(checkoutId, paymentBrand);
        if (checkoutId == null || checkoutId.trim().isEmpty()) {
            throw invalid("checkout ID is missing");
        }
        if (paymentBrand == null || paymentBrand.trim().isEmpty()) {
            throw invalid("payment brand is missing");
        }
        if (!isNumberValid(number)) {
            throw invalid("card number is invalid");
        }
        if (holder == null || holder.trim().isEmpty()) {
            throw invalid("card holder is missing");
        }
        if (expiryMonth == null || !expiryMonth.matches("\\d{1,2}")
                || Integer.parseInt(expiryMonth) < 1 || Integer.parseInt(expiryMonth) > 12) {
            throw invalid("expiry month is invalid");
        }
        if (expiryYear == null || !expiryYear.matches("\\d{2}|\\d{4}")) {
            throw invalid("expiry year is invalid");
        }
        if (cvv == null || !cvv.matches("\\d{3,4}")) {
            throw invalid("CVV is invalid");
        }
        this.number = number;
        this.holder = holder;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    // 12 to 19 digits that pass the Luhn check.
    public static boolean isNumberValid(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static PaymentException invalid(String message) {
        return new PaymentException(new PaymentError("Invalid card parameters: " + message));
    }
}
