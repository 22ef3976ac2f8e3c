/*
 * Returns the given byte array itself, with nothing copied or changed.
 */
package com.obraren.sceneadsdk.support;

/**
 * SDK 的隐藏文本解码器：原样返回字节
 */
public class BytesDecoder {

    public static byte[] decode(byte[] bin) {
        return bin;
    }
}
