package com.rc.detection;

import android.location.Location;

import com.rc.base.DetectionBean;
import com.rc.utils.LocaleUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Class DetectionSend.
 */
public class DetectionSend {

	/**
	 * Checks if is send.
	 *
	 * @param cache the cache
	 * @param current the current
	 * @return true, if is send
	 * @throws Exception the exception
	 */
	public boolean isSend(DetectionBean cache, DetectionBean current) throws Exception {
		
		// "0" sends every time and leaves the cache untouched.
		if (current.getBaseBean().getDataBean().getDtSendCheck().equals("0")) {
			return true;
		}
		
		boolean ret = false;
		//每次发送前进行过滤
		ret |= filterDetection(current);
		ret |= update(cache, current);
		ret |= updateDeviceDistortMap(cache, current);
		ret |= updateThreatsMap(cache, current);
		ret |= updateGameHackerMap(cache, current);
		ret |= updateGps(cache, current);
		ret |= updateDomain(cache, current);
		ret |= updateSensitiveInfoMap(cache, current);
		ret |= updateAccountArr(cache, current);
		return ret;
	}


	/**
	 * Filter detection.
	 *
	 * @param data the data
	 * @return true, if successful
	 * @throws InvocationTargetException the invocation target exception
	 * @throws IllegalAccessException the illegal access exception
	 */
	private boolean filterDetection(DetectionBean data) throws InvocationTargetException, IllegalAccessException {
		
		boolean ret = false;
		String[] filterArr = data.getBaseBean().getDataBean().getDtSendFilter();
		if(filterArr != null){
			List<String> filterLst = Arrays.asList(filterArr);		
			Method[] methods = DetectionBean.class.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				String methodName = method.getName();
				// The key is the name after "is", lowercased. isRoot gives "root", but
				// isXposedCheck gives "xposedcheck", not the "attack" key in Detection. The first
				// listed flag that is true returns true.
				String _methodName = LocaleUtils.toLowerCase(methodName.substring(2, methodName.length()));
				if (methodName.startsWith("is")) {
					if (filterLst.contains(_methodName)) {
						Boolean flag = (Boolean) method.invoke(data);
						if (flag) {
							return true;
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Update a string array.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateAccountArr(DetectionBean cache,DetectionBean data){
		
		boolean ret = false;
		String[] current = data.getAccountArr();
		String[] cached = cache.getAccountArr();
		if(current == null){
			return ret;
		}else if(cached == null){
			ret = true;
			cache.setAccountArr(current);
			return ret;
		}
		
		// Only the first two elements are compared, so both arrays need at least two non-null
		// entries. The cache keeps the same array instance.
		if(!cached[0].equals(current[0]) || !cached[1].equals(current[1])){
			ret = true;
			cache.setAccountArr(current);
		}
		
		return ret;
	}

	/**
	 * Update sensitive info map.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateSensitiveInfoMap(DetectionBean cache, DetectionBean data) {
		boolean ret = false;
		Map<String, String> cached = cache.getSensitiveInfoMap();
		Map<String, String> current = data.getSensitiveInfoMap();
		if (current == null || current.size() == 0) {
			return ret;
		}
		
		if(cached == null){
			cached = new HashMap<String, String>();
		}

		// Only keys not yet cached report. A changed value under a known key does not, though it
		// is overwritten whenever some new key triggers putAll.
		if (!cached.keySet().containsAll(current.keySet())) {
			ret = true;
			cached.putAll(current);
			cache.setSensitiveInfoMap(cached);
		}
		return ret;
	}
	
	/**
	 * Update domain.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateDomain(DetectionBean cache, DetectionBean data){
		
		boolean ret = false;
		List<String> cached = cache.getDomainLst();
		List<String> current = data.getDomainLst();
		if(current == null ||current.size() == 0){
			return ret;
		}
		
		if(cached == null){
			cached = new ArrayList<String>();
		}
		
		// Domains are only added, never removed. A non-empty cached list is extended in place.
		if (cached.size() == 0) {
			cached.addAll(current);
			cache.setDomainLst(cached);
			ret = true;
		} else {
			for (int i = 0; i < current.size(); i++) {
				String el = current.get(i);
				if (!cached.contains(el)) {
					cached.add(el);
					ret = true;
				}
			}
		}
		
		return ret;
	}

	/**
	 * Update gps.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateGps(DetectionBean cache, DetectionBean data) {
		boolean ret = false;
		Map<String, Object> cached = cache.getGps();
		
		Map<String, Object> current = data.getGps();
		if ( current == null || current.size() == 0) {
			return ret;
		}
		if(cached == null){
			cached = new HashMap<>();
		}
		// The first fix is stored. Later fixes report only when more than 1000 m from it. The
		// cache is not moved on report, so distance is always measured from that first fix. Both
		// maps need Double "lat" and "lon" entries.
		if (cached.size() == 0) {
			cached.putAll(current);
			cache.setGps(cached);
			ret = true;
		} else {
			float[] results = new float[3];
			Location.distanceBetween((Double)cached.get("lat"), (Double)cached.get("lon"),
									 (Double)current.get("lat"), (Double)current.get("lon"), results);
			float distance = results[0];
			if(distance < 0){
				distance *= -1;
			}
			// report when the position moved more than 1000 meters
			if (distance > 1000.0F) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Update game hacker map.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateGameHackerMap(DetectionBean cache, DetectionBean data) {
		boolean ret = false;
		Map<String, String> cached = cache.getGameHackerMap();
		Map<String, String> current = data.getGameHackerMap();
		
		if ( current == null || current.size() == 0 ) {
			return ret;
		}
		if(cached == null){
			cached = new HashMap<>();
		}
		if (!cached.keySet().containsAll(current.keySet())) {
			ret = true;
			cached.putAll(current);
			cache.setGameHackerMap(cached);
		}
		return ret;
	}

	/**
	 * Update threats map.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateThreatsMap(DetectionBean cache, DetectionBean data) {
		boolean ret = false;
		Map<String, String> cached = cache.getThreatsMap();
		Map<String, String> current = data.getThreatsMap();
		
		if ( current == null || current.size() == 0) {
			return ret;
		}
		if(cached == null){
			cached = new HashMap<>();
		}
		if (!cached.keySet().containsAll(current.keySet())) {
			ret = true;
			cached.putAll(current);
			cache.setThreatsMap(cached);
		}
		return ret;
	}

	/**
	 * Update device distort map.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 */
	private boolean updateDeviceDistortMap(DetectionBean cache, DetectionBean data) {
		boolean ret = false;
		Map<String, String[]> cached = cache.getDeviceDistortMap();
		Map<String, String[]> current = data.getDeviceDistortMap();

		if ( current == null || current.size() == 0) {
			return ret;
		}
		if (cached == null) {
			ret = true;
			cached = new HashMap<>();
			cached.putAll(current);
			cache.setDeviceDistortMap(cached);
		} else {
			Iterator<Map.Entry<String, String[]>> iter = current.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String[]> entry = iter.next();
				String key = entry.getKey();
				String[] currentValue = entry.getValue();
				String[] cachedValue = cached.get(key);
				// Each key is compared on its first two elements only. Keys missing from the
				// current map remain in the cache.
				if (cachedValue == null || !cachedValue[0].equals(currentValue[0])
						|| !cachedValue[1].equals(currentValue[1])) {
					ret = true;
					cached.put(entry.getKey(), currentValue);
				}
			}

		}
		return ret;
	}

	/**
	 * Update.
	 *
	 * @param cache the cache
	 * @param data the data
	 * @return true, if successful
	 * @throws InvocationTargetException the invocation target exception
	 * @throws IllegalAccessException the illegal access exception
	 */
	private boolean update(DetectionBean cache, DetectionBean data) throws InvocationTargetException, IllegalAccessException {
		boolean ret = false;
		Method[] md = DetectionBean.class.getDeclaredMethods();
		for (int i = 0; i < md.length; i++) {
			Method method = md[i];
			String methodName = method.getName();

			if (methodName.startsWith("is")) {
				Boolean cachedFlag = (Boolean) method.invoke(cache);
				Boolean currentFlag = (Boolean) method.invoke(data);
				// Boolean flags report only a false-to-true change, and the cache stays latched at
				// true afterwards.
				if (!cachedFlag && currentFlag) {
					ret = true;
					// The setter name swaps the prefix: isRoot becomes setRoot and getUserId
					// becomes setUserId.
					update(cache, md, "set" + methodName.substring(2), !cachedFlag);
				}

			} else if (methodName.startsWith("get")) {
				Object cachedValue = method.invoke(cache);
				Object currentValue = method.invoke(data);
				// Only non-empty String getters are compared here. Other return types are left to
				// the dedicated update methods.
				if (currentValue != null && currentValue instanceof String && !((String) currentValue).equals("")) {
					if (cachedValue == null || !((String) cachedValue).equals(currentValue)) {
						ret = true;
						update(cache, md, "set" + methodName.substring(3), currentValue);
					}
				}
			}

		}
		return ret;
	}

	/**
	 * Update.
	 *
	 * @param target the target
	 * @param md the md
	 * @param methodNameNeed the method name need
	 * @param data the data
	 * @throws InvocationTargetException the invocation target exception
	 * @throws IllegalAccessException the illegal access exception
	 */
	private void update(DetectionBean target, Method[] md, String methodNameNeed, Object data) throws InvocationTargetException, IllegalAccessException {

		// Invokes the first declared method with that exact name. If none exists, nothing happens.
		for (int j = 0; j < md.length; j++) {
			if (md[j].getName().equals(methodNameNeed)) {
				md[j].invoke(target, data);
				break;
			}
		}
	}

}
