/*
 * Process-wide startup: it stores itself as a static instance, applies the saved language, and
 * initialises the API layer, Firebase, Lokalise and Freshchat. It then asks FeatureToggle to fetch
 * flags. The order matters: instance must be set before FeatureToggle looks it up, and
 * APIModel.init must run before load issues its request through APIModel.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.Helper.feature_toggle.FeatureToggle;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.app.Application;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.lokalise.sdk.Lokalise;

import java.util.Locale;

public class ApplicationClass extends Application {

    /**
     * Set in onCreate; it is null before the Application exists, which FeatureToggle.getInstance
     * checks.
     */
    private static ApplicationClass instance;

    // keys of the outside services (placeholders: the stand-ins in stubs/ need none)
    private static final String LOKALISE_SDK_TOKEN = "YOUR_LOKALISE_SDK_TOKEN";
    private static final String LOKALISE_PROJECT_ID = "YOUR_LOKALISE_PROJECT_ID";
    private static final String FRESHCHAT_APP_ID = "YOUR_FRESHCHAT_APP_ID";
    private static final String FRESHCHAT_APP_KEY = "YOUR_FRESHCHAT_APP_KEY";

    public static ApplicationClass getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applyLanguage();
        APIModel.init(this);

        // Runs only when no FirebaseApp exists yet, since initialising the default app a second
        // time throws.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setDatabaseUrl(getString(R.string.firebase_database_url))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .build();
            FirebaseApp.initializeApp(this, options);
        }

        Lokalise.init(this, LOKALISE_SDK_TOKEN, LOKALISE_PROJECT_ID);
        // Freshchat is set up at app start, before any screen can call the chat helpers in
        // Utilities.
        Freshchat.getInstance(this).init(new FreshchatConfig(FRESHCHAT_APP_ID, FRESHCHAT_APP_KEY));
        // load returns at once while no access token is stored, and later getInstance calls retry.
        FeatureToggle.getInstance().load(this);
    }

    // the language the provider chose in the menu (MoreFragment), "lang" in the default preferences
    private void applyLanguage() {
        // An empty or unset value means no choice was saved, so the system locale stays.
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "");
        if (lang.equals("")) return;
        Log.e("app_lang", lang);
        Locale locale = new Locale(lang);
        // Also sets the JVM default, so formatters built without a locale follow the choice.
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        // Updates the application's resources; Gdata reads this configuration's locale for its
        // dates.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
