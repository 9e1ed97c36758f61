/*
 * Reports whether a screenshot is detected. A shared ScreenShotBiz is fetched once in the
 * constructor from the configuration's Context, and each invokeModule call reads isScreenShot and
 * stores it on the DetectionBean.
 */
package com.rc.detection.value;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.ScreenShotBiz;
import com.rc.utils.Logger;

public class ScreenShotValue extends ValueBase {
    private ScreenShotBiz screenShotBiz;

    public ScreenShotValue(Configeration configeration) {
        super(configeration);
        screenShotBiz = ScreenShotBiz.getInstance(configeration.getContext());
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("ScreenShotValue.invoke ...");

        // Unlike most of its sibling steps, this one never reads the BaseBean or its Context; the
        // helper already holds its own Context from construction.
        DetectionBean detectionBean = (DetectionBean) object;

        boolean screenshot=false;
        try {
            screenshot = screenShotBiz.isScreenShot();
            if (screenshot) {
                Logger.i("screenshot is found");
            } else {
                Logger.i("screenshot is not found");
            }
        } catch (Exception e) {
            Logger.e("ScreenShotValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setScreenShot(screenshot);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
