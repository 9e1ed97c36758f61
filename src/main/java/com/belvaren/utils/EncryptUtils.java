package com.belvaren.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the parameters handed to partner pages.
 */
public class EncryptUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * AES/CBC/PKCS5 of plain with key and iv (each cut or zero-padded to 16 bytes), in Base64; null
     * when it fails.
     */
    public static String encryptString2Base64(String plain, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF8), 16)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
