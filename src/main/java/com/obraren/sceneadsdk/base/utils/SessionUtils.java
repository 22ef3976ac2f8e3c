/*
 * One random UUID per process, fixed when the class is first initialized.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

/**
 * 会话ID，进程启动后生成一次
 */
public class SessionUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }
}
