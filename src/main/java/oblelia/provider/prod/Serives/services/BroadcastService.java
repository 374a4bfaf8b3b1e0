/*
 * Runs one CountDownTimer per service instance. The timer's length comes from
 * OrderWinnerLooser.millisFuture and its step from OrderWinnerLooser.interval, both read once in
 * onCreate. Every tick and the finish go through send, which puts the remaining milliseconds in
 * the extra "countdown" of a broadcast limited to this app's package.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.Activity.OrderWinnerLooser;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

// the countdown of OrderWinnerLooser: broadcasts the millis left every interval, stops when the time is up
public class BroadcastService extends Service {

    private static final String TAG = "BroadcastService";
    private static final String COUNTDOWN_BR = "your_package_name.countdown_br";

    private CountDownTimer countDownTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "Starting timer...");
        // The two values are passed in when the service is created, so changing them afterwards
        // does not change a countdown that is already running.
        countDownTimer = new CountDownTimer(OrderWinnerLooser.millisFuture, OrderWinnerLooser.interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                send(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "Timer finished");
                // Sends 0 so receivers see the end of the countdown before the service stops
                // itself.
                send(0L);
                stopSelf();
            }
        };
        countDownTimer.start();
    }

    private void send(long millisUntilFinished) {
        Intent intent = new Intent(COUNTDOWN_BR);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("countdown", millisUntilFinished);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks whether the service ends through stopSelf or is
        // stopped from outside.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
