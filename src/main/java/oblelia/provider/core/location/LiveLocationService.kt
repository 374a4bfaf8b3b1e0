/*
 * Runs as a foreground location service that reports the device's position to coroutine handlers
 * about once a minute. onCreate builds and posts a notification and promotes the service to the
 * foreground. onStartCommand then checks location permissions and registers the service as its own
 * LocationListener. Each fix reaches onLocationChanged, which compares it with the stored
 * lastLocation. The first fix goes to onFirstLocation and later fixes with changed coordinates go
 * to onLocationMoved, both launched in lifecycleScope.
 */
package oblelia.provider.core.location

import oblelia.provider.prod.R
import android.Manifest
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.lifecycleScope
import base.BaseLocationService
import com.freshchat.consumer.sdk.h.e_2
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLogger
import store.AppStore
import tracking.Tracker
import x7.d1
import x7.e0_2
import x7.e1_2
import y7.l_2

class LiveLocationService : BaseLocationService(), LocationListener {
    /**
     * Filled by field injection; as lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var appStore: AppStore

    /**
     * The base result is discarded and null is returned, so clients cannot bind; the service is
     * only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        try {
            // Tapping the notification opens the app's launch activity; FLAG_IMMUTABLE is required
            // for PendingIntents from Android 12 on.
            val contentIntent = PendingIntent.getActivity(
                this,
                0,
                packageManager.getLaunchIntentForPackage(packageName),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Ongoing foreground notification shown while location is tracked
            val builder = e0_2(this, "LIVE_LOCATION")
            builder.f = e0_2.b(getString(R.string.location_channel_title))
            builder.c(2, true)
            builder.t.icon = R.drawable.ic_stat_notification
            builder.c(2, true)
            builder.n = Notification.CATEGORY_SERVICE
            builder.j = 0
            builder.q = 0
            builder.u = true
            builder.g = contentIntent
            // Notification channels exist only from API 26, so the channel is registered only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                e_2.l()
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(e_2.a())
            }

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = builder.a()
            // Uses id 1, the same id later passed to the foreground call, so both refer to one
            // notification.
            notificationManager.notify(1, notification)

            val notificationBu = builder.a()

            // FOREGROUND_SERVICE_TYPE_LOCATION exists from API 29; older devices pass 0.
            val foregroundServiceType =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else 0
            // API 34 and up, API 29 to 33, and older devices each take their own route to
            // foreground status; only the last calls startForeground without a type.
            if (Build.VERSION.SDK_INT >= 34) {
                e1_2.a(this, 1, notificationBu, foregroundServiceType)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                d1.a(this, 1, notificationBu, foregroundServiceType)
            } else {
                startForeground(1, notificationBu)
            }
        } catch (ex: Exception) {
            // Every exception is swallowed, but only ForegroundServiceStartNotAllowedException
            // (API 31+) is logged; the service then carries on without foreground status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ex is ForegroundServiceStartNotAllowedException) {
                    AppLogger.i(ex.message)
                }
            }
        }
        // Runs after the try block whether or not it failed.
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Both fine and coarse permission must be granted; otherwise the service stops and
        // START_NOT_STICKY keeps the system from restarting it.
        if (l_2.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && l_2.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if ((l_2.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED ||
                            l_2.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    // Minimum interval is 60000 ms and minimum distance 0, so updates are paced by
                    // time alone.
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        60000,
                        0F,
                        this
                    )
                }
            } else {
                if (l_2.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED ||
                    l_2.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Before API 31 the provider is picked by coarse accuracy and low power; with
                    // enabledOnly false it may be a disabled provider, and null skips
                    // registration.
                    val criteria = Criteria()
                    criteria.accuracy = Criteria.ACCURACY_COARSE;
                    criteria.powerRequirement = Criteria.POWER_LOW;
                    val provider = locationManager.getBestProvider(criteria, false)
                    if (provider != null) {
                        locationManager.requestLocationUpdates(
                            provider,
                            60000,
                            0F,
                            this
                        )
                    }
                }

            }
            // START_STICKY asks the system to restart the service after it is killed, in which
            // case the intent arrives as null.
            return START_STICKY
        } else {
            stopSelf()
            return START_NOT_STICKY
        }
    }

    /**
     * The interface default passes each location in the batch to the single-location overload
     * below.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    /**
     * Null until the first fix; it decides between the first-fix and moved paths.
     */
    private var lastLocation: Location? = null

    override fun onLocationChanged(location: Location) {

        // Example: first fix (10.0, 20.0) calls onFirstLocation; a repeat (10.0, 20.0) does
        // nothing; (10.0, 20.1) calls onLocationMoved. Doubles are compared exactly, so any jitter
        // counts as movement.
        if (lastLocation == null) {
            // The launched coroutines are cancelled when the service's lifecycle is destroyed.
            lifecycleScope.launch { onFirstLocation(location) }
        } else {
            if (location.latitude != lastLocation!!.latitude || location.longitude != lastLocation!!.longitude) {
                lifecycleScope.launch {
                    onLocationMoved(location)
                }
            }
        }
        // Updated on every callback, including unchanged positions.
        lastLocation = location
    }

}
