// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
package com.zentero.mobile.connect.payment;

public class PaymentParams {

    private final String checkoutId;
    private final String paymentBrand;
    private String shopperResultUrl;

    public PaymentParams(String checkoutId, String paymentBrand) {
        this.checkoutId = checkoutId;
        this.paymentBrand = paymentBrand;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public String getPaymentBrand() {
        return paymentBrand;
    }

    public PaymentParams setShopperResultUrl(String shopperResultUrl) {
        this.shopperResultUrl = shopperResultUrl;
        return this;
    }

    public String getShopperResultUrl() {
        return shopperResultUrl;
    }
}
