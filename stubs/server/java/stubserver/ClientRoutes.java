// Stand-in server: the risk-control SDK's endpoints (/client/?type=config|cai|caa|cac|cab). The config
// comes from data/rc.json; each report is kept in memory and read back with /client/?type=reports&of=<type>.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ClientRoutes {
    static void routes(StubServer s) {
        Map<String, JSONArray> kept = new ConcurrentHashMap<>();
        // The SDK sends the version it holds; a newer one comes back as the result, else 304 (keep yours).
        s.client("config", r -> {
            JSONObject cfg = s.obj("rc");
            String has = report(r).getJSONObject("rc").getJSONObject("config").getString("version");
            if (cfg.getString("version").equals(has)) return status("304");
            return status("200").fluentPut("result", cfg.toJSONString());
        });
        for (String type : new String[]{"cai", "caa", "cac", "cab"}) {
            s.client(type, r -> {
                JSONObject rep = report(r);
                kept.computeIfAbsent(type, k -> new JSONArray()).add(rep);
                if (!type.equals("cai")) return status("200");
                // The device keeps the id it was given (header rcid); a new device gets one from its hash.
                JSONObject rc = rep.getJSONObject("rc");
                String rcid = rc.getJSONObject("header").getString("rcid");
                return status("200").fluentPut("result", rcid == null || rcid.isEmpty() ? "dev-" + rc.getString("hash") : rcid);
            });
        }
        s.client("reports", r -> kept.getOrDefault(r.p("of"), new JSONArray()));
    }

    private static JSONObject report(StubServer.Req r) {
        return JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
    }

    private static JSONObject status(String code) {
        return new JSONObject(true).fluentPut("status", code);
    }
}
