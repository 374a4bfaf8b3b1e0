/*
 * Shows a long toast on the application context; a null context does nothing, and a null or empty
 * message is replaced by the R.string.faill text.
 */
package oblelia.provider.prod.Helper;

import oblelia.provider.prod.R;

import android.content.Context;
import android.widget.Toast;

public class Dialogs {

    // shown on the application context: callers often finish() right after
    public static void showToast(String message, Context context) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        if (message == null || message.equals("")) message = app.getString(R.string.faill);
        Toast.makeText(app, message, Toast.LENGTH_LONG).show();
    }
}
