// Stand-in for the Ximalaya open SDK's DiscoveryRecommendAlbums: a category and its recommended albums.
package com.ximalaya.ting.android.opensdk.model.album;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecommendAlbums {
    private final String categoryName;
    private final List<Album> albumList = new ArrayList<Album>();

    public DiscoveryRecommendAlbums(JSONObject o) {
        categoryName = o.getString("category_name");
        JSONArray a = o.getJSONArray("albums");
        for (int i = 0; a != null && i < a.size(); i++) albumList.add(new Album(a.getJSONObject(i)));
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}
