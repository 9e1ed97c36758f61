/*
 * Loads RSA keys from Base64 strings and encrypts or decrypts byte data with RSA/ECB/PKCS1Padding,
 * splitting input into cipher-sized blocks because one RSA operation accepts only a limited
 * length. encrypt returns Base64 of the joined cipher blocks, and decrypt takes such Base64 text
 * back to plain bytes. Each method logs failures and returns null instead of throwing.
 */
package com.rc.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /** 填充方式 */
    private final static String RSAECB = "RSA/ECB/PKCS1Padding";


    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo encoding; a null string, bad Base64 or a
     * non-RSA key all end in the catch and return null.
     */
    public static RSAPublicKey loadPublicKey(String publicKeyStr) {
        RSAPublicKey publicKey = null;
        try {
            byte[] buffer = Base64.decode(publicKeyStr.getBytes(), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            Logger.e("RSAUtils.loadPublicKey:%s", e.toString());
        }
        return publicKey;
    }

    /**
     * Same flow as loadPublicKey, but the bytes must be a PKCS#8 private key encoding.
     */
    public static RSAPrivateKey loadPrivateKey(String privateKeyStr) {
        RSAPrivateKey privateKey = null;
        try {
            byte[] buffer = Base64.decode(privateKeyStr.getBytes(), Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            Logger.e("RSAUtils.loadPrivateKey:%s", e.toString());
        }
        return privateKey;
    }

    public static byte[] encrypt(Key k, byte[] data)
    {
        byte[] b = null;
        try {
            Cipher cipher = Cipher.getInstance(RSAECB);
            cipher.init (Cipher.ENCRYPT_MODE, k);
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(data.length);
            int leavedSize = data.length % blockSize;
            // Ceiling division: with a block size of 100 and 250 input bytes, leavedSize is 50 and
            // blocksSize is 3, giving chunks of 100, 100 and 50 bytes.
            int blocksSize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
            // Each chunk's output goes into its own outputSize-wide slot at offset i * outputSize,
            // so the buffer holds blocksSize slots end to end.
            byte[] raw = new byte[outputSize * blocksSize];
            for(int i = 0; data.length - i * blockSize > 0; i++){
                // 每块单独 doFinal，RSA 单次可加密的长度受密钥长度限制
                if(data.length - i * blockSize > blockSize){
                    cipher.doFinal(data, i * blockSize, blockSize, raw, i * outputSize);
                }else{
                    cipher.doFinal(data, i * blockSize, data.length - i * blockSize, raw, i * outputSize);
                }
            }
            // The result is Base64 text bytes, not raw ciphertext; decrypt expects this text form.
            b = Base64.encode(raw, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e("RSAUtils.encrypt:%s", e.toString());
        }
        return b;
    }

    public static byte[] decrypt(Key key, String encryptedStr)
    {
        byte[] b = null;
        try {
            byte[] raw = Base64.decode(encryptedStr.getBytes(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(RSAECB);
            cipher.init (Cipher.DECRYPT_MODE, key);
            int blockSize = cipher.getBlockSize();
            ByteArrayOutputStream bout = new ByteArrayOutputStream(64);
            int j=0;
            // The strict ">" keeps the last block for the final doFinal below. With a block size
            // of 100 and 200 bytes, one block is handled here and the second below, so the final
            // call gets zero bytes only when raw itself is empty.
            while (raw.length - j * blockSize > blockSize) {
                bout.write(cipher.doFinal(raw, j*blockSize, blockSize));
                j++;
            }
            bout.write(cipher.doFinal(raw, j*blockSize, raw.length-j*blockSize));
            b = bout.toByteArray();
        } catch (Exception e) {
            Logger.e("RSAUtils.decrypt:%s", e.toString());
        }
        return b;
    }

}
