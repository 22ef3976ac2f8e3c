/*
 * Text helpers for the server protocol: SHA-256 signatures in lowercase hex, and UTF-8 Base64
 * encoding and decoding without line breaks.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 与服务端约定的编码：请求体与应答为UTF-8文本的Base64，签名为SHA-256的十六进制摘要
 */
public class EncodeUtils {

    public static String generateSign(JSONObject json) {
        try {
            // The digest covers the exact toString output, so the same fields in a different order
            // give a different signature.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(json.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so 10 gives "0a" and -1 gives "ff",
                // and the signature is 64 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String content) {
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String content) {
        // Invalid Base64 input makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(content, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
