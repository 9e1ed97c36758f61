package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {

    /** GET and POST reach the server named by stubs.server, with query and form body, answered on the main looper. */
    @Test public void sendGoesToStubsServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body).getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.setProperty("stubs.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            assertEquals("GET /jhxtapi//api.php?s=/News/list&page=2 ",
                    send(HttpMethod.GET, "https://api.newsportal.example/jhxtapi//api.php?s=/News/list&page=2", null));
            RequestParams p = new RequestParams();
            p.addBodyParameter("uid", "7");
            p.addBodyParameter("name", "a b");
            assertEquals("POST /x/api.php?s=/Stat/setView uid=7&name=a+b",
                    send(HttpMethod.POST, "https://stat.example:8443/x/api.php?s=/Stat/setView", p));
        } finally {
            System.clearProperty("stubs.server");
            server.stop(0);
        }
    }

    private static String send(HttpMethod m, String url, RequestParams p) throws InterruptedException {
        final String[] got = new String[1];
        new HttpUtils().send(m, url, p, new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> info) { got[0] = info.result; }
            @Override public void onFailure(HttpException e, String msg) { got[0] = "failed " + msg; }
        });
        for (int i = 0; got[0] == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    public static class Screen extends Activity {
        @ViewInject(42) private View button;
        private View clicked;

        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout root = new FrameLayout(this);
            View v = new View(this);
            v.setId(42);
            root.addView(v);
            setContentView(root);
            ViewUtils.inject(this);
        }

        @OnClick({42}) private void onTap(View v) { clicked = v; }
    }

    /** inject(Activity) fills a private field and routes clicks to a private method. */
    @Test public void injectBindsPrivateMembers() {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        assertSame(s.findViewById(42), s.button);
        s.button.performClick();
        assertSame(s.button, s.clicked);
    }
}
