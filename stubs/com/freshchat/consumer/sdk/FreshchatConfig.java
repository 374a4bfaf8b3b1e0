// Stand-in for com.freshchat.consumer.sdk.FreshchatConfig (Freshchat support-chat SDK, not served by the registry).
package com.freshchat.consumer.sdk;

public class FreshchatConfig {

    private final String appId;
    private final String appKey;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
