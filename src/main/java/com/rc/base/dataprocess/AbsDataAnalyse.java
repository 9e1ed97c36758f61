/*
 * Parses a JSON payload whose kind is given by a data-type code and passes pieces of it to the
 * subclass's rcallback. Info data gives one callback with the rc.infos object, detection data
 * gives one callback per key of rc.attack, and bug data gives one callback with the rc.crash
 * object. Malformed JSON or missing keys are printed and swallowed, so callbacks already made
 * before the failure stand.
 */
package com.rc.base.dataprocess;

import com.rc.base.ModuleDataManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsDataAnalyse implements IDataProcess, IDataParam, IDataAnalyse{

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

        // For {"rc":{"attack":{"x":1,"y":true}}} this makes two calls, ("attack","x",1) and
        // ("attack","y",true), in the JSONObject's key order.
        for (Iterator<String> it = attackObj.keys(); it.hasNext(); ) {
            String data_type = it.next();
            Object data_result = attackObj.get(data_type);

            rcallback(data_cls, data_type, data_result);
        }
    }

    private void analyseException(JSONObject dataObj) throws JSONException {
        String data_cls = "exception";
        JSONObject crashObj = dataObj.getJSONObject("rc").getJSONObject("crash");
        // getString throws if the crash object has no "type", so no callback is made; the result
        // passed is the whole crash object, type included.
        String data_type = crashObj.getString("type");
        JSONObject data_result = crashObj;

        rcallback(data_cls, data_type, data_result);
    }


}
