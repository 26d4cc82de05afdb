/*
 * Encrypts a string with triple DES in ECB mode with PKCS5 padding and returns single-line Base64
 * text. encryptMode gets a 24-byte key from buildKey, encrypts the UTF-8 bytes of the text, and
 * encodes the result. Any encoding or cipher failure prints the stack trace and returns null.
 */
package com.neusoft.library.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加密工具，服务端以同一密钥解密。
 * 密文以 Base64（无换行）字符串传输；明文与密钥按 UTF-8 取字节。
 */
public class DESedeUtil {

    private static final String ALGORITHM  = "DESede";

    private static final String CIPHER     = "DESede/ECB/PKCS5Padding";

    private static final String CHARSET    = "UTF-8";

    /** DESede 密钥长度（字节） */
    private static final int    KEY_LENGTH = 24;

    /**
     * 加密。
     *
     * @param key 密钥字符串，不足 24 字节以 0 补齐，超出部分截去
     * @param src 明文
     * @return Base64 密文；加密失败时返回 null
     */
    public static String encryptMode(String key, String src) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
            byte[] out = cipher.doFinal(src.getBytes(CHARSET));
            // NO_WRAP keeps the Base64 result on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 由密钥字符串得到 24 字节的 DESede 密钥。
     */
    private static SecretKey buildKey(String key) throws UnsupportedEncodingException {
        // The length counts UTF-8 bytes, not characters: a 10-character ASCII key fills bytes 0-9,
        // while 8 Chinese characters at 3 bytes each already fill all 24.
        byte[] keyBytes = new byte[KEY_LENGTH];
        byte[] src = key.getBytes(CHARSET);
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, KEY_LENGTH));
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }
}
