/*
 * Immutable event message made of an int code and an optional typed payload; the one-argument
 * constructor leaves the payload null.
 */
package com.obraren.sceneadsdk.base.common;

/**
 * 通过EventBus发出的通知消息：消息码和可选的数据
 */
public class Message<T> {

    private final int what;
    private final T data;

    public Message(int what) {
        this(what, null);
    }

    public Message(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }
}
