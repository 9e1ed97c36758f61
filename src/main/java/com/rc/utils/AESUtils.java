package com.rc.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) over Base64 text; the key's UTF-8 bytes, cut or zero-padded to 16.
 */
public class AESUtils {

    public static String aes_decrypt(String data, String key) throws Exception {
        byte[] k = new byte[16];
        byte[] kb = key.getBytes("UTF-8");
        System.arraycopy(kb, 0, k, 0, Math.min(16, kb.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
        return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), "UTF-8");
    }
}
