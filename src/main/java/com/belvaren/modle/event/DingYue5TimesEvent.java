package com.belvaren.modle.event;

import com.belvaren.modle.DingYueHaoBean;
import java.util.List;

/**
 * Accounts to offer after the user read five items of them.
 */
public class DingYue5TimesEvent {
    private List<DingYueHaoBean> list;

    public List<DingYueHaoBean> getList() {
        return list;
    }

    public void setList(List<DingYueHaoBean> list) {
        this.list = list;
    }
}
