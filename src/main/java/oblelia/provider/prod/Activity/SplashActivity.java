/*
 * Sets the app locale from the saved preference first, then chooses the first screen from the
 * stored session. No session leads to sign-in, a user flagged showRegister leads to registration,
 * and any other user goes to the main screen. The screen then finishes, so it does not sit behind
 * the chosen screen.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Models.Login;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

// the launcher: applies the saved language, then sign-in, registration or the main screen
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLanguage();

        Intent intent;
        Login login = LoginSession.getlogindata(this);
        if (login == null) {
            intent = new Intent(this, LoginActivity.class);
        } else if (login.data.user.showRegister) {
            intent = new Intent(this, RegisterMainActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    // "lang" is written by MoreFragment before it restarts this screen
    private void applyLanguage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = preferences.getString("lang", "");
        // A missing or empty value keeps the system language unchanged.
        if (lang.equals("")) return;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        // Both the activity's resources and the application's resources are updated, so strings
        // loaded through either context afterwards use the saved language.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        getApplicationContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
