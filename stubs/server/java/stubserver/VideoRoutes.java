// Stand-in server: routes for the video part (SzVideo/...: channels, list and search, likes, detail
// counts, shares, collects, play counts, comments).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.add;
import static stubserver.StubServer.find;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.res;
import static stubserver.StubServer.where;

class VideoRoutes {
    static void routes(StubServer s) {
        JSONObject v = s.obj("videos");
        s.api("SzVideo/getChannel", r -> ok(v.getJSONArray("channels")));
        // A channel's videos (or all when cid is empty), those whose title holds the keyword when one is sent.
        s.api("SzVideo/getVideo", r -> {
            String cid = r.p("cid"), kw = r.p("keyword");
            List<Object> list = new ArrayList<>();
            for (Object o : where(v.getJSONArray("list"), "cid", cid == null || cid.isEmpty() ? null : cid)) {
                JSONObject x = (JSONObject) o;
                if (kw == null || x.getString("title").contains(kw))
                    list.add(((JSONObject) x.clone()).fluentPut("ispraise", s.in("like:" + x.getString("vid"), r.who()) ? "1" : "0"));
            }
            return page(r, list, 15);
        });
        // Live rooms of a type (tv/radio), those whose title holds the keyword when one is sent.
        s.api("SzVideo/getLive", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : where(v.getJSONArray("live"), "type", r.p("type")))
                if (r.p("keyword") == null || ((JSONObject) o).getString("roomTitle").contains(r.p("keyword"))) list.add(o);
            return page(r, list, 15);
        });
        s.api("SzVideo/doVideoLike", r -> {
            JSONObject x = video(s, r.p("vid"));
            if (x == null || r.who() == null) return res(210, "参数有误", null);
            boolean on = s.toggle("like:" + x.getString("vid"), r.who());
            return ok(new JSONObject().fluentPut("praisenum", add(x, "praisenum", on ? 1 : -1))).fluentPut("flag", on ? "1" : "-1");
        });
        s.api("SzVideo/VideoDetail", r -> {
            JSONObject x = video(s, r.p("vid"));
            if (x == null) return res(209, "暂无数据", null);
            String vid = x.getString("vid");
            return ok(new JSONObject(true).fluentPut("share_num", x.getString("sharenum")).fluentPut("dis_num", x.getString("comcount"))
                    .fluentPut("like_num", x.getString("praisenum")).fluentPut("isliked", s.in("like:" + vid, r.who()) ? "1" : "0")
                    .fluentPut("collect_num", x.getString("collectnum")).fluentPut("iscollected", s.in("collect:" + vid, r.who()) ? "1" : "0"));
        });
        s.api("SzVideo/doShare", r -> {
            JSONObject x = video(s, r.p("vid"));
            if (x == null) x = NewsRoutes.news(s, r.p("vid"));
            return x == null ? res(209, "暂无数据", null) : ok(new JSONObject().fluentPut("share_num", add(x, "sharenum", 1)));
        });
        s.api("SzVideo/doCollect", r -> {
            JSONObject x = video(s, r.p("vid"));
            if (x == null) x = NewsRoutes.news(s, r.p("vid"));
            if (x == null || r.who() == null) return res(210, "参数有误", null);
            boolean on = s.toggle("collect:" + r.p("vid"), r.who());
            return ok(new JSONObject(true).fluentPut("iscollected", on ? "1" : "0").fluentPut("collect_num", add(x, "collectnum", on ? 1 : -1)));
        });
        // The little-video player counts plays of news items (nid); the list counts videos (vid).
        s.api("SzVideo/playCount", r -> {
            JSONObject x = r.p("nid") != null ? NewsRoutes.news(s, r.p("nid")) : video(s, r.p("vid"));
            return x == null ? res(209, "暂无数据", null) : ok(new JSONObject().fluentPut("viewcount", add(x, "viewcount", 1)));
        });
        // Comments of a video (vid) or of a news item (the little-video player sends its nid as vid).
        s.api("SzVideo/getComment", r -> {
            JSONObject x = item(s, r.p("vid"));
            return x == null ? res(209, "暂无数据", null) : page(r, where(v.getJSONArray("comments"), "vid", r.p("vid")), 15);
        });
        s.api("SzVideo/doComment", r -> {
            JSONObject x = item(s, r.p("vid")), u = find(s.arr("users"), "uid", r.p("uid"));
            if (u == null) return res(203, "请先登录", null);
            if (x == null || r.p("content") == null || r.p("content").trim().isEmpty()) return res(210, "参数有误", null);
            JSONArray all = v.getJSONArray("comments");
            JSONObject c = new JSONObject(true).fluentPut("id", String.valueOf(all.size() + 1)).fluentPut("vid", r.p("vid"))
                    .fluentPut("uid", u.getString("uid")).fluentPut("nickname", u.getString("nickname"))
                    .fluentPut("avatar_path", u.getString("avatar_path")).fluentPut("content", r.p("content").trim())
                    .fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            all.add(0, c);
            add(x, "comcount", 1);
            return ok(c);
        });
    }

    static JSONObject item(StubServer s, String id) { return video(s, id) != null ? video(s, id) : NewsRoutes.news(s, id); }

    static JSONObject video(StubServer s, String vid) { return find(s.obj("videos").getJSONArray("list"), "vid", vid); }
}
