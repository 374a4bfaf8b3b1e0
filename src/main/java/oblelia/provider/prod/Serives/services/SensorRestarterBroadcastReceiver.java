/*
 * Restarts the background services when its broadcast arrives, but only for a logged-in user. It
 * reads the stored login JSON from the LOGIN_FILE preferences and, if that is non-empty, starts
 * LocationUpdaterService and MyFirebaseMessagingService.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.caching.LoginSession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SensorRestarterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(SensorRestarterBroadcastReceiver.class.getSimpleName(), "Service Stops! Oooooooooooooppppssssss!!!!");
        LoginSession.loginFile = context.getSharedPreferences("LOGIN_FILE", context.MODE_PRIVATE);
        String  data = LoginSession.loginFile.getString("json", "");
        // the stored login data may hold credentials, so only its presence is logged
        Log.e("data", "login data present: " + !data.equals(""));
// An empty string, which is also the default when no json entry exists, counts as not logged in.
if(!data.equals("")){
       context.startService(new Intent(context, LocationUpdaterService.class));
       context.startService(new Intent(context, MyFirebaseMessagingService.class));

}
    }
}
