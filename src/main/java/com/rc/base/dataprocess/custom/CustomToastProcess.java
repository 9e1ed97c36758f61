/*
 * Shows a toast for each analysed callback: fixed text for infos, and the attack or exception type
 * appended for those classes. Any other class shows nothing.
 */
package com.rc.base.dataprocess.custom;

import com.rc.RcHelper;
import com.rc.base.dataprocess.AbsHttpDataAnalyse;

public class CustomToastProcess extends AbsHttpDataAnalyse{

    @Override
    public void rcallback(String data_cls, String data_type, Object data_result) {
        if (data_cls.equals("infos")){
            RcHelper.showToast("收集信息");
        } else if (data_cls.equals("attack")){
            RcHelper.showToast("发生攻击：" + data_type);
        } else if (data_cls.equals("exception")){
            RcHelper.showToast("发生异常：" + data_type);
        }
    }

}
