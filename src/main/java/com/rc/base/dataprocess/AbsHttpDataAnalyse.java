/*
 * Adds analysis of the sent data on top of the inherited HTTP sending. A type code picks which
 * part of the JSON under "rc" is handed to the subclass's rcallback: the infos object once, each
 * attack entry separately, or the crash object with its type. Parse errors are printed and end the
 * analysis for that payload.
 */
package com.rc.base.dataprocess;

import com.rc.base.ModuleDataManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsHttpDataAnalyse extends HttpDataProcess implements IDataAnalyse{


    @Override
    public void data_analyse(int cls, String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            switch (cls) {
                case ModuleDataManager.DataType.DATA_INFO:
                    analyseInfos(dataObj);
                    break;
                case ModuleDataManager.DataType.DATA_DETECTION:
                    analyseAttack(dataObj);
                    break;
                case ModuleDataManager.DataType.DATA_BUG:
                    analyseException(dataObj);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void rcallback(String data_cls, String data_type, Object data_result);


    private void analyseInfos(JSONObject dataObj) throws JSONException {
        String data_cls = "infos";
        String data_type = "";
        JSONObject data_result = dataObj.getJSONObject("rc").getJSONObject("infos");

        rcallback(data_cls, data_type, data_result);
    }

    private void analyseAttack(JSONObject dataObj) throws JSONException {
        String data_cls = "attack";
        JSONObject attackObj = dataObj.getJSONObject("rc").getJSONObject("attack");

        // Emits one callback per attack key, with the key as the data type and its raw JSON value
        // as the result.
        for (Iterator<String> it = attackObj.keys(); it.hasNext(); ) {
            String data_type = it.next();
            Object data_result = attackObj.get(data_type);

            rcallback(data_cls, data_type, data_result);
        }
    }

    private void analyseException(JSONObject dataObj) throws JSONException {
        String data_cls = "exception";
        JSONObject crashObj = dataObj.getJSONObject("rc").getJSONObject("crash");
        // A crash without a "type" string throws here and produces no callback.
        String data_type = crashObj.getString("type");
        JSONObject data_result = crashObj;

        rcallback(data_cls, data_type, data_result);
    }


}
