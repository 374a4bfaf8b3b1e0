/*
 * Immutable notification payload of thirteen fields: channel, order id, header, body, type, title,
 * the sound, priority, vibrate and redirect enums, and three optional Boolean flags. The
 * constructor passes header, body, type, sound and title to Guards.checkNotNullParameter with
 * their names, while the remaining fields are stored as given and may be null. equals, hashCode
 * and toString all walk the fields in declaration order, so adding a field means updating all
 * three together. Only some fields have getters here; header, type, paymentRequired and
 * redirecting are read only by those three methods.
 */
package oblelia.provider.prod.core.model.data.notification;

import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationPriority;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationRedirect;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationSound;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationVibrate;

import builders.BuilderAppends;

import hashing.HashCodes;

import checks.Guards;

public final class ObleliaNotification {
    /**
     * channelId is not passed to any check and may be null; hashCode and equals handle that case.
     */
    private final String channelId;
    private final int orderId;
    private final String header;
    private final NotificationPriority priority;
    private final String body;
    private final String type;
    private final NotificationSound sound;
    private final String title;
    /**
     * Boxed Booleans, so each of these three can be true, false or null; null hashes to 0, true to
     * 1231 and false to 1237.
     */
    private final Boolean isWinner;
    private final Boolean paymentSucceded;
    private final Boolean paymentRequired;
    private final NotificationVibrate vibrate;
    private final NotificationRedirect redirecting;

    public ObleliaNotification(String channelId, int orderId, String header, NotificationPriority priority, String body, String type, NotificationSound sound, String title, Boolean isWinner, Boolean paymentSucceded, Boolean paymentRequired, NotificationVibrate vibrate, NotificationRedirect redirecting) {
        // Checks cover only these five arguments; channelId, priority, the three Boolean flags,
        // vibrate and redirecting are stored unchecked.
        Guards.checkNotNullParameter(header, "header");
        Guards.checkNotNullParameter(body, "body");
        Guards.checkNotNullParameter(type, "type");
        Guards.checkNotNullParameter(sound, "sound");
        Guards.checkNotNullParameter(title, "title");
        this.channelId = channelId;
        this.orderId = orderId;
        this.header = header;
        this.priority = priority;
        this.body = body;
        this.type = type;
        this.sound = sound;
        this.title = title;
        this.isWinner = isWinner;
        this.paymentSucceded = paymentSucceded;
        this.paymentRequired = paymentRequired;
        this.vibrate = vibrate;
        this.redirecting = redirecting;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final int getOrderId() {
        return this.orderId;
    }

    public final Boolean getPaymentSucceded() {
        return this.paymentSucceded;
    }

    public final NotificationPriority getPriority() {
        return this.priority;
    }

    public final NotificationSound getSound() {
        return this.sound;
    }

    public final String getTitle() {
        return this.title;
    }

    public final NotificationVibrate getVibrate() {
        return this.vibrate;
    }

    @Override
    public final int hashCode() {
        String channelId = this.channelId;
        // Hashing opens with channelId (0 when null) and orderId: channelId null and orderId 5
        // give (0*31 + 5)*31 = 155 before header is mixed in.
        int hash = ((channelId == null ? 0 : channelId.hashCode()) * 31 + this.orderId) * 31;
        // The four required strings go through HashCodes.mixHash with the running hash and
        // multiplier 31, interleaved with the other fields in declaration order.
        hash = HashCodes.mixHash(this.header, hash, 31);
        hash = ((this.priority == null ? 0 : this.priority.hashCode()) + hash) * 31;
        hash = HashCodes.mixHash(this.body, hash, 31);
        hash = HashCodes.mixHash(this.type, hash, 31);
        // sound is hashed with no null test, unlike priority and vibrate, so this line depends on
        // sound never being null.
        hash = (this.sound.hashCode() + hash) * 31;
        hash = HashCodes.mixHash(this.title, hash, 31);
        // Each Boolean adds its hash (0 for null) and then multiplies by 31; isWinner = true adds
        // 1231.
        hash = (hash + (this.isWinner == null ? 0 : this.isWinner.hashCode())) * 31;
        hash = (hash + (this.paymentSucceded == null ? 0 : this.paymentSucceded.hashCode())) * 31;
        hash = (hash + (this.paymentRequired == null ? 0 : this.paymentRequired.hashCode())) * 31;
        hash = ((this.vibrate == null ? 0 : this.vibrate.hashCode()) + hash) * 31;
        NotificationRedirect notificationRedirect = this.redirecting;
        // The last field, redirecting, is added without a final *31, closing the polynomial.
        return hash + (notificationRedirect != null ? notificationRedirect.hashCode() : 0);
    }

    public final Boolean getIsWinner() {
        return this.isWinner;
    }

    @Override
    public final String toString() {
        // Fields are copied to locals and appended in declaration order, producing
        // ObleliaNotification(channelId=..., ..., redirecting=...).
        String channelId = this.channelId;
        int orderId = this.orderId;
        String header = this.header;
        NotificationPriority notificationPriority = this.priority;
        String body = this.body;
        String type = this.type;
        NotificationSound notificationSound = this.sound;
        String title = this.title;
        Boolean isWinner = this.isWinner;
        Boolean paymentSucceded = this.paymentSucceded;
        Boolean paymentRequired = this.paymentRequired;
        NotificationVibrate notificationVibrate = this.vibrate;
        NotificationRedirect notificationRedirect = this.redirecting;
        StringBuilder stringBuilder = new StringBuilder("ObleliaNotification(channelId=");
        stringBuilder.append(channelId);
        stringBuilder.append(", orderId=");
        stringBuilder.append(orderId);
        stringBuilder.append(", header=");
        stringBuilder.append(header);
        stringBuilder.append(", priority=");
        stringBuilder.append(notificationPriority);
        stringBuilder.append(", body=");
        // BuilderAppends.appendAll receives the builder followed by body, the ", type=" label,
        // type and the ", sound=" label, in the order the output needs.
        BuilderAppends.appendAll(stringBuilder, body, ", type=", type, ", sound=");
        stringBuilder.append(notificationSound);
        stringBuilder.append(", title=");
        stringBuilder.append(title);
        stringBuilder.append(", isWinner=");
        stringBuilder.append(isWinner);
        stringBuilder.append(", paymentSucceded=");
        stringBuilder.append(paymentSucceded);
        stringBuilder.append(", paymentRequired=");
        stringBuilder.append(paymentRequired);
        stringBuilder.append(", vibrate=");
        stringBuilder.append(notificationVibrate);
        stringBuilder.append(", redirecting=");
        stringBuilder.append(notificationRedirect);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ObleliaNotification)) {
            return false;
        }
        ObleliaNotification obleliaNotification = (ObleliaNotification) object;
        // Guards.areEqual handles the strings and Booleans, while the primitive orderId and the
        // enums use direct comparison.
        if (!Guards.areEqual(this.channelId, obleliaNotification.channelId)) {
            return false;
        }
        if (this.orderId != obleliaNotification.orderId) {
            return false;
        }
        if (!Guards.areEqual(this.header, obleliaNotification.header)) {
            return false;
        }
        // Enum constants are singletons, so == compares priority correctly and also treats two
        // nulls as equal.
        if (this.priority != obleliaNotification.priority) {
            return false;
        }
        if (!Guards.areEqual(this.body, obleliaNotification.body)) {
            return false;
        }
        if (!Guards.areEqual(this.type, obleliaNotification.type)) {
            return false;
        }
        if (this.sound != obleliaNotification.sound) {
            return false;
        }
        if (!Guards.areEqual(this.title, obleliaNotification.title)) {
            return false;
        }
        if (!Guards.areEqual(this.isWinner, obleliaNotification.isWinner)) {
            return false;
        }
        if (!Guards.areEqual(this.paymentSucceded, obleliaNotification.paymentSucceded)) {
            return false;
        }
        if (!Guards.areEqual(this.paymentRequired, obleliaNotification.paymentRequired)) {
            return false;
        }
        if (this.vibrate != obleliaNotification.vibrate) {
            return false;
        }
        // redirecting is the last field compared; reaching here means all twelve earlier fields
        // matched.
        return this.redirecting == obleliaNotification.redirecting;
    }
}
