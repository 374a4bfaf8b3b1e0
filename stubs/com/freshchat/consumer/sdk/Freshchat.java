// Stand-in for com.freshchat.consumer.sdk.Freshchat (Freshchat support-chat SDK, not served by the registry).
// A plain support-chat stand-in: it records the user, user properties, push token, messages and the
// conversation tags in memory; it opens no screen and uses no network.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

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

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).messages.add(message);
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Freshchat freshchat = getInstance(context);
        freshchat.conversationTags = options.getTags();
        freshchat.conversationsShown++;
    }
}
