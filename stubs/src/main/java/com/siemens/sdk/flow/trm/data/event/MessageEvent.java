package com.siemens.sdk.flow.trm.data.event;

/**
 * Stand-in for the banner SDK's event (com.siemens.sdk, served by no registry): the message that
 * the SDK's cache timer posts on the EventBus, such as a cache type that is due.
 */
public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
