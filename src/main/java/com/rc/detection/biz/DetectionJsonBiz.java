/*
 * Turns the results on a DetectionBean into one JSON object, driven by configuration.
 * generateDection walks the configured detection values and looks up the DetectionBean method
 * mapped to each name. It calls that method by reflection with no arguments and hands the result
 * to createDectionItem, which converts it by type and stores it under the value name.
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.Value;
import com.rc.cmpt.rules.ValueBase;
import com.rc.utils.ClassReflectionUtils;
import com.rc.utils.JsonUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectionJsonBiz extends BaseBiz {
    public DetectionJsonBiz(Context context) {
        super(context);
    }
    /**
     * Converts one result by its runtime type: Boolean true becomes "1" and false an empty string,
     * a String is stored as is, a Map becomes a nested object, a List becomes an array, and a
     * String[] becomes a two-item array. Null and other types add nothing; allowNUll is passed
     * through to JsonUtils.put2Json for the top-level key.
     */
    public void createDectionItem(JSONObject itemObj, String key, Object value, boolean allowNUll)
            throws JSONException {
        if (value != null) {
            if (value instanceof Boolean) {
                JsonUtils.put2Json(itemObj, key, ((boolean) value == true ? "1" : ""), allowNUll);
            } else if (value instanceof String) {
                JsonUtils.put2Json(itemObj, key, String.valueOf(value), allowNUll);
            } else if (value instanceof Map<?, ?>) {
                Iterator<Map.Entry<String, Object>> iter = ((Map<String, Object>) value).entrySet().iterator();
                JSONObject obj = new JSONObject();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    Object mapValue = entry.getValue();
                    if (mapValue instanceof String) {
                        JsonUtils.put2Json(obj, entry.getKey(), (String) mapValue);
                    } else if (mapValue instanceof String[]) {
                        // Pairs such as the stored/live arrays from isDeviceDistort become
                        // ["stored","live"]; the array needs at least two elements, and any after
                        // the second are dropped.
                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(((String[]) mapValue)[0]);
                        jsonArr.put(((String[]) mapValue)[1]);

                        JsonUtils.put2Json(obj, entry.getKey(), jsonArr);
                    } else {
                        // Any other map value is passed to JSONObject.put unchanged.
                        obj.put(entry.getKey(), mapValue);
                    }

                }
                JsonUtils.put2Json(itemObj, key, obj, allowNUll);
            } else if (value instanceof List) {
                List<String> lst = (List<String>) value;
                JSONArray jsonArr = new JSONArray();
                for (int i = 0; i < lst.size(); i++) {
                    jsonArr.put(lst.get(i));
                }
                JsonUtils.put2Json(itemObj, key, jsonArr, allowNUll);
            } else if (value instanceof String[]) {
                JSONArray jsonArr = new JSONArray();
                jsonArr.put(((String[]) value)[0]);
                jsonArr.put(((String[]) value)[1]);
                JsonUtils.put2Json(itemObj, key, jsonArr, allowNUll);
            }
        }
    }

    public JSONObject generateDection(BaseBean baseBean) throws JSONException {
        JSONObject dectionObj = new JSONObject();

        DetectionBean detectionBean = baseBean.getDetectionBean();
        // Only the exact string "1" turns on allowNull.
        boolean allowNull = baseBean.getDataBean().getDtAllowNull().equals("1") ? true : false;

        List<Value> lst = baseBean.getConfigeration().getDetectionValues();
        for (int i = 0; i < lst.size(); i++) {
            ValueBase value = (ValueBase) lst.get(i);
            String valueName = value.getValueName();
            // Values with no name or no mapped method are skipped, so they never appear in the
            // output.
            if (valueName == null || valueName.equals("")) {
                continue;
            }

            String methodName = baseBean.getConfigeration().getDetectionRef().get(valueName);
            if (methodName == null || methodName.equals("")) {
                continue;
            }

            // Null parameter types and arguments mean the named method is invoked without
            // arguments on detectionBean; its return value, possibly null, decides the JSON form.
            Object object = ClassReflectionUtils.callMethod(detectionBean, methodName, null, null);
            createDectionItem(dectionObj, valueName, object, allowNull);
        }

        return dectionObj;
    }
}
