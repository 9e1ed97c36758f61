/*
 * A rule module that checks a map of labels to package names through DetectionBiz.isHack and
 * stores the returned map of hits on the DetectionBean. The map comes from the config bean's
 * gamehacker entry when a config bean exists; otherwise it is a built-in map of five entries.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class GameHackerValue extends ValueBase {

	private DetectionBiz detectionBiz;
	
	public GameHackerValue(Configeration configeration) {
		super(configeration);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void invokeModule(Object bean) {
		Logger.i("GameHackerValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		detectionBiz = new DetectionBiz(context);
		baseBean = detectionBean.getBaseBean();
		Map<String, String> gameHackerMap = null;
		
		try {
			
			Map<String, String> arg;
			// The built-in map is used only when there is no config bean at all. With a config
			// bean, its gamehacker entry is taken as it is, so a missing entry passes null to
			// isHack.
			if (baseBean.getConfigBean() == null) {
				arg = new HashMap<String, String>();
				arg.put("huluxia", "com.huluxia.gametools");
				arg.put("bamenshenqi", "com.zhangkongapp.joke.bamenshenqi");
				arg.put("muzhiwan", "com.muzhiwan.installer");
				arg.put("xxtools", "com.xxAssistant");
				arg.put("sbtool", "org.sbtools.gamehack");
			} else {
				arg = (Map<String, String>) baseBean.getConfigBean()
						.getAttack().get("gamehacker");
			}
			
			gameHackerMap = detectionBiz.isHack(context, arg);
			// A null result throws here and is logged; null is then stored on the bean.
			if (gameHackerMap.size() > 0) {
				Logger.i("threats is found");
			} else {
				Logger.i("threats is not found");
			}
		} catch (Exception e) {
			Logger.e("GameHackerValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setGameHackerMap(gameHackerMap);		
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
