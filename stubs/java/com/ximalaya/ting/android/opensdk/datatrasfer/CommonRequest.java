// Stand-in for the Ximalaya open SDK's CommonRequest: its data requests go through xUtils' HttpUtils, so the
// stubs.server setting points them at the stand-in server. Routes it asks (GET, params as the query string):
//   /ximalaya/albums/browse?album_id=&sort=&page=   -> {"tracks":[{"id","track_title","play_url_64_m4a",
//                                                      "cover_url_middle","duration","weike_track_id"}...]}
//   /ximalaya/discovery/recommend_albums?...         -> {"discovery_recommend_albums":[{"category_name","albums":
//        [{"id","album_title","album_intro","cover_url_middle","last_uptrack":{"duration"}}...]}...]}
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    private static final String BASE = "https://api.ximalaya.example/ximalaya/";

    /** The tracks of one album page. */
    public static void getTracks(Map<String, String> params, final IDataCallBack<TrackList> callBack) {
        get("albums/browse", params, callBack, true);
    }

    /** The recommended albums of each category. */
    public static void getDiscoveryRecommendAlbums(Map<String, String> params,
                                                   final IDataCallBack<List<DiscoveryRecommendAlbums>> callBack) {
        get("discovery/recommend_albums", params, callBack, false);
    }

    @SuppressWarnings("unchecked")
    private static <T> void get(String path, Map<String, String> params, final IDataCallBack<T> callBack, final boolean tracks) {
        // The query holds the given params alone, while the SDK also adds its app key and a
        // signature to each request.
        StringBuilder url = new StringBuilder(BASE).append(path).append('?');
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Object result;
                try {
                    JSONObject o = JSON.parseObject(info.result);
                    result = tracks ? parseTracks(o) : parseAlbums(o);
                } catch (RuntimeException e) {
                    callBack.onError(-1, String.valueOf(e));
                    return;
                }
                callBack.onSuccess((T) result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onError(error.getExceptionCode(), msg);
            }
        });
    }

    private static TrackList parseTracks(JSONObject o) {
        List<Track> list = new ArrayList<Track>();
        JSONArray a = o.getJSONArray("tracks");
        for (int i = 0; a != null && i < a.size(); i++) list.add(new Track(a.getJSONObject(i)));
        return new TrackList(list);
    }

    private static List<DiscoveryRecommendAlbums> parseAlbums(JSONObject o) {
        List<DiscoveryRecommendAlbums> list = new ArrayList<DiscoveryRecommendAlbums>();
        JSONArray a = o.getJSONArray("discovery_recommend_albums");
        for (int i = 0; a != null && i < a.size(); i++) list.add(new DiscoveryRecommendAlbums(a.getJSONObject(i)));
        return list;
    }
}
