/*
 * Keeps the provider's latest position in two static fields and in LatLngHelper. It listens to the
 * GPS and network providers every 20 seconds under a foreground notification. On creation it seeds
 * these from the newest cached fix, so readers such as LocationUpdater3Service can have a value
 * before the first live update. The static helpers at the bottom are shared with the other
 * location services: permission check, two-provider registration, last-fix lookup and notification
 * builder.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.R;
import oblelia.provider.prod.caching.LatLngHelper;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

// Follows the provider's location while signed in (latitude/longitude, LatLngHelper); restarted by
// SensorRestarterBroadcastReceiver when it is destroyed
public class LocationUpdaterService extends Service implements LocationListener {

    private static final String TAG = "LocationUpdaterService";
    private static final String CHANNEL_ID = "location";
    /**
     * Foreground notification id; the other location services use 1002 and 1003.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final int LOCATION_INTERVAL = 20000;
    /**
     * A minimum distance of 0 means updates are limited only by the time interval.
     */
    private static final float LOCATION_DISTANCE = 0f;

    /**
     * Static so other services can read the last fix without binding. Both stay 0 until the first
     * fix, which LocationUpdater3Service takes as no position.
     */
    public static double latitude, longitude;

    private LocationManager mLocationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        startForeground(NOTIFICATION_ID, foregroundNotification(this));
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        requestLocationUpdates(this, mLocationManager, LOCATION_INTERVAL, this);
        // The cached fix is null when no provider has one or when permission is missing; then the
        // fields keep their previous values.
        Location last = lastKnownLocation(this, mLocationManager);
        if (last != null) onLocationChanged(last);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY: the system recreates the service after killing it, which runs onCreate and
        // registers again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) return;
        Log.e("test_location", "onLocationChanged: " + location.getLatitude() + "----" + location.getLongitude());
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Also persisted through LatLngHelper with the application context.
        LatLngHelper.setLatLng(getApplicationContext(), latitude, longitude);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Removes this instance's listener; a new instance registers its own in onCreate.
        if (mLocationManager != null) mLocationManager.removeUpdates(this);
        Intent restart = new Intent(this, SensorRestarterBroadcastReceiver.class);
        // An explicit intent with this action, delivered to SensorRestarterBroadcastReceiver.
        restart.setAction("oblelia.provider.prod.RestartLocationService");
        sendBroadcast(restart);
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

    static boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission is enough. With coarse only, the GPS registration can
        // throw SecurityException, which the helpers below catch.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // GPS and network updates, when the permission is granted
    static void requestLocationUpdates(Context context, LocationManager manager, long interval, LocationListener listener) {
        if (manager == null || !hasLocationPermission(context)) {
            Log.e(TAG, "no location permission");
            return;
        }
        // Each provider is tried on its own, so a missing or refused one does not stop the other
        // from being registered.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                manager.requestLocationUpdates(provider, interval, LOCATION_DISTANCE, listener);
            } catch (SecurityException | IllegalArgumentException ex) {
                Log.e(TAG, provider + " provider not available: " + ex.getMessage());
            }
        }
    }

    static Location lastKnownLocation(Context context, LocationManager manager) {
        if (manager == null || !hasLocationPermission(context)) return null;
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the newer fix by getTime. For example, a GPS fix stamped 1000 loses to a
                // network fix stamped 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            } catch (SecurityException | IllegalArgumentException ex) {
                Log.e(TAG, provider + " provider not available: " + ex.getMessage());
            }
        }
        return best;
    }

    // the notification the location services run under (foreground)
    static Notification foregroundNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on. Creating an existing channel id again
        // does not duplicate it, so each location service can call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity. PendingIntents must state a mutability flag
        // when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // setOngoing keeps the user from swiping the notification away while the service runs.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcherrrrrrrrr)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.location_tracking))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }
}
