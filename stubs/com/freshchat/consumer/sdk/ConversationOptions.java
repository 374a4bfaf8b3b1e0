// Stand-in for com.freshchat.consumer.sdk.ConversationOptions (Freshchat support-chat SDK, not served by the registry).
package com.freshchat.consumer.sdk;

import java.util.Collection;

public class ConversationOptions {

    private Collection<String> tags;
    private String filteredViewTitle;

    public ConversationOptions filterByTags(Collection<String> tags, String filteredViewTitle) {
        this.tags = tags;
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }

    public Collection<String> getTags() {
        return tags;
    }
}
