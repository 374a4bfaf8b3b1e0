// Stand-in for com.freshchat.consumer.sdk.FreshchatMessage (Freshchat support-chat SDK, not served by the registry).
package com.freshchat.consumer.sdk;

public class FreshchatMessage {

    private String tag;
    private String message;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }

}
