/*
 * Tests two parts of xUtils: HttpUtils.send against the stub server that ServerRule runs, and
 * annotation injection by ViewUtils. The send helper waits for the callback by idling the main
 * looper, since the callback runs there. The Screen activity builds its view with id 42 in code,
 * then calls inject, which fills an annotated private field and wires an annotated private method
 * as the click handler.
 */
package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velteto.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {

    @Rule public ServerRule server = new ServerRule();

    /** GET and POST reach the server named by stubs.server, with query and form body, answered on the main looper. */
    @Test public void sendGoesToStubsServer() throws Exception {
        // The GET query parameters must reach the stub, which answers with JSON whose first track
        // id is checked.
        String got = send(HttpMethod.GET, "https://api.ximalaya.example/ximalaya/albums/browse?album_id=9101&sort=desc&count=1", null);
        assertEquals("91013", JSON.parseObject(got).getJSONArray("tracks").getJSONObject(0).getString("id"));
        RequestParams p = new RequestParams();
        p.addBodyParameter("siteid", "1");
        p.addBodyParameter("tid", "303");
        p.addBodyParameter("Page", "2");
        p.addBodyParameter("PageSize", "2");
        // The form body parameters pick the channel and page; the expected first nid depends on
        // them reaching the server.
        got = send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/News/getNewsListCachev2", p);
        assertEquals("3033", JSON.parseObject(got).getJSONArray("data").getJSONObject(0).getString("nid"));
    }

    private static String send(HttpMethod m, String url, RequestParams p) throws InterruptedException {
        final String[] got = new String[1];
        new HttpUtils().send(m, url, p, new RequestCallBack<String>() {
            // A failure is also stored, as "failed " plus the message, so the wait ends and the
            // assertion shows why.
            @Override public void onSuccess(ResponseInfo<String> info) { got[0] = info.result; }
            @Override public void onFailure(HttpException e, String msg) { got[0] = "failed " + msg; }
        });
        // Up to 500 rounds of 10 ms, idling the main looper each time. It returns null if neither
        // callback ran.
        for (int i = 0; got[0] == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    public static class Screen extends Activity {
        /**
         * Filled by ViewUtils.inject from the view with id 42, though the field is private.
         */
        @ViewInject(42) private View button;
        private View clicked;

        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout root = new FrameLayout(this);
            View v = new View(this);
            v.setId(42);
            root.addView(v);
            setContentView(root);
            // inject runs after setContentView, so the view with id 42 can be found.
            ViewUtils.inject(this);
        }

        /**
         * The click listener on view 42 is routed to this private method, which records the
         * clicked view.
         */
        @OnClick({42}) private void onTap(View v) { clicked = v; }
    }

    /** inject(Activity) fills a private field and routes clicks to a private method. */
    @Test public void injectBindsPrivateMembers() {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        // The field holds the same view instance as findViewById.
        assertSame(s.findViewById(42), s.button);
        s.button.performClick();
        assertSame(s.button, s.clicked);
    }
}
