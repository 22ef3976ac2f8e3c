/*
 * Object-typed Message built from an int code, with or without a payload, through Message's
 * constructors.
 */
package com.obraren.sceneadsdk.base.common.message;

import com.obraren.sceneadsdk.base.common.Message;

/**
 * 包含一个不确定类型的数据的通知消息
 */
public class ObjectMessage extends Message<Object> {
    public ObjectMessage(int what) {
        super(what);
    }

    public ObjectMessage(int what, Object obj) {
        super(what, obj);
    }
}
