/*
 * Reacts only to attack callbacks. It looks up the attack's level, then the response command for
 * that level, in the bean's ConfigBean. It exits the process on "exit" or shows a warning dialog
 * on "toast", and does nothing for any other command. Dialog texts are built lazily from
 * Detection.Detection_DESC, and warnedTypes records the types already shown so each is shown at
 * most once per instance.
 */
package com.rc.base.dataprocess.custom;

import com.rc.RcHelper;
import com.rc.base.BaseBean;
import com.rc.base.ConfigBean;
import com.rc.base.dataprocess.AbsHttpDataAnalyse;
import com.rc.detection.Detection;

import java.util.HashMap;
import java.util.Map;

public class CustomWarningProcess extends AbsHttpDataAnalyse {

    private Map<String, String> detectionDesc;
    /**
     * Only the keys matter; the stored value is always true.
     */
    private Map<String, Object> warnedTypes = new HashMap<String, Object>();

    @Override
    public void rcallback(String data_cls, String data_type, Object data_result) {
        if (data_cls.equals("attack")){
            warning(data_type, data_result, getBaseBean());
        }
    }

    public void warning(String type, Object result, BaseBean baseBean) {

        String command = responseCommand(type, baseBean.getConfigBean());

        if (command.equals("exit")) {
            // Ends the whole process with status 1.
            System.exit(1);
        } else if (command.equals("toast")) {
            attackWarning(type);
        }

    }

    /**
     * Maps the type to a level, then the level to a command, with defaults "low" and "slient".
     * With level map {x:"high"} and response map {high:"exit"}, type x gives "exit". A type
     * missing from the level map uses "low", and the result stays "slient" unless the response map
     * has that level.
     */
    public String responseCommand(String type, ConfigBean configBean) {
        String result = "slient";
        String level = "low";

        if (configBean != null) {
            Map<String, String> rpMap = configBean.getAttackResponse();
            Map<String, String> lvMap = configBean.getAttackLevel();

            if (lvMap != null) {
                if (lvMap.containsKey(type)) {
                    level = lvMap.get(type);
                }
            }
            if (rpMap != null) {
                if (rpMap.containsKey(level)) {
                    result = rpMap.get(level);
                }
            }
        }


        return result;

    }


    /**
     * 攻击告警
     *
     * @param attackType
     */
    public void attackWarning(String attackType) {
        // Types without a description are neither shown nor recorded, so they are checked again on
        // each call.
        if (!warnedTypes.containsKey(attackType) && getDetectionDesc().containsKey(attackType)) {
            RcHelper.showDialog("预警", getDetectionDesc().get(attackType).trim(), "退出", "忽略");
            warnedTypes.put(attackType, true);
        }
    }

    public Map<String, String> getDetectionDesc() {
        if (detectionDesc != null) {
            return detectionDesc;
        } else {
            detectionDesc = new HashMap<String, String>(30);
            // Each row gives a key in column 0 and dialog text in column 1, and a repeated key
            // keeps the later row. The 30 is only an initial capacity.
            for (int i = 0; i < Detection.Detection_DESC.length; i++) {
                detectionDesc.put(Detection.Detection_DESC[i][0], Detection.Detection_DESC[i][1]);
            }
            return detectionDesc;
        }
    }

}
