/*
 * Wraps each subclass activity's base context with Lokalise, logs the subclass name, then requests
 * updated translations whenever an activity attaches its context.
 */
package oblelia.provider.prod.ui.base;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lokalise.sdk.Lokalise;
import com.lokalise.sdk.LokaliseContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase));
        Log.d("attachBaseContext", getClass().getSimpleName());
        Lokalise.updateTranslations();
    }
}
