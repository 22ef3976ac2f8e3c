/*
 * Message subtype that takes an int code and, optionally, an untyped payload passed to Message.
 */
package com.obraren.sceneadsdk.base.common.message;

import com.obraren.sceneadsdk.base.common.Message;

public class ItemMessage extends Message {
    public ItemMessage(int what) {
        super(what);
    }

    public ItemMessage(int what, Object obj) {
        super(what, obj);
    }
}
