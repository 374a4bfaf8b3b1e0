/*
 * Runs in the foreground and, on a Handler loop, PUTs LocationUpdaterService's static latitude and
 * longitude to the server once a minute. It reads no location itself; it sends whatever the other
 * service last stored. It skips the send while both values are still 0. The first send happens one
 * full interval after creation, and onDestroy ends the loop by removing the callback.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.api.APIModel;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

// Sends the provider's location (kept by LocationUpdaterService) to the server every minute
public class LocationUpdater3Service extends Service {

    private static final String TAG = "LocationUpdater3Service";
    private static final int NOTIFICATION_ID = 1003;
    private static final long SEND_INTERVAL = 60000;

    /**
     * Created along with the service, so the runnable is posted to the looper of the thread that
     * constructed it.
     */
    private final Handler handler = new Handler();
    private final Runnable sendLocation = new Runnable() {
        @Override
        public void run() {
            sendLocationData();
            // Posting itself again after each run keeps the loop going every 60000 ms, whether or
            // not the request succeeded.
            handler.postDelayed(this, SEND_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        startForeground(NOTIFICATION_ID, LocationUpdaterService.foregroundNotification(this));
        handler.postDelayed(sendLocation, SEND_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    private void sendLocationData() {
        // Both values are 0 until LocationUpdaterService stores a fix, since static doubles start
        // at 0; nothing is sent until then.
        if (LocationUpdaterService.latitude == 0 && LocationUpdaterService.longitude == 0) return;
        // The coordinates are turned into text by string concatenation. For example, 24.7 and 46.6
        // give provider/updateLocation/24.7/46.6.
        APIModel.putMethod1(getApplicationContext(), "provider/updateLocation/" + LocationUpdaterService.latitude + "/" + LocationUpdaterService.longitude, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "updateLocation failed: " + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e(TAG, "location sent");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Without this, the posted runnable would keep sending after the service is destroyed.
        handler.removeCallbacks(sendLocation);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
