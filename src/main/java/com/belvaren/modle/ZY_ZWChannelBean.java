/*
 * Holds a channel's tid and cnname and implements Parcelable by hand, so a list of channels can
 * travel inside an Intent. writeToParcel and the Parcel constructor must handle the two fields in
 * the same order, tid first and then cnname.
 */
package com.belvaren.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel of a topic guide (Subject/getSecondList data.second); handed to the channel page as a
 * Parcelable list.
 */
public class ZY_ZWChannelBean implements Parcelable {
    private String tid;
    private String cnname;

    /**
     * The no-argument constructor that JSON mapping and plain construction use. The fields stay
     * null until set.
     */
    public ZY_ZWChannelBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If the two lines were swapped, tid
     * would take the name and cnname the id.
     */
    protected ZY_ZWChannelBean(Parcel in) {
        tid = in.readString();
        cnname = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name when it unparcels the bean. Renaming it
     * or making it non-static would break unparcelling.
     */
    public static final Creator<ZY_ZWChannelBean> CREATOR = new Creator<ZY_ZWChannelBean>() {
        @Override
        public ZY_ZWChannelBean createFromParcel(Parcel in) {
            return new ZY_ZWChannelBean(in);
        }

        @Override
        public ZY_ZWChannelBean[] newArray(int size) {
            return new ZY_ZWChannelBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing null is allowed, and readString returns null for it, so unset fields survive the
        // round trip.
        dest.writeString(tid);
        dest.writeString(cnname);
    }

    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
    public String getCnname() { return cnname; }
    public void setCnname(String cnname) { this.cnname = cnname; }
}
