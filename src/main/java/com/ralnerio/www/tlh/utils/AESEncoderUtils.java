/*
 * Decrypts Base64 content into a UTF-8 string with a caller-supplied key, through one shared
 * instance that holds no state.
 */
package com.ralnerio.www.tlh.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config file's encryption: AES/ECB/PKCS5Padding, the key's UTF-8 bytes (16, 24 or 32),
 * content in Base64.
 */
public class AESEncoderUtils {
    private static final AESEncoderUtils INSTANCE = new AESEncoderUtils();

    public static AESEncoderUtils getInstance() {
        return INSTANCE;
    }

    public String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key whose UTF-8 byte length is not 16, 24 or 32 makes init throw InvalidKeyException,
        // so a 16-character ASCII key is accepted but a 15-character one is not.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }
}
