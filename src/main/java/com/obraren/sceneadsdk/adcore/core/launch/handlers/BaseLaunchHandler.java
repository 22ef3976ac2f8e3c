package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

public abstract class BaseLaunchHandler implements LaunchHandler {

    protected LaunchHandler next;

    /**
     * 尝试去处理当前的跳转，如果成功处理，返回true，否则返回false
     * @param context 上下文
     * @param jsonStr 跳转数据
     * @return 如果是成功处理（执行了跳转），返回true；如果没有成功执行跳转，返回false
     */
    public abstract boolean tryLaunch(Context context, String jsonStr);

    /**
     * 传递给下个chain处理结果
     * @param context 上下文
     * @param jsonStr 跳转数据
     * @return 如果是成功处理（执行了跳转），返回true；如果没有成功执行跳转，返回false
     */
    @Override
    public boolean handle(Context context, String jsonStr) {
        boolean launched = tryLaunch(context, jsonStr);
        if (launched) {
            return true;
        }
        return next != null && next.handle(context, jsonStr);
    }

    public void setNext(LaunchHandler next) {
        this.next = next;
    }
}
