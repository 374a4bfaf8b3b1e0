/*
 * Keeps the last device position up to date while the service runs. onCreate registers two inner
 * listeners, one on the network provider and one on GPS, each asking for updates at most every 20
 * seconds with no minimum distance; every fix is stored through LatLngHelper and in the lati and
 * longi fields. onStartCommand returns START_STICKY so the system restarts the service after
 * killing it, and onDestroy unregisters the listeners.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.caching.LatLngHelper;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class My_Service extends Service implements android.location.LocationListener{

    private static final String TAG = "My_Service";
    private LocationManager mLocationManager = null;
    /**
     * Minimum time between updates in milliseconds (20000 ms = 20 s). A LOCATION_DISTANCE of 0
     * means updates are not filtered by distance moved.
     */
    private static final int LOCATION_INTERVAL = 20000;
    private static final float LOCATION_DISTANCE = 0f;
double lati ,longi;

    Location location = null;
    /**
     * Index 0 listens to GPS and index 1 to the network provider; onCreate and onDestroy rely on
     * this order.
     */
    LocationListener []mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;

    }

    @Override
    public void onCreate()
    {
        Log.e(TAG, "onCreate");
        initializeLocationManager();
        // Each provider is registered in its own try, so a missing permission or provider skips
        // only that one; the network listener goes first. Without location permission, the
        // SecurityException is logged and the service keeps running with no updates.
        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.e(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "network provider does not exist, " + ex.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.e(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    // Without either location permission, the method returns before removing any
                    // listener. The check runs on each loop pass but only takes effect on the
                    // first.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.e(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
    }
    @Override
    public void onLocationChanged(Location location) {

        // Only updates lati and longi, unlike the inner listeners, which also save the fix through
        // LatLngHelper.
        if (location != null) {

            lati=location.getLatitude();
            longi=location.getLongitude();

        }

    }
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        // The manager is fetched once and reused by both registrations and by onDestroy.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private class LocationListener  implements android.location.LocationListener
    {
        Location mLastLocation;
        public LocationListener(String providerss)
        {
            Log.e("locationlistener","LocationListener "+providerss);

            // Seeded with an empty Location tagged with the provider name; set() below copies each
            // new fix into it.
            mLastLocation = new Location(providerss);
        }
        @Override
        public void onLocationChanged(Location location)
        {
            Log.e("test_location", "onLocationChanged: "+location.getLatitude() + "----" + location.getLongitude());
// GPS and network fixes are stored through the same LatLngHelper call and overwrite each other, so
// the last fix to arrive wins.
LatLngHelper.setLatLng(getApplicationContext(),location.getLatitude(),location.getLongitude());
            mLastLocation.set(location);
            lati=location.getLatitude();
            longi=location.getLongitude();

        }
        @Override
        public void onProviderDisabled(String provider)
        {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }
        @Override
        public void onProviderEnabled(String provider)
        {
            Log.e(TAG, "onProviderEnabled: " + provider);

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }



}
