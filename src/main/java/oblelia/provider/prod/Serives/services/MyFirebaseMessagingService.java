/*
 * Turns incoming push data messages into system notifications, choosing the screen to open, the
 * notification channel and the sound from the payload. onMessageReceived sorts each message by
 * searching the text of its data map for marker words, builds an Intent carrying the order id and
 * hands it to show_not. show_not wraps that Intent in a PendingIntent, sets up a channel on
 * Android O and later, and posts the notification. Some branches also post events on the default
 * EventBus so open screens can react, and one branch appends an entry to the notification list
 * kept by LoginSession. A SharedPreferences file named messageshared supplies a stored order id
 * that decides which extra events are posted.
 */
package oblelia.provider.prod.Serives.services;

import oblelia.provider.prod.Activity.CreateRecieptThirdStep;
import oblelia.provider.prod.Activity.LocationPermissionActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.OrderPendingActivity;
import oblelia.provider.prod.Activity.OrderWinnerLooser;
import oblelia.provider.prod.Activity.OrderworkingActivity;
import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.Helper.VariableListener;
import oblelia.provider.prod.Models.Not;
import oblelia.provider.prod.Models.WinnerModel;
import oblelia.provider.prod.R;
import oblelia.provider.prod.caching.LoginSession;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private VariableListener listner;
    SharedPreferences messageshared;
    /**
     * Channel id passed to show_not in the NewOrdersPage case without a sound field. It starts as
     * "10001" and is overwritten by the newOrder, orderReminder and orderWinner branches, so on
     * this service instance it keeps the last value set.
     */
    String NOTIFICATION_CHANNEL_ID = "10001";
    Intent intent;
    String title, type, messageBody;
    JSONObject obj;
    double latitude, longitude;
    int x = 0;

    SharedPreferences loginFile;
    String id;
    String operationId;

    private static String filename = "mlogin";
    SharedPreferences storedata;


    @Override
    public void onNewToken(String s) {
    }

    /**
     * Called by Firebase for each incoming message that has a data payload. Exceptions other than
     * JSONException are not caught here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("noti_hhbh",remoteMessage.getData().toString());
        Random r = new Random();
        // Read on every message; its "id" entry is compared with the payload's orderId in the
        // first three branches.
        messageshared = getSharedPreferences("messageshared", Context.MODE_PRIVATE);
        // nextInt(8999) yields 0..8998, so the id falls in 1000..9998. It serves as the
        // notification id only in the NewOrdersPage and fallback branches, and as the id of the
        // stored Not entry.
        int order_id = r.nextInt(9999 - 1000) + 1000;

        // Branches are picked by substring search over the map's toString, which covers both keys
        // and values, so their order matters: any message mentioning "winner" lands here even if
        // it also holds "paymentSucceded". The match is case-sensitive, so a key such as
        // "orderWinner" alone does not trigger it.
        if (remoteMessage.getData().toString().contains("winner")) {
            Log.e("da5al_winner", "onMessageReceived: ");

            // FCM data values are strings, so getBoolean and getInt below rely on JSONObject
            // coercing text such as "true" or "4521". A value that cannot be coerced throws
            // JSONException, and the catch drops the message without a notification.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);
            try {
                // A winner value of true opens the pending-order screen; false opens
                // OrderWinnerLooser with the whole payload.
                if (jsonObject.getBoolean("winner")) {
                    // When the stored id differs from this order, only the notification is shown.
                    // When it matches, the same notification is shown and a WinnerModel.DataBean
                    // carrying winner and text is posted; a missing "text" field then throws after
                    // the notification is already out.
                    if (!messageshared.getString("id", "").equals(jsonObject.getString("orderId"))) {
                        Intent intent = new Intent(getApplicationContext(), OrderPendingActivity.class);
                        intent.putExtra("ID", jsonObject.getString("orderId"));
                        intent.putExtra("not", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // orderId doubles as the notification id and the PendingIntent request
                        // code, so two messages for order 4521 leave a single notification, the
                        // newer one.
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("body"), "newOrder", jsonObject.getInt("orderId"), path);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), OrderPendingActivity.class);
                        intent.putExtra("ID", jsonObject.getString("orderId"));
                        intent.putExtra("not", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("body"), "newOrder", jsonObject.getInt("orderId"), path);
                        WinnerModel.DataBean dataBean = new WinnerModel.DataBean();
                        dataBean.winner = jsonObject.getBoolean("winner");
                        dataBean.text = jsonObject.getString("text");
                        EventBus.getDefault().post(dataBean);
                    }


                } else {
                    if (!messageshared.getString("id", "").equals(jsonObject.getString("orderId"))) {
                        Intent intent = new Intent(getApplicationContext(), OrderWinnerLooser.class);
                        // The payload is wrapped as {"data": <payload>}, for example
                        // {"data":{"winner":"false","orderId":"77",...}}.
                        intent.putExtra("DATA", "{\"data\":" + jsonObject + "}");
                        intent.putExtra("ID", jsonObject.getString("orderId"));
                        intent.putExtra("not", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("body"), "newOrder", jsonObject.getInt("orderId"), path);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), OrderWinnerLooser.class);
                        intent.putExtra("DATA", "{\"data\":" + jsonObject + "}");
                        intent.putExtra("ID", jsonObject.getString("orderId"));
                        intent.putExtra("not", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("body"), "newOrder", jsonObject.getInt("orderId"), path);
                        WinnerModel.DataBean dataBean = new WinnerModel.DataBean();
                        dataBean.winner = jsonObject.getBoolean("winner");
                        dataBean.text = jsonObject.getString("text");
                        EventBus.getDefault().post(dataBean);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (remoteMessage.getData().toString().contains("paymentSucceded")) {
            // Posted for every payment message before any parsing, so subscribers hear of it even
            // if a field turns out to be missing.
            EventBus.getDefault().post("dddd");
            try {
                Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);

                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                // Both outer branches build the same Intents; only the matching-id branch also
                // posts the paymentSucceded value at the end. The body text here comes from
                // "header", not "body".
                if (!messageshared.getString("id", "").equals(jsonObject.getString("orderId"))) {
                    // Success opens the working-order screen. Failure opens
                    // CreateRecieptThirdStep, which receives the id under "orderId" rather than
                    // "ID", plus an empty "reject" marker.
                    if (jsonObject.getBoolean("paymentSucceded")) {
                        Intent intent = new Intent(getApplicationContext(), OrderworkingActivity.class);
                        intent.putExtra("paymentSucceded", true);
                        intent.putExtra("ID", jsonObject.getString("orderId"));
                        // paymentMethodId must be readable as an int, or the catch drops the
                        // message.
                        intent.putExtra("paymentMethodId", jsonObject.getInt("paymentMethodId"));
                        intent.putExtra("not", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), "newOrder", jsonObject.getInt("orderId"), path);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), CreateRecieptThirdStep.class);
                        intent.putExtra("orderId", jsonObject.getString("orderId"));
                        intent.putExtra("paymentSucceded", false);
                        intent.putExtra("paymentMethodId", jsonObject.getInt("paymentMethodId"));
                        intent.putExtra("reject", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), "newOrder", jsonObject.getInt("orderId"), path);

                    }


                } else {
                    if (jsonObject.getBoolean("paymentSucceded")) {
                        Intent intent = new Intent(getApplicationContext(), OrderworkingActivity.class);
                        intent.putExtra("ID", jsonObject.getString("orderId"));
                        intent.putExtra("not", "");
                        intent.putExtra("paymentMethodId", jsonObject.getInt("paymentMethodId"));
                        intent.putExtra("paymentSucceded", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), "newOrder", jsonObject.getInt("orderId"), path);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), CreateRecieptThirdStep.class);
                        intent.putExtra("orderId", jsonObject.getString("orderId"));
                        intent.putExtra("reject", "");
                        intent.putExtra("paymentSucceded", false);
                        intent.putExtra("paymentMethodId", jsonObject.getInt("paymentMethodId"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), "newOrder", jsonObject.getInt("orderId"), path);

                    }
                    // Posts the raw string value, for example "true", not a Boolean.
                    EventBus.getDefault().post(jsonObject.getString("paymentSucceded"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (remoteMessage.getData().toString().contains("orderId") && !remoteMessage.getData().toString().contains("NewOrdersPage")) {
            // Reached for messages that hold "orderId", mention neither winner nor
            // paymentSucceded, and do not contain NewOrdersPage.
            Log.e("da5al_winner", "onMessageReceived: ");

            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);
            try {

                // A redirecting value of orderDetailsPage takes priority over the stored-id check
                // and opens MainActivity on a cleared task, with "header" as the body text.
                if (jsonObject.has("redirecting") && jsonObject.getString("redirecting").equals("orderDetailsPage")) {
                    Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), "newOrder", jsonObject.getInt("orderId"), uri);

                } else if (!messageshared.getString("id", "").equals(jsonObject.getString("orderId"))) {
                    Intent intent = new Intent(getApplicationContext(), OrderPendingActivity.class);
                    intent.putExtra("ID", jsonObject.getString("orderId"));
                    intent.putExtra("not", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    show_not(intent, jsonObject.getString("title"), jsonObject.getString("body"), "newOrder", jsonObject.getInt("orderId"), path);

                } else {
                    Intent intent = new Intent(getApplicationContext(), OrderPendingActivity.class);
                    intent.putExtra("ID", jsonObject.getString("orderId"));
                    intent.putExtra("not", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    show_not(intent, jsonObject.getString("title"), jsonObject.getString("body"), "newOrder", jsonObject.getInt("orderId"), path);
                    WinnerModel.DataBean dataBean = new WinnerModel.DataBean();
                    // optBoolean and optString default to false and "", so this branch tolerates
                    // payloads without winner or text, unlike the winner branch.
                    dataBean.winner = jsonObject.optBoolean("winner");
                    dataBean.text = jsonObject.optString("text");
                    EventBus.getDefault().post(dataBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (remoteMessage.getData().toString().contains("NewOrdersPage")) {

            // The "sound" field picks the channel, tone and target screen. The random order_id is
            // the notification id, so each such message gets a fresh id in 1000..9998 instead of
            // reusing orderId.
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                Intent intent;
                if (jsonObject.has("sound")) {
                    // newOrder uses the raw neworder tone and opens MainActivity with pos 0 on a
                    // cleared task, then posts "dddd" once the notification is out.
                    if (jsonObject.getString("sound").equals("newOrder")) {
                        Log.e("noti_hhbh","neworder");
                        NOTIFICATION_CHANNEL_ID = "newOrder";
                        Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);

                        intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("pos", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), jsonObject.getString("sound"), order_id, path);
                        EventBus.getDefault().post("dddd");
                    } else if (jsonObject.getString("sound").equals("orderReminder")) {
                        // orderReminder uses the raw orderreminder tone and opens SplashActivity.
                        NOTIFICATION_CHANNEL_ID = "orderReminder";
                        Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.orderreminder);

                        intent = new Intent(getApplicationContext(), SplashActivity.class);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), jsonObject.getString("sound"), order_id, path);


                    } else {
                        // Any other sound value uses the default notification tone and names the
                        // channel after that value, so each distinct value creates its own channel
                        // on Android O and later.
                        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        intent = new Intent(getApplicationContext(), SplashActivity.class);
                        show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), jsonObject.getString("sound"), order_id, path);

                    }
                } else {


                    // Without a sound field, the notification opens OrderPendingActivity for
                    // orderId with the default tone. The channel becomes "orderWinner" when that
                    // key is present; otherwise it is whatever NOTIFICATION_CHANNEL_ID already
                    // held.
                    if (jsonObject.has("orderWinner")) {
                        NOTIFICATION_CHANNEL_ID = "orderWinner";
                        Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);

                        Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);

                    }
                    Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    intent = new Intent(getApplicationContext(), OrderPendingActivity.class);
                    intent.putExtra("ID", jsonObject.getString("orderId"));
                    show_not(intent, jsonObject.getString("title"), jsonObject.getString("header"), NOTIFICATION_CHANNEL_ID, order_id, path);

                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // TypeToken keeps the generic ArrayList<Not> type, so Gson builds Not objects
                // rather than maps.
                Type type = new TypeToken<ArrayList<Not>>() {
                }.getType();
                // The stored list is read, an entry with the random order_id is appended and the
                // whole list is written back. This happens only for NewOrdersPage messages and
                // only when no JSONException was thrown above.
                ArrayList<Not> listData = new Gson().fromJson(LoginSession.getnotifications(getApplicationContext()), type);
                Not not = new Not();
                not.id = order_id;
                listData.add(not);
                LoginSession.addnotifications(getApplicationContext(),new Gson().toJson(listData));


            } catch (JSONException e) {
                e.printStackTrace();
            }



            remoteMessage.getData();


        } else {
            // Fallback for messages matching none of the markers: a plain notification opening
            // LocationPermissionActivity with request code 0, the fixed "Important" channel and
            // the random id, so these fallbacks do not replace one another.
            Intent intent = new Intent(getApplicationContext(), LocationPermissionActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent,
                    0);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcherrrrrrrrr)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setContentIntent(pendingIntent);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O. Creating "Important" again on later messages
            // leaves the existing channel's settings as they were.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("Important", "Important Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder.setChannelId("Important");

            }
            notificationManager.notify(order_id /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Builds and posts one notification. order_id is both the PendingIntent request code and the
     * notification id, and FLAG_ONE_SHOT lets the PendingIntent be sent only once. type names the
     * channel on Android O and later, and path is the tone on older versions and for channels
     * other than newOrder and orderReminder.
     */
    private void show_not(Intent intent, String title, String body, String type, int order_id, Uri path) {
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), order_id, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.mipmap.ic_launcherrrrrrrrr);

        NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        // Lollipop and later also get the launcher bitmap as the large icon and BigTextStyle, so
        // long bodies can expand; older versions get the plain form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcherrrrrrrrr)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true).setSound(path)


                    .setContentIntent(resultPendingIntent);
        } else {
            mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcherrrrrrrrr)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(path)
                    .setContentIntent(resultPendingIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Marks the channel sound as alarm audio rather than ordinary notification audio.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            // Configure the notification channel.

            NotificationChannel notificationChannel = new NotificationChannel(type, type, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(false);
            notificationChannel.setDescription(type);
            // The two known channel types always use their raw tones, whatever path was passed in.
            if (type.equals("newOrder")) {
                path = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + getApplicationContext().getPackageName() + "/" + R.raw.neworder);

            } else if (type.equals("orderReminder")) {
                path = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + getApplicationContext().getPackageName() + "/" + R.raw.orderreminder);

            }
            // Android applies a channel's sound and importance only when the channel is first
            // created. Later calls with the same id can update the name and description but keep
            // the original tone.
            notificationChannel.setSound(path, audioAttributes);
            notificationChannel.setShowBadge(false);
            mBuilder.setChannelId(type);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }
        Random r = new Random();
        int order_id2 = r.nextInt(9999 - 1000) + 1000;
        // Posting with an id that is already showing replaces that notification.
        mNotifyMgr.notify(order_id, mBuilder.build());
    }


    /**
     * Reports whether this process is in the foreground or visible, by letting ActivityManager
     * fill a RunningAppProcessInfo for the calling process and checking its importance.
     */
    public boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }

}
