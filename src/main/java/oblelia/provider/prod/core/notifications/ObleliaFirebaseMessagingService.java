/*
 * Receives push messages and, only when AppConfig.pushHandlingEnabled is set, routes them.
 * Freshchat messages go straight to the Freshchat SDK. Any other message with a non-empty data map
 * is parsed key by key into an ObleliaNotification, shown in the system tray on a channel picked
 * by a fixed order of checks, and then passed to m_2.y inside a SaveNotificationData built with
 * the repository. Both public fields must be assigned before a message arrives, because reading
 * either one while unset ends in a throw. New push tokens are forwarded to Freshchat.
 */
package oblelia.provider.prod.core.notifications;

import oblelia.provider.prod.R;
import oblelia.provider.prod.core.model.data.notification.ObleliaNotification;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationPriority;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationRedirect;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationSound;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationVibrate;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.RemoteMessage;

import config.AppConfig;

import java.util.Map;
import java.util.NoSuchElementException;

import messaging.BaseMessagingService;
import messaging.NotificationRoute;

import notificationdata.NotificationDataRepository;
import notificationdata.SaveNotificationData;

import notifier.SystemTrayDefaultNotifier;

import qk.w0_2;

import rj.m_2;

import sj.l_2;

public final class ObleliaFirebaseMessagingService extends BaseMessagingService {
    public NotificationDataRepository notificationDataRepository;
    public SystemTrayDefaultNotifier systemTrayDefaultNotifier;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        if (AppConfig.pushHandlingEnabled) {
            if (Freshchat.isFreshchatNotification(remoteMessage)) {
                Freshchat.handleFcmMessage(this, remoteMessage);
            } else {
                Map<String, String> map = remoteMessage.getData();
                l_2.g0(map, "getData(...)");
                if (!map.isEmpty()) {
                    Map<String, String> data = remoteMessage.getData();
                    l_2.g0(data, "getData(...)");
                    // A missing channel_id stays null, and that null is what later keeps a message
                    // out of the chat channel branch.
                    String channelId = data.getOrDefault("channel_id", null);
                    String title = data.getOrDefault("title", "");
                    String header = data.getOrDefault("header", "").toString();
                    String orderIdValue = data.getOrDefault("orderId", "0");
                    // A missing orderId becomes 0, and "42" gives 42; a non-numeric value such as
                    // "12a" throws NumberFormatException, so nothing is shown or saved.
                    int orderId = Integer.parseInt(orderIdValue);
                    String priorityValue = data.getOrDefault("priority", "default");
                    NotificationPriority priority = null;
                    // Picks the first constant whose getValue makes l_2.O return true against the
                    // payload string. When no constant matches, the throw below stops handling,
                    // unlike sound, which falls back.
                    for (NotificationPriority candidate : NotificationPriority.values()) {
                        if (l_2.O(candidate.getValue(), priorityValue)) {
                            priority = candidate;
                            break;
                        }
                    }
                    if (priority == null) {
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                    String body = data.getOrDefault("body", "");
                    String isWinnerValue = data.getOrDefault("isWinner", null);
                    // Only the presence of the key matters for routing: any present value, even
                    // "yes" (parsed to false), gives a non-null Boolean that selects the winner
                    // channel.
                    Boolean isWinner = isWinnerValue != null ? Boolean.valueOf(Boolean.parseBoolean(isWinnerValue)) : null;
                    String paymentSuccededValue = data.getOrDefault("paymentSucceded", null);
                    Boolean paymentSucceded = paymentSuccededValue != null ? Boolean.valueOf(Boolean.parseBoolean(paymentSuccededValue)) : null;
                    // Boolean.parseBoolean returns false for a null argument, so a missing
                    // paymentRequired reads as false rather than null.
                    boolean paymentRequired = Boolean.parseBoolean(data.getOrDefault("paymentRequired", null));
                    String notificationType = data.getOrDefault("type", "");
                    String soundValue = data.getOrDefault("sound", "default");
                    NotificationSound sound = null;
                    for (NotificationSound candidate : NotificationSound.values()) {
                        if (l_2.O(candidate.getValue(), soundValue)) {
                            sound = candidate;
                            break;
                        }
                    }
                    // An unknown sound does not fail; it is replaced by NotificationSound.DEFAULT.
                    if (sound == null) {
                        sound = NotificationSound.DEFAULT;
                    }
                    String vibrateValue = data.getOrDefault("vibrate", "0");
                    NotificationVibrate vibrate = null;
                    for (NotificationVibrate candidate : NotificationVibrate.values()) {
                        if (l_2.O(candidate.getValue(), vibrateValue)) {
                            vibrate = candidate;
                            break;
                        }
                    }
                    // An unknown or missing-but-unmatched vibrate value aborts the whole message
                    // with NoSuchElementException, the same as an unknown priority.
                    if (vibrate == null) {
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                    String redirectValue = data.getOrDefault("redirecting", "else");
                    NotificationRedirect notificationRedirect = null;
                    for (NotificationRedirect candidate : NotificationRedirect.values()) {
                        if (l_2.O(candidate.getValue(), redirectValue)) {
                            notificationRedirect = candidate;
                            break;
                        }
                    }
                    // An unmatched redirecting value leaves notificationRedirect null, and that
                    // null is passed into the notification as is.
                    ObleliaNotification notification = new ObleliaNotification(channelId, orderId, header, priority, body, notificationType, sound, title, isWinner, paymentSucceded, paymentRequired, vibrate, notificationRedirect);
                    // The checks run in a fixed order and the first that holds wins: NEW_ORDER
                    // sound on channel "200", then winner on "300", then payment on "400", then
                    // chat on "500", else "100". For example, a NEW_ORDER message that also
                    // carries channel_id still lands on "200".
                    if (notification.getNotificationSound() == NotificationSound.NEW_ORDER) {
                        SystemTrayDefaultNotifier notifier = getSystemTrayDefaultNotifier();
                        String channelName = getString(R.string.new_order_notification_channel_name);
                        l_2.g0(channelName, "getString(...)");
                        String channelDescription = getString(R.string.new_order_notification_channel_description);
                        l_2.g0(channelDescription, "getString(...)");
                        notifier.showNotification(notification, "200", channelName, channelDescription, new NotificationRoute("home", notification.getOrderId(), false, 12));
                    } else if (notification.getIsWinner() != null) {
                        SystemTrayDefaultNotifier notifier = getSystemTrayDefaultNotifier();
                        String channelName = getString(R.string.winner_notification_channel_name);
                        l_2.g0(channelName, "getString(...)");
                        String channelDescription = getString(R.string.winner_notification_channel_description);
                        l_2.g0(channelDescription, "getString(...)");
                        notifier.showNotification(notification, "300", channelName, channelDescription, new NotificationRoute("home", notification.getOrderId(), false, 12));
                    } else if (notification.getPaymentSucceded() != null) {
                        SystemTrayDefaultNotifier notifier = getSystemTrayDefaultNotifier();
                        String channelName = getString(R.string.payment_notification_channel_name);
                        l_2.g0(channelName, "getString(...)");
                        String channelDescription = getString(R.string.payment_notification_channel_description);
                        l_2.g0(channelDescription, "getString(...)");
                        // Only the payment branch routes to "details" and passes true and 4 to
                        // NotificationRoute; every other branch passes false and 12.
                        notifier.showNotification(notification, "400", channelName, channelDescription, new NotificationRoute("details", notification.getOrderId(), true, 4));
                    } else if (notification.getChannelId() != null) {
                        SystemTrayDefaultNotifier notifier = getSystemTrayDefaultNotifier();
                        String channelName = getString(R.string.chat_notification_channel_name);
                        l_2.g0(channelName, "getString(...)");
                        String channelDescription = getString(R.string.chat_notification_channel_description);
                        l_2.g0(channelDescription, "getString(...)");
                        notifier.showNotification(notification, "500", channelName, channelDescription, new NotificationRoute("chat", notification.getOrderId(), false, 12));
                    } else {
                        SystemTrayDefaultNotifier notifier = getSystemTrayDefaultNotifier();
                        String channelName = getString(R.string.default_notification_channel_name);
                        l_2.g0(channelName, "getString(...)");
                        String channelDescription = getString(R.string.default_notification_channel_description);
                        l_2.g0(channelDescription, "getString(...)");
                        notifier.showNotification(notification, "100", channelName, channelDescription, new NotificationRoute("home", notification.getOrderId(), false, 12));
                    }
                    // Runs after the tray notification has already been shown, so an unset
                    // repository throws only once the user has seen the message.
                    NotificationDataRepository repository = this.notificationDataRepository;
                    if (repository == null) {
                        l_2.l1("notificationDataRepository");
                        throw null;
                    }
                    // Every parsed message reaches this call, whichever channel branch ran above.
                    m_2.y(w0_2.a, null, 0, new SaveNotificationData(repository, notification, null), 3);
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        l_2.h0(token, "token");
        // Each new token goes only to Freshchat; no other registration happens here.
        Freshchat.getInstance(this).setPushRegistrationToken(token);
    }

    /**
     * Returns the injected notifier. If it was never assigned, it calls l_2.l1 with the field name
     * and then throws, so callers never get null.
     */
    public final SystemTrayDefaultNotifier getSystemTrayDefaultNotifier() {
        SystemTrayDefaultNotifier systemTrayDefaultNotifier = this.systemTrayDefaultNotifier;
        if (systemTrayDefaultNotifier != null) {
            return systemTrayDefaultNotifier;
        }
        l_2.l1("systemTrayDefaultNotifier");
        throw null;
    }
}
