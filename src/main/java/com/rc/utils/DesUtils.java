package com.rc.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the SDK's fixed local key, for values kept in its preferences (Base64 text). A value
 * that cannot be encrypted or decrypted gives null.
 */
public class DesUtils {
    private static final String KEY = "rc.once.store";

    private static String run(int mode, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
        byte[] out = cipher.doFinal(in);
        return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(out, Base64.NO_WRAP) : new String(out, "UTF-8");
    }

    public static String encrypt(String value) {
        try {
            return value == null ? null : run(Cipher.ENCRYPT_MODE, value.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String value) {
        try {
            return value == null ? null : run(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }
}
