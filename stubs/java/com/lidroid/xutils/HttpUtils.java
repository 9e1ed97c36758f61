// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils): real HTTP off the main thread, answers on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;

public class HttpUtils {

    /** With system property stubs.server set, replaces the URL's scheme, host and port by it; path and query stay. */
    public static String redirect(String url) {
        // xUtils has no such rewrite; every request made here passes through it.
        String s = System.getProperty("stubs.server");
        if (s == null || s.isEmpty() || url == null) return url;
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(s.replaceAll("/+$", "")));
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        request(method, url, params, null, callBack);
    }

    public void download(HttpRequest.HttpMethod method, String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        request(method, url, params, new File(target), callBack);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                             final File target, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                Object result;
                HttpException error;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(redirect(url)).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);
                    c.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        byte[] body = (params == null ? "" : params.toString()).getBytes("UTF-8");
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = c.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = c.getResponseCode();
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    OutputStream out = target != null && code < 300 ? new FileOutputStream(target) : new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    out.close();
                    if (in != null) in.close();
                    c.disconnect();
                    result = target != null ? target : ((ByteArrayOutputStream) out).toString("UTF-8");
                    error = code < 300 ? null : new HttpException(code, code + " " + c.getResponseMessage());
                } catch (Exception e) {
                    result = null;
                    error = new HttpException(0, e.toString());
                }
                final Object r = result;
                final HttpException err = error;
                // Only onSuccess or onFailure is called; xUtils also calls onStart and onLoading
                // along the way.
                main.post(new Runnable() {
                    public void run() {
                        if (err == null) callBack.onSuccess(new ResponseInfo<T>((T) r));
                        else callBack.onFailure(err, err.getMessage());
                    }
                });
            }
        }).start();
    }
}
