/*
 * Sends its Integer argument as the payload under the fixed message code 1.
 */
package com.obraren.sceneadsdk.base.common.message;

import com.obraren.sceneadsdk.base.common.Message;

/**
 * 整数类型的通知消息
 */
public class IntMessage extends Message<Integer> {
    public IntMessage(Integer what) {
        super(1, what);
    }
}
