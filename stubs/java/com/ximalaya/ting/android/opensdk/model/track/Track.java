// Stand-in for the Ximalaya open SDK's Track: one audio track, read from the open API's JSON, Parcelable.
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class Track implements Parcelable {
    private final long id;
    private final String trackTitle, playUrl64M4a, coverUrlMiddle, weikeTrackId;
    private final int duration;

    public Track(JSONObject o) {
        id = o.getLongValue("id");
        trackTitle = o.getString("track_title");
        playUrl64M4a = o.getString("play_url_64_m4a");
        coverUrlMiddle = o.getString("cover_url_middle");
        weikeTrackId = o.getString("weike_track_id");
        duration = o.getIntValue("duration");
    }

    private Track(Parcel p) {
        id = p.readLong();
        trackTitle = p.readString();
        playUrl64M4a = p.readString();
        coverUrlMiddle = p.readString();
        weikeTrackId = p.readString();
        duration = p.readInt();
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getWeikeTrackId() {
        return weikeTrackId;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "Track{" + id + ", " + trackTitle + "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeLong(id);
        p.writeString(trackTitle);
        p.writeString(playUrl64M4a);
        p.writeString(coverUrlMiddle);
        p.writeString(weikeTrackId);
        p.writeInt(duration);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        public Track createFromParcel(Parcel p) {
            return new Track(p);
        }

        public Track[] newArray(int n) {
            return new Track[n];
        }
    };
}
