// Stand-in server: routes for the audio open API the Ximalaya SDK stand-in asks (/ximalaya/...): the
// recommended albums of each category and one page of an album's tracks.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class XimalayaRoutes {
    static void routes(StubServer s) {
        JSONArray cats = s.obj("ximalaya").getJSONArray("categories");
        // Each category with its first display_count albums (default 3), tracks left out, the latest track's length kept.
        s.path("/ximalaya/discovery/recommend_albums", r -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < cats.size(); i++) {
                JSONArray albums = new JSONArray();
                for (Object o : cats.getJSONObject(i).getJSONArray("albums")) {
                    if (albums.size() >= Math.max(1, r.i("display_count", 3))) break;
                    JSONObject a = (JSONObject) ((JSONObject) o).clone();
                    JSONArray t = (JSONArray) a.remove("tracks");
                    a.put("last_uptrack", new JSONObject().fluentPut("duration", t.getJSONObject(t.size() - 1).get("duration")));
                    albums.add(a);
                }
                out.add(new JSONObject(true).fluentPut("category_name", cats.getJSONObject(i).getString("category_name")).fluentPut("albums", albums));
            }
            return new JSONObject().fluentPut("discovery_recommend_albums", out);
        });
        // One page (page from 1, count per page, default 20) of an album's tracks, in order, or reversed for sort=desc.
        s.path("/ximalaya/albums/browse", r -> {
            JSONObject album = null;
            for (int i = 0; album == null && i < cats.size(); i++)
                album = StubServer.find(cats.getJSONObject(i).getJSONArray("albums"), "id", r.p("album_id"));
            if (album == null) return null;
            List<Object> tracks = new ArrayList<>(album.getJSONArray("tracks"));
            if ("desc".equals(r.p("sort"))) Collections.reverse(tracks);
            int page = Math.max(1, r.i("page", 1)), count = Math.max(1, r.i("count", 20));
            int from = Math.min(tracks.size(), (page - 1) * count);
            return new JSONObject(true).fluentPut("album_id", album.get("id")).fluentPut("total_count", tracks.size())
                    .fluentPut("current_page", page).fluentPut("tracks", new JSONArray(new ArrayList<>(tracks.subList(from, Math.min(tracks.size(), from + count)))));
        });
    }
}
