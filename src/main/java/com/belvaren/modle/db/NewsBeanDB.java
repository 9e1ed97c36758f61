package com.belvaren.modle.db;

/**
 * Read mark of a news item in the news list database (columns nid, isreaded).
 */
public class NewsBeanDB {
    private int id;
    private int nid;
    private int isreaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(int isreaded) {
        this.isreaded = isreaded;
    }
}
