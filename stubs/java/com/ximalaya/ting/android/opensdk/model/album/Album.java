// Stand-in for the Ximalaya open SDK's Album, read from the open API's JSON.
package com.ximalaya.ting.android.opensdk.model.album;

import com.alibaba.fastjson.JSONObject;

public class Album {
    private final long id;
    private final String albumTitle, albumIntro, coverUrlMiddle;
    private final LastUpTrack lastUptrack;
    private String speakerIntro;

    public Album(JSONObject o) {
        id = o.getLongValue("id");
        albumTitle = o.getString("album_title");
        albumIntro = o.getString("album_intro");
        coverUrlMiddle = o.getString("cover_url_middle");
        speakerIntro = o.getString("speaker_intro");
        JSONObject last = o.getJSONObject("last_uptrack");
        lastUptrack = last == null ? null : new LastUpTrack(last.getLongValue("duration"));
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getSpeakerIntro() {
        return speakerIntro;
    }

    public void setSpeakerIntro(String speakerIntro) {
        this.speakerIntro = speakerIntro;
    }

    public LastUpTrack getLastUptrack() {
        return lastUptrack;
    }
}
