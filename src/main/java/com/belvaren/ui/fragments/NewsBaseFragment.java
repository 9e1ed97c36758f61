package com.belvaren.ui.fragments;

/**
 * Base of the pages of a tab pager (news channels, video lists, albums): the tab's title, the
 * channel id the page lists, and init()/getServerList(), which the host calls when the page is
 * selected and a page overrides to load its list.
 */
public abstract class NewsBaseFragment extends BaseFragment {
    private String title;
    private String cid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** Called when the page is shown; loads its list. */
    public void init() {
        getServerList();
    }

    /** Fetches the page's list; pages with a list override it. */
    public void getServerList() {
    }
}
