/*
 * Keeps the encryption key and TLS factory in static fields, set by switchEncode and openHttps and
 * read by every later httpPost. Those setters must run first for their settings to apply. httpPost
 * sends the UTF-8 body, encrypted or not, as a POST with 10-second connect and read timeouts. It
 * returns the reply decoded as UTF-8.
 */
package com.rc.utils;

import com.rc.base.BaseBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Key;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Posts the SDK's reports. cryptMode 1 sends the body RSA-encrypted (Base64) with cryptKey as the
 * Base64 X.509 public key; any other mode sends it as it is.
 */
public class HttpUtils {
    /**
     * Null means bodies are sent unencrypted.
     */
    private static Key cryptKey;
    /**
     * Null keeps the connection's default socket factory.
     */
    private static SSLSocketFactory sslFactory;

    public static void switchEncode(BaseBean baseBean) {
        int mode = baseBean.getDataBean().getCryptMode();
        String key = baseBean.getDataBean().getCryptKey();
        // Any mode other than 1, or a null key, clears the key, so a later call can turn
        // encryption off again.
        cryptKey = (mode == 1 && key != null) ? RSAUtils.loadPublicKey(key) : null;
    }

    public static void openHttps(SSLSocketFactory factory) {
        sslFactory = factory;
    }

    /** The response text, or "" when the request fails. */
    public static String httpPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            byte[] data = body.getBytes("UTF-8");
            // The content type set below follows the same test, becoming text/plain for encrypted
            // bodies.
            if (cryptKey != null) data = RSAUtils.encrypt(cryptKey, data);
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (sslFactory != null && conn instanceof HttpsURLConnection)
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslFactory);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", cryptKey != null ? "text/plain" : "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // getInputStream throws for HTTP error statuses such as 404 or 500, so those also end
            // in the catch and give "".
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Logger.e("HttpUtils.httpPost(%s):%s", url, e.toString());
            return "";
        } finally {
            // Runs on success and on failure, so an opened connection is released either way.
            if (conn != null) conn.disconnect();
        }
    }
}
