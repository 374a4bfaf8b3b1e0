// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
// The stand-in makes no brand, image or config requests, so this type is only named by the listener interface.
package com.zentero.mobile.connect.payment;

public class CheckoutInfo {
}
