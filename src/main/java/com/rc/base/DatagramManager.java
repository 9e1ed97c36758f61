/*
 * Builds the JSON request bodies the SDK sends. Each body has a header taken from the BaseBean,
 * followed by either a config section or information, attack, exception and behavior sections.
 * generateSign tags every section, and the single-argument generate wraps an inner object built by
 * the other overloads under the "rc" key.
 */
package com.rc.base;

import android.content.Context;

import com.rc.utils.DateUtils;
import com.rc.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DatagramManager extends BaseBiz {

    public static final String MARK = "rc";
    public static final String ITEMSIGN = "reserve";

    public static class Items {
        public static final String ITEM_HEADER = "header";
        public static final String ITEM_CONFIGERTION = "config";
        public static final String ITEM_INFORMATION = "information";
        public static final String ITEM_ATTACK = "attack";
        public static final String ITEM_HASH = "hash";
        public static final String ITEM_TYPE = "type";
        public static final String ITEM_EXCEPTION = "exception";
        public static final String ITEM_BEHAVIOR = "behavior";
        public static final String ITEM_TIMESTAMP = "time";
    }

    public static class Header {
        public static final String HEADER_RCID = "rcid";
        public static final String HEADER_VERSION = "version";
        public static final String HEADER_PLATFORM = "platform";
        public static final String HEADER_APPID = "appid";

    }

    public DatagramManager(Context context) {
        super(context);
    }

    public JSONObject generate(JSONObject rcObj) throws JSONException {
        JSONObject requestData = new JSONObject();
        requestData.put(MARK, rcObj);
        return requestData;
    }


    public JSONObject generate(BaseBean baseBean,JSONObject configObj) throws JSONException{
        JSONObject rcObj = new JSONObject();
        rcObj.put(Items.ITEM_HEADER, generateSign(generateHeader(baseBean)));
        rcObj.put(Items.ITEM_CONFIGERTION, generateSign(configObj));
        return rcObj;
    }

    public JSONObject generate(BaseBean baseBean, JSONObject infosObj,JSONObject attackObj,JSONObject exceptionObj) throws JSONException{
        return generate(baseBean,"0",infosObj,attackObj,exceptionObj,null);
    }

    public JSONObject generate(BaseBean baseBean, JSONObject infosObj,JSONObject attackObj,JSONObject exceptionObj,JSONObject behaviorObj) throws JSONException{
        return generate(baseBean,"0",infosObj,attackObj,exceptionObj,behaviorObj);
    }

    /**
     * Expects at least four objects, in the order information, attack, exception, behavior, and
     * reads obj[3] without a length check. The two wrapper overloads pass type "0" and pass null
     * for behavior when it is absent. The hash field also needs infosBean and its hardware bean to
     * be non-null.
     */
    public JSONObject generate(BaseBean baseBean,String type,JSONObject... obj) throws JSONException{
        JSONObject rcObj = new JSONObject();
        rcObj.put(Items.ITEM_HEADER, generateSign(generateHeader(baseBean)));
        rcObj.put(Items.ITEM_INFORMATION, generateSign(obj[0]));
        rcObj.put(Items.ITEM_ATTACK, generateSign(obj[1]));
        rcObj.put(Items.ITEM_EXCEPTION,generateSign(obj[2]));
        rcObj.put(Items.ITEM_BEHAVIOR,generateSign(obj[3]));
        rcObj.put(Items.ITEM_HASH, baseBean.getInfosBean().getDeviceHardWareBean().getSdkId());
        rcObj.put(Items.ITEM_TIMESTAMP,DateUtils.getLongTime());
        rcObj.put(Items.ITEM_TYPE, type);
        return rcObj;
    }

    public JSONObject generateHeader(BaseBean baseBean) throws JSONException {
        JSONObject headerObj = new JSONObject();
        // A missing InfosBean yields an empty rcid rather than a failure, but an InfosBean with no
        // hardware bean still throws.
        JsonUtils.put2Json(headerObj, Header.HEADER_RCID, baseBean.getInfosBean() == null ? "" : baseBean.getInfosBean().getDeviceHardWareBean().getDeviceId(), true);
        JsonUtils.put2Json(headerObj, Header.HEADER_VERSION, baseBean.getDataBean().getSdkVer(), true);

        if (baseBean.getDataBean().getIgnoreHeaderPlatform().equals("0"))
            JsonUtils.put2Json(headerObj, Header.HEADER_PLATFORM, baseBean.getDataBean().getPlatform(), true);

        JsonUtils.put2Json(headerObj, Header.HEADER_APPID, baseBean.getDataBean().getAppId(), true);

        return headerObj;
    }

    /**
     * Mutates and returns the given object, adding reserve = 1. A null argument is replaced by a
     * new object holding only reserve = 0, so the receiver can tell a supplied section from an
     * absent one. Example: generate(base, info, attack, null) produces the exception section
     * {"reserve":0}.
     */
    public JSONObject generateSign(JSONObject obj) throws JSONException {
        if (obj == null) {
            obj = new JSONObject();
            obj.put(ITEMSIGN, 0);
        } else
            obj.put(ITEMSIGN, 1);

        return obj;
    }
}
