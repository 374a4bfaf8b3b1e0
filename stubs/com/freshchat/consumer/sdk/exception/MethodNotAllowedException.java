// Stand-in for com.freshchat.consumer.sdk.exception.MethodNotAllowedException (Freshchat SDK, not served by the registry).
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
