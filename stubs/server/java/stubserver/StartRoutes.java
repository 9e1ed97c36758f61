// Stand-in server: routes for the app's start-up (welcome ad, title style, channel list, column ads).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.find;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.res;
import static stubserver.StubServer.where;

class StartRoutes {
    static void routes(StubServer s) {
        s.api("Version/getAdCache", r -> {
            JSONObject w = s.obj("site").getJSONObject("welcome");
            return "1".equals(r.p("siteid")) && w != null ? ok(w) : res(209, "暂无数据", null);
        });
        s.path(".*/Public/json/source_android\\.json", r -> ok(new JSONObject().fluentPut("type", s.obj("site").getString("titletype"))));
        s.path(".*/Public/type/json/(\\w+)\\.json", r -> {
            JSONArray list = s.obj("channels").getJSONArray(r.p("1"));
            return list == null ? res(209, "暂无数据", new JSONArray()) : ok(list);
        });
        s.api("Type/getTypeInfo", r -> {
            JSONObject ch = find(s.obj("channels").getJSONArray("1"), "cnname", r.p("cnname"));
            return ch == null ? res(209, "暂无数据", null) : ok(ch);
        });
        s.api("Type/getSelfTypeInfo", r -> {
            JSONObject ch = channel(s, r.p("tid"));
            if (ch == null) return res(210, "参数有误", null);
            return ok(new JSONObject(true).fluentPut("tid", ch.getString("tid"))
                    .fluentPut("imgpostion", ch.getString("imgpostion") == null ? "0" : ch.getString("imgpostion")));
        });
        s.api("Version/getColumnAdList", r -> {
            JSONArray ads = new JSONArray(where(s.obj("site").getJSONArray("ads"), "tid", r.p("tid")));
            return ads.isEmpty() ? res(209, "暂无数据", null) : ok(ads);
        });
    }

    /** A news channel of site 1 or a subscription account's channel, by tid. */
    static JSONObject channel(StubServer s, String tid) {
        JSONObject ch = find(s.obj("channels").getJSONArray("1"), "tid", tid);
        return ch != null ? ch : find(s.arr("writers"), "tid", tid);
    }
}
