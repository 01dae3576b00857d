/*
 * Immutable single-int event. pullSuccess only names the constructor and does no range check on
 * the type it is given.
 */
package com.bytedance.bdtracker;

/**
 * Picks the type of conversations the message list shows; the list reloads with it.
 */
public class MessageTypeEvent extends SerializableBean {
    private final int type;

    public MessageTypeEvent(int type) {
        this.type = type;
    }

    public static MessageTypeEvent pullSuccess(int type) {
        return new MessageTypeEvent(type);
    }

    public int getType() {
        return type;
    }
}
