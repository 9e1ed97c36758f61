/*
 * Carries one news item as the server sends it, with every server field held as a plain string or
 * string array, plus medianews, a list of DingYueHaoBean, and one local flag, reading. The
 * accessors only read and write fields. Identity rests on nid alone: equals and hashCode both read
 * only it. Beans can therefore go into a set or be looked up with contains by nid, even when
 * titles or counts differ between two copies.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A news item as the news lists, the push payload and the detail screens carry it (fastjson maps the
 * server's keys). reading marks the item the read-aloud player is on. Two items are equal when their
 * nid is, so a list can drop the ones it already holds.
 */
public class NewsBean implements Serializable {
    /**
     * The only field equals and hashCode use. A bean that never got a nid hashes to 0 and equals
     * no other bean.
     */
    private String nid;
    private String title;
    private String rtype;
    private String type;
    private String tid;
    private String tidname;
    private String did;
    private String h5type;
    private String isHeadLine;
    private String celebrityid;
    private String json_url;
    private String newsurl;
    private String outline;
    private String copyfrom;
    private String update_time;
    private String newsflag;
    /**
     * Kept as a string flag, apart from the local read marks stored in the database as NewsBeanDB.
     */
    private String isread;
    /**
     * The three counts are strings as received. Any arithmetic, such as adding one view, has to
     * parse them first and write the result back as a string.
     */
    private String viewcount;
    private String comcount;
    private String praisecount;
    private String videourl;
    private String posterpic;
    private String adid;
    private String adtype;
    /**
     * Set and returned as the same array reference, so changing an element through the getter
     * changes this bean.
     */
    private String[] imgs;
    /**
     * Like imgs, the list is held by reference. It stays null until the server or a caller sets
     * it.
     */
    private List<DingYueHaoBean> medianews;
    /**
     * A plain boolean, not transient, so Java serialization carries it along with the server
     * fields.
     */
    private boolean reading;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTidname() {
        return tidname;
    }

    public void setTidname(String tidname) {
        this.tidname = tidname;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getH5type() {
        return h5type;
    }

    public void setH5type(String h5type) {
        this.h5type = h5type;
    }

    public String getIsHeadLine() {
        return isHeadLine;
    }

    public void setIsHeadLine(String isHeadLine) {
        this.isHeadLine = isHeadLine;
    }

    public String getCelebrityid() {
        return celebrityid;
    }

    public void setCelebrityid(String celebrityid) {
        this.celebrityid = celebrityid;
    }

    public String getJson_url() {
        return json_url;
    }

    public void setJson_url(String json_url) {
        this.json_url = json_url;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getNewsflag() {
        return newsflag;
    }

    public void setNewsflag(String newsflag) {
        this.newsflag = newsflag;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getComcount() {
        return comcount;
    }

    public void setComcount(String comcount) {
        this.comcount = comcount;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getPosterpic() {
        return posterpic;
    }

    public void setPosterpic(String posterpic) {
        this.posterpic = posterpic;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public List<DingYueHaoBean> getMedianews() {
        return medianews;
    }

    public void setMedianews(List<DingYueHaoBean> medianews) {
        this.medianews = medianews;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    @Override
    public boolean equals(Object o) {
        // Only nid is compared. For example, two beans with nid "5" and different titles or
        // reading flags are equal.
        return o instanceof NewsBean && nid != null && nid.equals(((NewsBean) o).nid);
    }

    @Override
    public int hashCode() {
        // Hashes nid alone, matching equals, so equal beans always share a hash code.
        return nid == null ? 0 : nid.hashCode();
    }
}
