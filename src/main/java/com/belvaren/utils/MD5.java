package com.belvaren.utils;

import com.lidroid.xutils.http.RequestParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 signatures of requests.
 */
public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds "sign": the MD5 of the parameters after the first commonCount (the common ones), sorted
     * by name, as name=value joined with '&'.
     */
    public static void ADDSIGN(RequestParams params, int commonCount) {
        List<Map.Entry<String, String>> all = new ArrayList<Map.Entry<String, String>>(params.getBodyParams().entrySet());
        TreeMap<String, String> own = new TreeMap<String, String>();
        for (int i = commonCount; i < all.size(); i++) {
            own.put(all.get(i).getKey(), all.get(i).getValue() == null ? "" : all.get(i).getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : own.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        params.addBodyParameter("sign", md5(sb.toString()));
    }
}
