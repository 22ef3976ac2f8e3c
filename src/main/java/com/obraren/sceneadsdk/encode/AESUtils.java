/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of the
 * configured key, and returns Base64 without line breaks.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（密钥为配置中的AES密钥），结果为Base64
 */
public class AESUtils {

    public static String encrypt(String content) {
        try {
            // The key must be 16, 24 or 32 bytes long. Any other length makes init throw, which
            // surfaces as an IllegalStateException.
            byte[] key = AdCoreConfig.getParams().getAesKey().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
