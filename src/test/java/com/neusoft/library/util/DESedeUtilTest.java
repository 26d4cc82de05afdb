/*
 * Checks that DESedeUtil.encryptMode yields Base64 text that standard DESede (ECB, PKCS5 padding)
 * decrypts back to the input with the same key. It also covers non-ASCII text and keys longer than
 * 24 bytes.
 */
package com.neusoft.library.util;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What the login fragments send: the server reads it back with standard 3DES and the same key. */
@RunWith(RobolectricTestRunner.class)
public class DESedeUtilTest {

    /**
     * Decrypts as the receiving side does. The key's UTF-8 bytes are cut to 24 or zero-padded up
     * to 24 by Arrays.copyOf, and the Base64 is read without line breaks.
     */
    private static String serverDecrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
    }

    @Test
    public void encryptedPhoneAndPasswordDecryptWithTheSameKey() throws Exception {
        String phone = DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", "13800138000");
        String password = DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", "密码pass123");

        // The ciphertext must not contain the phone number in readable form.
        assertFalse(phone.contains("13800138000"));
        assertEquals("13800138000", serverDecrypt("DESEDE_KEY_PLACEHOLDER", phone));
        assertEquals("密码pass123", serverDecrypt("DESEDE_KEY_PLACEHOLDER", password));
    }

    @Test
    public void keysLongerThanTwentyFourBytesAreCut() throws Exception {
        // Only the first 24 key bytes count, so the key without its trailing TAIL decrypts the
        // result.
        String sent = DESedeUtil.encryptMode("0123456789abcdefghijklmnTAIL", "x");
        assertEquals("x", serverDecrypt("0123456789abcdefghijklmn", sent));
    }
}
