/*
 * Single-method listener that receives a Payload through onEvent.
 */
package com.obraren.sceneadsdk.base.common.params;

/**
 * 针对{@link Payload}的事件监听器
 */
public interface EventListener2 {
    void onEvent(Payload payload);
}
