/*
 * Message subtype built from an int code, optionally with an untyped payload object.
 */
package com.obraren.sceneadsdk.base.common.message;

import com.obraren.sceneadsdk.base.common.Message;

public class EventMessage extends Message {
    public EventMessage(int what) {
        super(what);
    }

    public EventMessage(int what, Object obj) {
        super(what, obj);
    }
}
