package com.belvaren.ui.interfaces;

import com.alibaba.fastjson.JSONObject;

/**
 * A list page a channel host drives: init() when it is shown, getDbList() for the cached list,
 * getServerList() for a fresh one, setData() with the server's answer.
 */
public interface I_Control {
    void init();

    void getDbList();

    void getServerList();

    void setData(JSONObject obj);
}
