// Stand-in for xUtils 2 RequestParams (com.lidroid.xutils): form parameters of a POST body, in order.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final LinkedHashMap<String, String> body = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    /** The body parameters in the order added. */
    public Map<String, String> getBodyParams() {
        return body;
    }

    /** The form-encoded body, name=value&amp;... */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : body.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
