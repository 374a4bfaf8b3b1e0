/*
 * Runs as a foreground service that asks for GPS and network fixes every ten seconds. It compares
 * each fix with the customer position stored in the "map" preferences. Those preferences are read
 * again on every fix, so new order data written there is used without a restart. The first fix in
 * range sends one PUT of the stored status for the stored order id, and the sent flag ignores
 * later fixes while that request is out. A success, or a failure other than 401 or 0, stops the
 * service, and onDestroy then removes the location listener.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.api.APIModel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

// The trip to the customer: OrderPendingActivity writes the order (prefs "map": id, lat, lng and the next status);
// when the provider is within ARRIVED_METERS of the customer the order moves to that status once and the service stops
public class LocationUpdater1Service extends Service implements LocationListener {

    private static final String TAG = "LocationUpdater1Service";
    /**
     * Differs from the ids 1001 and 1003 used by the other location services, so each has its own
     * notification.
     */
    private static final int NOTIFICATION_ID = 1002;
    /**
     * Milliseconds between requested updates: 10000 is ten seconds.
     */
    private static final int LOCATION_INTERVAL = 10000;
    /**
     * Metres. A fix 150 m from the customer counts as arrived; one 250 m away does not.
     */
    private static final float ARRIVED_METERS = 200f;

    private LocationManager mLocationManager;
    /**
     * Set before the request goes out and cleared only when it fails with status 0, so later fixes
     * are ignored while a request is pending or after it has succeeded.
     */
    private boolean sent = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        startForeground(NOTIFICATION_ID, LocationUpdaterService.foregroundNotification(this));
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Without location permission requestLocationUpdates registers nothing, so
        // onLocationChanged is never called.
        LocationUpdaterService.requestLocationUpdates(this, mLocationManager, LOCATION_INTERVAL, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // registers again with sent back at false.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null || sent) return;
        SharedPreferences map = getSharedPreferences("map", MODE_PRIVATE);
        String id = map.getString("id", "");
        String status = map.getString("status", "");
        double lat, lng;
        // A missing or non-numeric lat or lng throws NumberFormatException and the fix is skipped.
        try {
            lat = Double.parseDouble(map.getString("lat", ""));
            lng = Double.parseDouble(map.getString("lng", ""));
        } catch (NumberFormatException e) {
            return;
        }
        // Both the order id and the target status are needed to build the request path.
        if (id.equals("") || status.equals("")) return;
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0].
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng, distance);
        Log.e(TAG, "distance to the customer: " + distance[0]);
        if (distance[0] <= ARRIVED_METERS) {
            // Set before the asynchronous call, so fixes that arrive while it is pending do not
            // send a second request.
            sent = true;
            changeStatus(id, status);
        }
    }

    private void changeStatus(final String id, final String status) {
        // The id and status go into the path unchanged after APIModel.BASE_URL. For example, id
        // 101 and status 3 give providerApp/orderChangeStatus/101/3 followed by the query.
        APIModel.putMethod1(getApplicationContext(), "providerApp/orderChangeStatus/" + id + "/" + status + "?SECURITY_API=YOUR_SECURITY_API_KEY", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e(TAG, "arrived: order " + id + " -> " + status);
                stopSelf();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "orderChangeStatus failed: " + statusCode + " " + responseString);
                if (statusCode == 401) {
                    // On 401 the retry is queued through APIModel.handleFailure and runs after a
                    // token refresh; sent stays true until then.
                    APIModel.handleFailure(getApplicationContext(), statusCode, responseString, new APIModel.RefreshTokenListener() {
                        @Override
                        public void onRefresh() {
                            changeStatus(id, status);
                        }
                    });
                } else if (statusCode == 0) {
                    // no network: try again on the next location
                    sent = false;
                } else {
                    // Any other error stops the service without a retry, and onDestroy removes the
                    // listener.
                    stopSelf();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters so no further fix reaches a destroyed service.
        if (mLocationManager != null) mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
