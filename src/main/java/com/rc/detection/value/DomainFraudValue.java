/*
 * A rule module that collects domains matched against a blacklist. The blacklist is read from
 * configuration once, at construction. Each call merges the config bean's domain entries into it,
 * passes the merged map to DetectionBiz.getDomain, and stores the returned list on the
 * DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.List;
import java.util.Map;

public class DomainFraudValue extends ValueBase {

	private DetectionBiz detectionBiz;
	/**
	 * Kept for the module's lifetime and merged into, never cleared. Entries from earlier configs
	 * stay, and a later entry with the same key overwrites the value.
	 */
	private Map<String, String> blackMap;

	public DomainFraudValue(Configeration configeration) {
		super(configeration);
		this.blackMap = configeration.readBlackDomainConfigeration(configeration.getContext());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void invokeModule(Object bean) {
		Logger.i("DomainFraudValue.invoke ...");

		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		detectionBiz = new DetectionBiz(context);
		List<String> domainlst = null;

		try {
			
			if (baseBean.getConfigBean() != null) {
				// With no config bean, or no domain entry, the blacklist stays as it is.
				Map<String, String> configMap = (Map<String, String>) baseBean.getConfigBean().getAttack().get("domain");
				if (configMap != null) {
					blackMap.putAll(configMap);
				}
			}

			domainlst = detectionBiz.getDomain(blackMap);
			// If getDomain throws or returns null, domainlst is left null and null is stored.
			if (domainlst.size() > 0) {
				Logger.i("domain is found");
			} else {
				Logger.i("domain is not found");
			}
		} catch (Exception e) {
			Logger.e("DomainFraudValue.invokeModule:%s", e.getMessage());
		}

		detectionBean.setDomainLst(domainlst);
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
