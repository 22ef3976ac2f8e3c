/*
 * Decrypts server ciphertext with the RSA private key taken from AdCoreConfig's params, decoding
 * and rebuilding the key on every call with nothing cached. Each key-sized block of the decoded
 * input is decrypted on its own, and the concatenated plaintext is read as UTF-8.
 */
package com.obraren.sceneadsdk.adconfig;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用配置中的RSA私钥（Base64的PKCS#8）解密服务端下发的Base64密文，密文按密钥长度分块
 */
public class RsaDecryptor {

    public static String decrypt(String content) {
        try {
            // AdCoreConfig must already hold a private key; a malformed key surfaces as
            // IllegalStateException.
            byte[] keyBytes = Base64.decode(AdCoreConfig.getParams().getRsaPrivateKey(), Base64.DEFAULT);
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] encrypted = Base64.decode(content, Base64.DEFAULT);
            // This is the modulus length in bytes, rounded up; for example, a 2048-bit key gives
            // 256, so 512 bytes of ciphertext decrypt as two blocks.
            int blockSize = (key.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += blockSize) {
                out.write(cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | java.io.IOException e) {
            // Key, cipher and stream errors all become one unchecked type for callers.
            throw new IllegalStateException(e);
        }
    }
}
