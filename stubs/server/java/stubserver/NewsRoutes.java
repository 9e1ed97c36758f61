// Stand-in server: routes for news lists (static page files and the paged API), banners, counts,
// likes, shares, read-aloud text, subjects and the pages the web screens load.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.add;
import static stubserver.StubServer.find;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.res;
import static stubserver.StubServer.where;

class NewsRoutes {
    static void routes(StubServer s) {
        // Static list files: .../Public/news/json/<tid>/<tid>_<page>.json, 10 rows a file.
        s.path(".*/Public/news/json/(\\w+)/\\w+_(\\d+)\\.json", r -> {
            r.params.put("page", r.p("2"));
            return page(r, where(s.arr("news"), "tid", r.p("1")), 10);
        });
        s.api("News/getNewsListCachev2", r -> page(r, where(s.arr("news"), "tid", r.p("tid")), 15));
        // Banner of a channel: its news marked "flash".
        s.path(".*/Public/flash/json/(\\w+)/1\\.json", r -> {
            JSONArray flash = new JSONArray();
            for (Object o : where(s.arr("news"), "tid", r.p("1"))) {
                JSONObject n = (JSONObject) o;
                if ("1".equals(n.getString("flash")))
                    flash.add(new JSONObject(true).fluentPut("nid", n.get("nid")).fluentPut("title", n.get("title"))
                            .fluentPut("pic", n.getJSONArray("imgs").isEmpty() ? "" : n.getJSONArray("imgs").get(0)).fluentPut("rtype", n.get("rtype"))
                            .fluentPut("tid", n.get("tid")).fluentPut("newsurl", n.get("newsurl")));
            }
            JSONObject ch = StartRoutes.channel(s, r.p("1"));
            if (ch == null) return null;
            return ok(new JSONObject(true).fluentPut("flash", flash).fluentPut("interval", ch.getString("interval")));
        });
        s.api("Stat/setView", r -> {
            JSONObject n = news(s, r.p("nid"));
            return n == null ? res(209, "暂无数据", null) : ok(new JSONObject().fluentPut("viewcount", add(n, "viewcount", r.i("num", 1))));
        });
        s.api("Stat/getStat", r -> {
            JSONArray out = new JSONArray();
            for (String nid : String.valueOf(r.p("nids")).split(",")) {
                JSONObject n = news(s, nid);
                if (n != null)
                    out.add(new JSONObject(true).fluentPut("nid", nid).fluentPut("c_num", n.getString("comcount")).fluentPut("p_num", n.getString("praisecount")));
            }
            return out.isEmpty() ? res(209, "暂无数据", out) : ok(out);
        });
        s.api("Praise/isPraise", r -> news(s, r.p("nid")) == null ? res(210, "参数有误", null)
                : ok(new JSONObject().fluentPut("status", s.in("praise:" + r.p("nid"), r.who()) ? "1" : "0")));
        // Like and unlike send the same request: the server toggles.
        s.api("Praise/praiseOnContent", r -> {
            JSONObject n = news(s, r.p("nid"));
            if (n == null || r.who() == null) return res(210, "参数有误", null);
            boolean on = s.toggle("praise:" + r.p("nid"), r.who());
            return ok(new JSONObject(true).fluentPut("status", on ? "1" : "0").fluentPut("praisecount", add(n, "praisecount", on ? 1 : -1)));
        });
        s.api("News/addShareCount", r -> {
            JSONObject n = news(s, r.p("nid"));
            return n == null ? res(209, "暂无数据", null) : ok(new JSONObject().fluentPut("sharecount", add(n, "sharecount", 1)));
        });
        // An album's photos: the item's pictures, each with the item's outline as caption.
        s.api("News/getAlbum", r -> {
            JSONObject n = news(s, r.p("nid"));
            if (n == null || n.getJSONArray("imgs").isEmpty()) return res(209, "暂无数据", null);
            JSONArray out = new JSONArray();
            for (Object pic : n.getJSONArray("imgs")) out.add(new JSONObject(true).fluentPut("pic", pic).fluentPut("desc", n.get("outline")));
            return ok(out);
        });
        s.api("Song/getSingleSongNews", r -> {
            JSONObject n = news(s, r.p("nid"));
            return n == null ? res(209, "暂无数据", null)
                    : ok(new JSONObject(true).fluentPut("title", n.get("title")).fluentPut("content", n.get("content")));
        });
        // Subjects: .../subject/json/<sid>/<sid>.json, each column's news in .../<sid>/<sid>_<cid>.json.
        s.path(".*/Public/subject/json/(\\w+)/\\w+_(\\w+)\\.json", r -> {
            JSONObject sub = find(s.arr("subjects"), "sid", r.p("1"));
            JSONObject col = sub == null ? null : find(sub.getJSONArray("columns"), "cid", r.p("2"));
            if (col == null) return null;
            List<Object> list = new ArrayList<>();
            for (Object nid : col.getJSONArray("nids")) list.add(news(s, (String) nid));
            return page(r, list, 15);
        });
        s.path(".*/Public/subject/json/(\\w+)/\\w+\\.json", r -> subject(s, r.p("1")));
        s.api("Subject/getSubjectTypes", r -> subject(s, s.arr("subjects").getJSONObject(0).getString("sid")));
        s.api("Subject/getSecondList", r -> {
            JSONObject sub = find(s.arr("subjects"), "sid", r.p("nid"));
            return sub == null ? res(209, "暂无数据", null)
                    : ok(new JSONObject(true).fluentPut("second", sub.get("second")).fluentPut("pic", sub.get("photo")));
        });
        // Pages: a news page by nid, and the web screens' pages from pages.json by path.
        s.path(".*/page/news\\.html", r -> {
            JSONObject n = news(s, r.p("nid"));
            return n == null ? null : html(n.getString("title"), n.getString("content"));
        });
        s.path("(.*\\.(?:html|shtml|php|action))", r -> {
            JSONObject pg = s.obj("pages").getJSONObject(r.p("1"));
            return pg == null ? null : html(pg.getString("title"), pg.getString("body"));
        });
    }

    static JSONObject news(StubServer s, String nid) { return find(s.arr("news"), "nid", nid); }

    static Object subject(StubServer s, String sid) {
        JSONObject sub = find(s.arr("subjects"), "sid", sid);
        if (sub == null) return res(209, "暂无数据", null);
        JSONObject out = (JSONObject) sub.clone();
        out.remove("second");
        return ok(out);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }
}
