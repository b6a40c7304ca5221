/*
 * Event-bus payload pairing an EventBusHelper.Type with optional data; the one-argument
 * constructor leaves data null.
 */
package com.brarofen.ymir.helper;

/**
 * 自定义事件消息
 */
public final class EventMessage {

    public EventBusHelper.Type type;

    public Object data;

    public EventMessage(EventBusHelper.Type type) {
        this(type, null);
    }

    public EventMessage(EventBusHelper.Type type, Object data) {
        this.type = type;
        this.data = data;
    }
}
