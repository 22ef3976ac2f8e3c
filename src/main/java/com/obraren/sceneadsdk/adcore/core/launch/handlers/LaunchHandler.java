package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * 跳转链中的一环
 */
public interface LaunchHandler {

    /**
     * 处理跳转数据
     * @param context 上下文
     * @param jsonStr 跳转数据
     * @return 如果是成功处理（执行了跳转），返回true；如果没有成功执行跳转，返回false
     */
    boolean handle(Context context, String jsonStr);
}
