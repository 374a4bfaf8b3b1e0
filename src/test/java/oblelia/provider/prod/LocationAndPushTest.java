/*
 * Robolectric tests cover the provider app's background work: the location service that reports
 * the provider's position to the backend, and the Firebase messaging service that turns pushes
 * into notifications. The location tests take the service intent a component started and build
 * that service themselves, since Robolectric records start requests without running them. The push
 * test feeds a table of data maps to onMessageReceived, checks each notification's content intent
 * and then opens the screen it targets.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.OrderPendingActivity;
import oblelia.provider.prod.Activity.OrderWinnerLooser;
import oblelia.provider.prod.Activity.OrderworkingActivity;
import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.Models.Not;
import oblelia.provider.prod.Serives.services.LocationUpdaterService;
import oblelia.provider.prod.Serives.services.MyFirebaseMessagingService;
import oblelia.provider.prod.caching.LoginSession;

@RunWith(RobolectricTestRunner.class)
public class LocationAndPushTest {

    @Test
    public void simulatedLocationReachesTheBackend() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the fine location permission granted, creating MainActivity must request
        // LocationUpdaterService; the recorded intent is then used to create that service.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(LocationUpdaterService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationUpdaterService.class, service).create();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.75);
        location.setLongitude(46.72);
        location.setTime(System.currentTimeMillis());
        // The simulated fix is delivered through the shadow LocationManager to the listeners
        // registered with it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The main looper clock moves on six seconds so work posted with a delay within that span
        // runs before the backend is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // location(1) holds latitude at index 0 and longitude at index 1, as the two checks read
        // it.
        Robo.waitFor(() -> backend.location(1)[0] == 24.75);
        assertEquals(46.72, backend.location(1)[1], 0);
    }

    @Test
    public void destroyedLocationServiceIsRestartedOnlyWhileSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        Robo.signIn(Robo.backend(), "0500000001");
        // Creating and destroying the service while signed in must start it again; the looper is
        // idled so anything posted from onDestroy runs first.
        Robolectric.buildService(LocationUpdaterService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationUpdaterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After the session is cleared and the record of started services emptied, the same
        // destroy must start nothing, so getNextStartedService returns null.
        LoginSession.clearData(app);
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(LocationUpdaterService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachPushShowsItsNotificationAndOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robo.signIn(Robo.backend(), "0500000001");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row holds the push data as comma-separated key=value pairs, the activity its
        // notification must open, an extra key to check or null to skip, and that extra's expected
        // value. Values may not contain a comma or an equals sign, since pairs are split on both.
        // Rows differ in how keys combine: orderId 202 opens MainActivity with
        // redirecting=orderDetailsPage but OrderPendingActivity without it, and
        // sound=orderReminder opens SplashActivity where newOrder opens MainActivity.
        Object[][] pushes = {
                {"redirecting=NewOrdersPage,sound=newOrder,title=New order,header=A new order", MainActivity.class, "pos", 0},
                {"redirecting=NewOrdersPage,sound=orderReminder,title=Reminder,header=Order waits", SplashActivity.class, null, null},
                {"winner=true,orderId=201,title=You won,body=Order 201,text=Go", OrderPendingActivity.class, "ID", "201"},
                {"winner=false,orderId=101,title=Waiting,body=Order 101,text=Wait,timer=30", OrderWinnerLooser.class, "ID", "101"},
                {"paymentSucceded=true,orderId=205,paymentMethodId=2,title=Paid,header=Order 205", OrderworkingActivity.class, "paymentMethodId", 2},
                {"orderId=202,redirecting=orderDetailsPage,title=Order,header=Order 202", MainActivity.class, null, null},
                {"orderId=202,title=Order,body=Order 202", OrderPendingActivity.class, "ID", "202"},
                {"redirecting=NewOrdersPage,orderId=203,title=Order,header=Order 203", OrderPendingActivity.class, "ID", "203"},
        };
        for (Object[] push : pushes) {
            // Notifications are cleared first so index 0 below is the one this push posted.
            manager.cancelAll();
            RemoteMessage.Builder message = new RemoteMessage.Builder("provider");
            for (String pair : ((String) push[0]).split(",")) message.addData(pair.split("=")[0], pair.split("=")[1]);
            service.onMessageReceived(message.build());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            // getSavedIntent reads back the intent wrapped in the notification's PendingIntent.
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(((Class<?>) push[1]).getName(), intent.getComponent().getClassName());
            // get returns the boxed extra, so the expected value must match its type: the Integer
            // 2 for paymentMethodId and the String "201" for ID.
            if (push[2] != null) assertEquals(push[3], intent.getExtras().get((String) push[2]));
            // Setting up the target activity with that intent checks it can be opened from the
            // notification.
            Robolectric.buildActivity(((Class<? extends Activity>) push[1]), intent).setup();
        }
        // After eight pushes the stored list, decoded from JSON as Not[], has three entries, so
        // only some pushes are saved.
        assertEquals(3, new Gson().fromJson(LoginSession.getnotifications(app), Not[].class).length);
    }
}
