package com.welrera.library.event;

/**
 * An event with a code and optional data, delivered to BaseLazyFragment.onReceiverEvent.
 */
public class EventCenter<T> {
    private int eventCode;
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
