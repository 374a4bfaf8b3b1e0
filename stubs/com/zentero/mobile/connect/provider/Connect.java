// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
package com.zentero.mobile.connect.provider;

public class Connect {

    public enum ProviderMode {
        TEST,
        LIVE
    }
}
