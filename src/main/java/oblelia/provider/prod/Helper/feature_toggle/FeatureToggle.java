/*
 * Holds boolean feature flags in one process-wide instance, filled asynchronously from the
 * features endpoint through APIModel. Before a response parses, and for any slug the server did
 * not send, isEnabled answers false. While no response has parsed, each getInstance call starts
 * load again. load itself does nothing without an access token, so flags arrive only after
 * sign-in.
 */
package oblelia.provider.prod.Helper.feature_toggle;

import oblelia.provider.prod.Serives.services.ApplicationClass;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Feature flags from GET features ({"data":[{"slug":..,"slugValue":..}]}); a flag is off until the server says otherwise
public class FeatureToggle {

    private static FeatureToggle instance;

    /**
     * Maps each slug to its value; a slug repeated in one response keeps its last value.
     */
    private final Map<String, Boolean> features = new HashMap<>();
    /**
     * Set only after the whole data array parsed; any failure leaves it false, so getInstance
     * tries again.
     */
    private boolean loaded;

    public static FeatureToggle getInstance() {
        if (instance == null) instance = new FeatureToggle();
        // not loaded at start (signed out then): try again now
        if (!instance.loaded && ApplicationClass.getInstance() != null) instance.load(ApplicationClass.getInstance());
        return instance;
    }

    public boolean isEnabled(String key) {
        Boolean value = features.get(key);
        // Absent keys and false both give false; the null check avoids unboxing a missing entry.
        return value != null && value;
    }

    public void load(Context context) {
        // An empty token means signed out: nothing is requested and loaded stays false.
        if (LoginSession.getAccessToken(context).equals("")) return;
        // The callback keeps only the application context, not the caller's screen.
        final Context app = context.getApplicationContext();
        APIModel.getMethod(app, "features", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONArray data = new JSONObject(responseString).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject feature = data.getJSONObject(i);
                        // A missing slug throws and stops the loop, which leaves the earlier
                        // entries stored but loaded false; a missing slugValue reads as false.
                        features.put(feature.getString("slug"), feature.optBoolean("slugValue", false));
                    }
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure only logs; flags keep their previous values, and a later getInstance
                // retries.
                Log.e("features_error", statusCode + " " + responseString);
            }
        });
    }
}
