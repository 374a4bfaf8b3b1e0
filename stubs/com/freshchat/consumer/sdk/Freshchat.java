// Stand-in for com.freshchat.consumer.sdk.Freshchat (Freshchat support-chat SDK, not served by the registry).
// A plain support-chat stand-in: it records the user, user properties, push token, events, messages and the
// conversation tags in memory; it opens no screen and uses no network.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();
    private String pushToken;
    private final List<String> events = new ArrayList<>();
    private final List<FreshchatMessage> messages = new ArrayList<>();
    private Collection<String> conversationTags;
    private int conversationsShown;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        userProperties.putAll(properties);
    }

    public Map<String, String> getUserProperties() {
        return userProperties;
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public String getPushRegistrationToken() {
        return pushToken;
    }

    // Freshchat marks its own pushes with source = freshchat_user.
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return "freshchat_user".equals(remoteMessage.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
        getInstance(context).events.add("push: " + remoteMessage.getData());
    }

    public static void trackEvent(Context context, String eventName, Map properties) {
        getInstance(context).events.add(eventName + ": " + properties);
    }

    public List<String> getEvents() {
        return events;
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).messages.add(message);
    }

    public List<FreshchatMessage> getMessages() {
        return messages;
    }

    public static void showConversations(Context context) {
        showConversations(context, new ConversationOptions());
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Freshchat freshchat = getInstance(context);
        freshchat.conversationTags = options.getTags();
        freshchat.conversationsShown++;
    }

    public int getConversationsShown() {
        return conversationsShown;
    }

    public Collection<String> getConversationTags() {
        return conversationTags;
    }
}
