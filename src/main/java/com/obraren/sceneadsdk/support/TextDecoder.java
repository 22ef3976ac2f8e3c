/*
 * Turns Base64 text into a string by Base64-decoding it, passing the bytes through BytesDecoder,
 * and building a String with a charset name taken from StringDecryptor.
 */
package com.obraren.sceneadsdk.support;

import android.util.Base64;

import codec.string.core.StringDecryptor;

import java.io.UnsupportedEncodingException;

public class TextDecoder {

    public static String decodeBase64Text(String text) {
        try {
            String result = new String(decodeBytes(Base64.decode(text, Base64.DEFAULT)), StringDecryptor.decrypt(""));
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decodeBytes(byte[] bin) {
        return BytesDecoder.decode(bin);
    }
}
