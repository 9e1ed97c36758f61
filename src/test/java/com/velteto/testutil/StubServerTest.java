/*
 * Checks the StubServer's answers for the app's requests. call turns an app URL into one on the
 * server named by the stubs.server property, which the class rule sets, and parses the reply with
 * fastjson. The tests cover the channel list, paged news lists, follow and unfollow state, and
 * paged audio tracks in both sort orders. The class rule keeps one server for all three tests, so
 * state changed by one test is seen by later requests in the class.
 */
package com.velteto.testutil;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;

public class StubServerTest {
    @ClassRule public static ServerRule server = new ServerRule();

    /** Sends the app's URL to the host named by stubs.server, path and query kept; a body makes it a form POST. */
    static JSONObject call(String appUrl, String form) throws Exception {
        // replaceFirst strips the scheme and host, so an app URL with path /a/b?q=1 becomes the
        // server URL followed by /a/b?q=1.
        URL u = new URL(System.getProperty("stubs.server") + appUrl.replaceFirst("^https?://[^/]+", ""));
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        if (form != null) {
            // Setting doOutput makes HttpURLConnection send a POST with the form as its body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // The loop stops when read returns 0 or -1.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    @Test public void channelsAndNewsPagesComeFromData() throws Exception {
        JSONObject ch = call("https://static.newsportal.example/futian/files/Public/type/json/1.json?4711", null);
        assertEquals(6, ch.getJSONArray("data").size());
        assertEquals("要闻", ch.getJSONArray("data").getJSONObject(0).getString("cnname"));
        String list = "https://api.newsapp.example/jhxtapi//api.php?s=/News/getNewsListCachev2";
        // With two items a page: page 2 starts with nid 3033, page 3 holds a single item and page
        // 4 is past the end, which the server answers with code 202.
        JSONObject p2 = call(list, "siteid=1&tid=303&Page=2&PageSize=2");
        assertEquals(200, p2.getIntValue("code"));
        assertEquals("3033", p2.getJSONArray("data").getJSONObject(0).getString("nid"));
        assertEquals(1, call(list, "siteid=1&tid=303&Page=3&PageSize=2").getJSONArray("data").size());
        assertEquals(202, call(list, "siteid=1&tid=303&Page=4&PageSize=2").getIntValue("code"));
    }

    @Test public void subscribingIsKept() throws Exception {
        String api = "https://news-app.example/jhxtapi//api.php?s=/";
        // Following twice gives 200 and then 203, and writerInfo shows isfocus "1" until
        // removeFocus sets it back to "0"; the server keeps this state between calls.
        assertEquals(200, call(api + "User/focusOnUser", "uid=1&focusid=133&device=d").getIntValue("code"));
        assertEquals(203, call(api + "User/focusOnUser", "uid=1&focusid=133&device=d").getIntValue("code"));
        assertEquals("1", call(api + "Writer/writerInfo", "uid=133&nowuid=1").getJSONObject("data").getString("isfocus"));
        assertEquals(200, call(api + "User/removeFocus", "uid=1&focusid=133&device=d").getIntValue("code"));
        assertEquals("0", call(api + "Writer/writerInfo", "uid=133&nowuid=1").getJSONObject("data").getString("isfocus"));
    }

    @Test public void audioAlbumsAndTrackPages() throws Exception {
        JSONObject a = call("https://api.ximalaya.example/ximalaya/discovery/recommend_albums?display_count=1", null)
                .getJSONArray("discovery_recommend_albums").getJSONObject(0).getJSONArray("albums").getJSONObject(0);
        assertEquals(701, a.getJSONObject("last_uptrack").getIntValue("duration"));
        // The album id comes from the recommendation reply, so the browse request uses whatever
        // album the server recommends first.
        String browse = "https://api.ximalaya.example/ximalaya/albums/browse?album_id=" + a.getString("id") + "&count=2&page=";
        // The same page asked for in ascending and in descending order starts with different
        // tracks, so sort is applied before paging.
        assertEquals("91013", call(browse + "2&sort=asc", null).getJSONArray("tracks").getJSONObject(0).getString("id"));
        assertEquals("91011", call(browse + "2&sort=desc", null).getJSONArray("tracks").getJSONObject(0).getString("id"));
    }
}
