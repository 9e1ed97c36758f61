// Stand-in server: the one small HTTP server that answers every server the app calls (news API
// /jhxtapi//api.php?s=/Controller/action/..., static JSON files, pages, the SDK's /client/?type=..., the audio
// open API /ximalaya/...).
// Data comes from stubs/server/data; each answer is computed from it, state is kept in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One answer: a JSON value, a String (HTML page), byte[]; null means 404. */
    public interface Route { Object answer(Req r) throws Exception; }

    private final Map<String, Route> api = new HashMap<>();
    private final Map<Pattern, Route> paths = new LinkedHashMap<>();
    private final Map<String, Object> data = new HashMap<>();
    private HttpServer http;

    public StubServer(File dataDir) throws Exception {
        File[] files = dataDir.listFiles();
        if (files == null) throw new IllegalArgumentException("no data in " + dataDir);
        for (File f : files)
            if (f.getName().endsWith(".json"))
                data.put(f.getName().replace(".json", ""), JSON.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField));
        // Each area adds its routes in its own file.
        StartRoutes.routes(this);
        NewsRoutes.routes(this);
        UserRoutes.routes(this);
        VideoRoutes.routes(this);
        ClientRoutes.routes(this);
        XimalayaRoutes.routes(this);
    }

    /** The data directory: system property stubs.server.data, else stubs/server/data above the working directory. */
    public static File dataDir() {
        String p = System.getProperty("stubs.server.data");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
            if (new File(d, "stubs/server/data").isDirectory()) return new File(d, "stubs/server/data");
        return new File("stubs/server/data");
    }

    /** api.php?s=/Controller/action/... */
    public void api(String controllerAction, Route r) { api.put(controllerAction, r); }
    /** /client/?type=... (the SDK's collection endpoints) */
    public void client(String type, Route r) { api.put("client?type=" + type, r); }
    /** Any other path, matched in full by a regular expression; groups become params "1", "2", ... */
    public void path(String regex, Route r) { paths.put(Pattern.compile(regex), r); }

    private final Map<String, Set<String>> sets = new HashMap<>();

    /** Adds or removes who in a named set (likes, subscriptions...); true when who is in it afterwards. */
    public boolean toggle(String set, String who) {
        Set<String> s = sets.computeIfAbsent(set, k -> new HashSet<>());
        if (s.remove(who)) return false;
        s.add(who);
        return true;
    }

    public boolean in(String set, String who) { return sets.containsKey(set) && sets.get(set).contains(who); }

    /** Adds d to a numeric string field of a data object and returns the new value. */
    public static String add(JSONObject o, String key, int d) {
        int n = 0;
        try { n = Integer.parseInt(o.getString(key)); } catch (Exception ignored) { }
        o.put(key, String.valueOf(n + d));
        return o.getString(key);
    }

    public JSONArray arr(String file) { return (JSONArray) data.get(file); }
    public JSONObject obj(String file) { return (JSONObject) data.get(file); }
    /** The first object in a data list whose key has the given value, or null. */
    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; list != null && i < list.size(); i++)
            if (value != null && value.equals(list.getJSONObject(i).getString(key))) return list.getJSONObject(i);
        return null;
    }

    /** The objects in a data list whose key has the given value (all of them when value is null). */
    public static List<Object> where(JSONArray list, String key, String value) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++)
            if (value == null || value.equals(list.getJSONObject(i).getString(key))) out.add(list.get(i));
        return out;
    }

    public StubServer start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Route route = null;
            if (r.path.endsWith("/api.php")) {
                route = api.get(r.controller + "/" + r.action);
            } else if (r.path.matches(".*/client/?")) {
                route = api.get("client?type=" + r.p("type"));
            } else {
                for (Map.Entry<Pattern, Route> e : paths.entrySet()) {
                    Matcher m = e.getKey().matcher(r.path);
                    if (m.matches()) {
                        for (int g = 1; g <= m.groupCount(); g++) r.params.put(String.valueOf(g), m.group(g));
                        route = e.getValue();
                        break;
                    }
                }
            }
            Object out = route == null ? null : route.answer(r);
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (out == null) body = ("not found: " + r.path).getBytes(StandardCharsets.UTF_8);
            else if (out instanceof byte[]) { body = (byte[]) out; type = "application/octet-stream"; }
            else if (out instanceof String) { body = ((String) out).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
            else body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    // ---- answers ----

    public static JSONObject res(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) { return res(200, "成功", data); }

    /**
     * One page of a list, from the request's page/Page and pageSize/PageSize (pages from 1):
     * 200 with the rows, 209 when the list is empty, 202 past its end.
     */
    public static JSONObject page(Req r, List<?> all, int defSize) {
        if (all.isEmpty()) return res(209, "暂无数据", new JSONArray());
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageSize", defSize));
        int from = (page - 1) * size;
        if (from >= all.size()) return res(202, "已到最后", new JSONArray());
        return ok(new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
    }

    /** One request: method, path, and all params (query, form body, and the pairs after s=/Controller/action/). */
    public static class Req {
        public final String method, path;
        public String controller = "", action = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            body = buf.toByteArray();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct == null || ct.contains("x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
            String s = params.get("s");
            if (s != null) {
                String[] parts = s.split("\\?")[0].replaceFirst("^/*", "/").split("/");
                if (parts.length > 2) { controller = parts[1]; action = parts[2]; }
                for (int i = 3; i + 1 < parts.length; i += 2) params.put(parts[i], parts[i + 1]);
            }
        }

        private void parse(String q) throws Exception {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0)
                    params.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        /** A param by name, the case of its name ignored (the app sends both Page and page); null when absent. */
        public String p(String name) {
            String v = params.get(name);
            if (v != null) return v;
            for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        public int i(String name, int def) {
            try { return Integer.parseInt(p(name).trim()); } catch (Exception e) { return def; }
        }

        /** Who asks: the uid when logged in, else the device id. */
        public String who() { return p("uid") != null && !p("uid").isEmpty() ? p("uid") : p("device"); }
    }

    /** Starts the server on the port given (default 18080) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(dataDir()).start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on " + s.url());
    }
}
