// Stand-in for com.lokalise.sdk.LokaliseContextWrapper (Lokalise over-the-air translations SDK, not served by the
// registry). The bundled resources are used, so the context is returned as it is.
package com.lokalise.sdk;

import android.content.Context;

public class LokaliseContextWrapper {

    public static Context wrap(Context context) {
        return context;
    }
}
