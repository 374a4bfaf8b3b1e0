// Stand-in for com.lokalise.sdk.Lokalise (Lokalise over-the-air translations SDK, not served by the registry).
// A plain stand-in: no download; the app's bundled string resources are used.
package com.lokalise.sdk;

import android.content.Context;

public class Lokalise {

    // Nothing to set up: there is no Lokalise project behind the stand-in.
    public static void init(Context context, String sdkToken, String projectId) {
    }

    // Over-the-air updates are not fetched: the bundled translations stay in use.
    public static void updateTranslations() {
    }
}
