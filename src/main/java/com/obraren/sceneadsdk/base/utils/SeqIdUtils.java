/*
 * Random request sequence ids from 0 to Integer.MAX_VALUE - 1, never negative.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.Random;

/**
 * 生成请求序列号
 */
public class SeqIdUtils {

    private static final Random RANDOM = new Random();

    public static int randomSeqId() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
