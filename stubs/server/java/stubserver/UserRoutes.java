// Stand-in server: routes for users (login, refresh, password and mobile changes, avatar, profile, cancel, logout, third-party login,
// the user's collections, history and comments) and
// subscription accounts (info, list, search, subscribe/unsubscribe).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.find;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.res;

class UserRoutes {
    static void routes(StubServer s) {
        Map<String, byte[]> avatars = new HashMap<>();
        s.api("Userv2/login", r -> {
            String name = r.p("mobile") != null ? r.p("mobile") : r.p("username");
            JSONObject u = find(s.arr("users"), "mobile", name);
            if (u == null) return res(203, "用户不存在", null);
            if (!u.getString("password").equals(r.p("password"))) return res(201, "密码错误", null);
            return ok(user(u));
        });
        s.api("User/cmsChangeUser", r -> {
            JSONObject u = find(s.arr("users"), "uid", r.p("uid"));
            return u == null ? res(209, "用户不存在", null) : ok(user(u));
        });
        s.api("Userv2/updateAvatar", r -> {
            JSONObject u = find(s.arr("users"), "username", r.p("username"));
            if (u == null || r.p("bpic") == null) return res(210, "参数有误", null);
            avatars.put(u.getString("uid"), Base64.getMimeDecoder().decode(r.p("bpic").replace(' ', '+')));
            u.put("avatar_path", "https://files.newsapp.example/Public/avatar/" + u.getString("uid") + ".jpg");
            return ok(u.getString("avatar_path"));
        });
        s.path(".*/Public/avatar/(\\w+)\\.jpg", r -> avatars.get(r.p("1")));
        s.api("Userv2/canceluser", r -> {
            JSONObject u = find(s.arr("users"), "uid", r.p("uid"));
            if (u == null || !u.getString("username").equals(r.p("username"))) return res(210, "参数有误", null);
            s.arr("users").remove(u);
            return ok(null);
        });
        // Changing the password needs the old one; a new mobile needs the password and a number no one else has.
        s.api("Userv2/changePwd", r -> {
            JSONObject u = find(s.arr("users"), "uid", r.p("uid"));
            if (u == null) return res(210, "请先登录", null);
            if (!u.getString("password").equals(r.p("oldpwd"))) return res(201, "原密码错误", null);
            u.put("password", r.p("newpwd"));
            return ok(null);
        });
        s.api("Userv2/changeMobile", r -> {
            JSONObject u = find(s.arr("users"), "uid", r.p("uid"));
            if (u == null) return res(210, "请先登录", null);
            if (!u.getString("password").equals(r.p("password"))) return res(201, "密码错误", null);
            if (find(s.arr("users"), "mobile", r.p("mobile")) != null) return res(203, "该手机号已被使用", null);
            u.put("mobile", r.p("mobile"));
            return ok(null);
        });
        s.api("Userv2/userLoginOut", r -> ok(null).fluentPut("urllist", s.obj("site").getJSONArray("logout_urls")));
        // Third-party login: the user bound to <third>:<userid>, or a new unbound one (status "0").
        s.api("Users/thirdLogintest", r -> {
            String key = r.p("third") + ":" + r.p("userid");
            JSONObject u = null;
            for (Object o : s.arr("users"))
                if (((JSONObject) o).getJSONArray("binds").contains(key)) u = (JSONObject) o;
            if (u == null) {
                u = new JSONObject(true).fluentPut("uid", String.valueOf(1000 + s.arr("users").size())).fluentPut("username", key)
                        .fluentPut("nickname", r.p("nickname")).fluentPut("avatar_path", r.p("photo")).fluentPut("mobile", "")
                        .fluentPut("logintype", "2").fluentPut("status", "0").fluentPut("password", "")
                        .fluentPut("binds", new JSONArray().fluentAdd(key));
                s.arr("users").add(u);
            }
            JSONObject out = user(u);
            for (String t : new String[]{"qq", "wb", "wx"}) {
                boolean bound = false;
                for (Object b : u.getJSONArray("binds")) bound |= ((String) b).startsWith(t + ":");
                out.put(t + "info", new JSONObject().fluentPut("isbind", bound ? "1" : "0"));
            }
            return ok(out);
        });

        s.api("Userv2/updateInfo", r -> {
            JSONObject u = find(s.arr("users"), "uid", r.p("uid"));
            if (u == null) return res(210, "请先登录", null);
            for (String k : new String[]{"desc", "nickname"})
                if (r.p(k) != null) u.put(k, r.p(k));
            return ok(user(u));
        });
        // What the server keeps for a user (by uid; a device alone has none): news ids collected and
        // read (latest first), comments written (latest first).
        s.api("Collect/myCollect", r -> page(r, mine(s, r, "collects"), 15));
        s.api("News/myHistory", r -> page(r, mine(s, r, "history"), 15));
        s.api("Comment/myComments", r -> page(r, mine(s, r, "comments"), 15));
        s.api("Comment/addComment", r -> {
            JSONObject u = find(s.arr("users"), "uid", r.p("uid")), n = NewsRoutes.news(s, r.p("nid"));
            String text = r.p("content") == null ? "" : r.p("content").trim();
            if (u == null) return res(210, "请先登录", null);
            if (n == null || text.isEmpty()) return res(210, "参数有误", null);
            if (u.getJSONArray("comments") == null) u.put("comments", new JSONArray());
            u.getJSONArray("comments").add(0, new JSONObject(true).fluentPut("nid", n.getString("nid")).fluentPut("content", text)
                    .fluentPut("update_time", String.valueOf(System.currentTimeMillis() / 1000)));
            return ok(new JSONObject().fluentPut("comcount", StubServer.add(n, "comcount", 1)));
        });

        // Secretary mailbox: the letters of a type, newest first; writing one needs a user and a text.
        s.api("Mailbox/getList", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : s.obj("site").getJSONArray("letters"))
                if (((JSONObject) o).getString("type").equals(r.p("type"))) out.add(0, o);
            return page(r, out, 15);
        });
        s.api("Mailbox/addLetter", r -> {
            if (find(s.arr("users"), "uid", r.p("uid")) == null || r.p("content") == null || r.p("content").trim().isEmpty())
                return res(210, "参数有误", null);
            s.obj("site").getJSONArray("letters").add(new JSONObject(true).fluentPut("type", r.p("type"))
                    .fluentPut("uid", r.p("uid")).fluentPut("content", r.p("content").trim()).fluentPut("reply", ""));
            return ok(null);
        });

        // Subscription accounts; "who" is the logged-in uid, else the device.
        s.api("Writer/writerInfo", r -> {
            JSONObject w = find(s.arr("writers"), "did", r.p("uid"));
            String who = r.p("nowuid") != null ? r.p("nowuid") : r.p("device");
            return w == null ? res(209, "暂无数据", null) : ok(writer(s, w, who));
        });
        s.api("Writer/writerMore", r -> page(r, writers(s, r.who(), null), 15));
        s.api("Writer/writerSearch", r -> {
            String q = r.p("nicknameortype");
            if (q == null || q.trim().isEmpty()) return res(210, "参数有误", null);
            List<Object> found = writers(s, r.who(), q.trim());
            return found.isEmpty() ? res(209, "没有找到相关订阅号", null) : page(r, found, 15);
        });
        s.api("User/focusOnUser", r -> focus(s, r, true));
        s.api("User/removeFocus", r -> focus(s, r, false));
    }

    /** A user as the app stores it: without password and bindings. */
    static JSONObject user(JSONObject u) {
        JSONObject out = (JSONObject) u.clone();
        out.remove("password");
        out.remove("binds");
        out.remove("collects");
        out.remove("history");
        out.remove("comments");
        return out;
    }

    /** The user's list of that name as news rows; a comment row is its news item with the comment's content and time. */
    static List<Object> mine(StubServer s, StubServer.Req r, String list) {
        List<Object> out = new ArrayList<>();
        JSONObject u = find(s.arr("users"), "uid", r.p("uid"));
        JSONArray ids = u == null ? null : u.getJSONArray(list);
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Object o = ids.get(i);
            JSONObject n = NewsRoutes.news(s, o instanceof JSONObject ? ((JSONObject) o).getString("nid") : (String) o);
            if (n == null) continue;
            n = (JSONObject) n.clone();
            if (o instanceof JSONObject) n.putAll((JSONObject) o);
            out.add(n);
        }
        return out;
    }

    static JSONObject writer(StubServer s, JSONObject w, String who) {
        return ((JSONObject) w.clone()).fluentPut("isfocus", s.in("focus:" + w.getString("did"), who) ? "1" : "0");
    }

    /** All accounts, or those whose nickname or type name holds q. */
    static List<Object> writers(StubServer s, String who, String q) {
        List<Object> out = new ArrayList<>();
        for (Object o : s.arr("writers")) {
            JSONObject w = (JSONObject) o;
            if (q == null || w.getString("nickname").contains(q) || w.getString("typename").contains(q)) out.add(writer(s, w, who));
        }
        return out;
    }

    static Object focus(StubServer s, StubServer.Req r, boolean on) {
        String did = r.p("focusid"), who = r.who();
        if (did == null || who == null || find(s.arr("writers"), "did", did) == null) return res(210, "参数有误", null);
        if (did.equals(r.p("uid"))) return res(204, "不能关注本人", null);
        if (s.in("focus:" + did, who) == on) return res(203, on ? "已经订阅" : "尚未订阅", null);
        s.toggle("focus:" + did, who);
        return ok(null);
    }
}
