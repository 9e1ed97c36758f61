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
				Method m1 = methods[i];
				String methodName = m1.getName();
				// The key is the name after "is", lowercased. isRoot gives "root", but
				// isXposedCheck gives "xposedcheck", not the "attack" key in Detection. The first
				// listed flag that is true returns true.
				String _methodName = LocaleUtils.toLowerCase(methodName.substring(2, methodName.length()));
				if (methodName.startsWith("is")) {
					if (filterLst.contains(_methodName)) {
						Boolean b2d = (Boolean) m1.invoke(data);
						if (b2d) {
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
		String[] a1d = data.getAccountArr();
		String[] a2d = cache.getAccountArr();
		if(a1d == null){
			return ret;
		}else if(a2d == null){
			ret = true;
			cache.setAccountArr(a1d);
			return ret;
		}
		
		// Only the first two elements are compared, so both arrays need at least two non-null
		// entries. The cache keeps the same array instance.
		if(!a2d[0].equals(a1d[0]) || !a2d[1].equals(a1d[1])){
			ret = true;
			cache.setAccountArr(a1d);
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
		Map<String, String> m1 = cache.getSensitiveInfoMap();
		Map<String, String> m2d = data.getSensitiveInfoMap();
		if (m2d == null || m2d.size() == 0) {
			return ret;
		}
		
		if(m1 == null){
			m1 = new HashMap<String, String>();
		}

		// Only keys not yet cached report. A changed value under a known key does not, though it
		// is overwritten whenever some new key triggers putAll.
		if (!m1.keySet().containsAll(m2d.keySet())) {
			ret = true;
			m1.putAll(m2d);
			cache.setSensitiveInfoMap(m1);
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
		List<String> l1 = cache.getDomainLst();
		List<String> l2 = data.getDomainLst();
		if(l2 == null ||l2.size() == 0){
			return ret;
		}
		
		if(l1 == null){
			l1 = new ArrayList<String>();
		}
		
		// Domains are only added, never removed. A non-empty cached list is extended in place.
		if (l1.size() == 0) {
			l1.addAll(l2);
			cache.setDomainLst(l1);
			ret = true;
		} else {
			for (int i = 0; i < l2.size(); i++) {
				String el = l2.get(i);
				if (!l1.contains(el)) {
					l1.add(el);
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
		Map<String, Object> m1 = cache.getGps();
		
		Map<String, Object> m2d = data.getGps();
		if ( m2d == null || m2d.size() == 0) {
			return ret;
		}
		if(m1 == null){
			m1 = new HashMap<>();
		}
		// The first fix is stored. Later fixes report only when more than 1000 m from it. The
		// cache is not moved on report, so distance is always measured from that first fix. Both
		// maps need Double "lat" and "lon" entries.
		if (m1.size() == 0) {
			m1.putAll(m2d);
			cache.setGps(m1);
			ret = true;
		} else {
			float[] results = new float[3];
			Location.distanceBetween((Double)m1.get("lat"), (Double)m1.get("lon"),
									 (Double)m2d.get("lat"), (Double)m2d.get("lon"), results);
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
		Map<String, String> m1 = cache.getGameHackerMap();
		Map<String, String> m2d = data.getGameHackerMap();
		
		if ( m2d == null || m2d.size() == 0 ) {
			return ret;
		}
		if(m1 == null){
			m1 = new HashMap<>();
		}
		if (!m1.keySet().containsAll(m2d.keySet())) {
			ret = true;
			m1.putAll(m2d);
			cache.setGameHackerMap(m1);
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
		Map<String, String> m1 = cache.getThreatsMap();
		Map<String, String> m2d = data.getThreatsMap();
		
		if ( m2d == null || m2d.size() == 0) {
			return ret;
		}
		if(m1 == null){
			m1 = new HashMap<>();
		}
		if (!m1.keySet().containsAll(m2d.keySet())) {
			ret = true;
			m1.putAll(m2d);
			cache.setThreatsMap(m1);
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
		Map<String, String[]> m1 = cache.getDeviceDistortMap();
		Map<String, String[]> m2d = data.getDeviceDistortMap();

		if ( m2d == null || m2d.size() == 0) {
			return ret;
		}
		if (m1 == null) {
			ret = true;
			m1 = new HashMap<>();
			m1.putAll(m2d);
			cache.setDeviceDistortMap(m1);
		} else {
			Iterator<Map.Entry<String, String[]>> iter = m2d.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String[]> entry = iter.next();
				String key = entry.getKey();
				String[] v2d = entry.getValue();
				String[] v1 = m1.get(key);
				// Each key is compared on its first two elements only. Keys missing from the
				// current map remain in the cache.
				if (v1 == null || !v1[0].equals(v2d[0])
						|| !v1[1].equals(v2d[1])) {
					ret = true;
					m1.put(entry.getKey(), v2d);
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
			Method m1 = md[i];
			String methodName = m1.getName();

			if (methodName.startsWith("is")) {
				Boolean b1 = (Boolean) m1.invoke(cache);
				Boolean b2 = (Boolean) m1.invoke(data);
				// Boolean flags report only a false-to-true change, and the cache stays latched at
				// true afterwards.
				if (!b1 && b2) {
					ret = true;
					// The setter name swaps the prefix: isRoot becomes setRoot and getUserId
					// becomes setUserId.
					update(cache, md, "set" + methodName.substring(2), !b1);
				}

			} else if (methodName.startsWith("get")) {
				Object v1 = m1.invoke(cache);
				Object v2d = m1.invoke(data);
				// Only non-empty String getters are compared here. Other return types are left to
				// the dedicated update methods.
				if (v2d != null && v2d instanceof String && !((String) v2d).equals("")) {
					if (v1 == null || !((String) v1).equals((String) v2d)) {
						ret = true;
						update(cache, md, "set" + methodName.substring(3), v2d);
					}
				}
			}

		}
		return ret;
	}

	/**
	 * Update.
	 *
	 * @param m1 the m1
	 * @param md the md
	 * @param methodNameNeed the method name need
	 * @param data the data
	 * @throws InvocationTargetException the invocation target exception
	 * @throws IllegalAccessException the illegal access exception
	 */
	private void update(DetectionBean m1, Method[] md, String methodNameNeed, Object data) throws InvocationTargetException, IllegalAccessException {

		// Invokes the first declared method with that exact name. If none exists, nothing happens.
		for (int j = 0; j < md.length; j++) {
			if (md[j].getName().equals(methodNameNeed)) {
				md[j].invoke(m1, data);
				break;
			}
		}
	}

}
