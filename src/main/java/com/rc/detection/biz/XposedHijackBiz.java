/*
 * Looks for signs that a hooking framework's helper class is loaded and has touched this app.
 * isXposedInject loads the class named by the string through the system class loader, creates an
 * instance, and passes three of its cache fields, read by reflection, to checkXposedInject.
 * checkXposedInject scans the keys of one map and classifies them. Any failure, for example when
 * the class isn't present, is logged and counts as not found.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.text.TextUtils;

import com.rc.base.BaseBiz;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public class XposedHijackBiz extends BaseBiz {
	
	public XposedHijackBiz(Context context)
	{
		super(context);
	}

	public boolean isXposedInject(Context context)
	{
		try
		{
			Object xposedHelpers = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers").newInstance();
			// Any result above 0 counts, so a 2 counts the same as a 1. Passing null as the path
			// turns off the path-pattern branch.
			if (checkXposedInject(context, xposedHelpers, "fieldCache", null) > 0 ||
					checkXposedInject(context, xposedHelpers, "methodCache", null) > 0 ||
					checkXposedInject(context, xposedHelpers, "constructorCache", null) > 0)
			{
				return true;
			}
		} 
		catch (Exception e) 
		{
			Logger.w("XposedHijackBiz.isXposedHijack:%s", e.getMessage());
		}
		
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private int checkXposedInject(Context context, Object xposedHelpers, String field, String xposedFilePath)
	{
		try
		{
			Field declaredFile = xposedHelpers.getClass().getDeclaredField(field);
			declaredFile.setAccessible(true);
			Iterator iter = ((HashMap) declaredFile.get(xposedHelpers)).keySet().iterator();
			while (iter.hasNext())
			{
				String str = LocaleUtils.toLowerCase((String) iter.next());
				if (str.contains(context.getPackageName()))
                {
                    return 1;
                }
                else if (!TextUtils.isEmpty(xposedFilePath) && str.matches(".*(" + xposedFilePath + ").*"))
                {
                    return 1;
                }
				else if (str.contains("android.support") || str.contains("javax.") || str.contains("android.webkit") || str.contains("java.util") || str.contains("android.widget") || str.contains("sun.") || str.contains("http"))
                {
                    return 2;
                }

			}
		}
		catch (Throwable e)
		{
			Logger.e("XposedHijackBiz.checkXposedInject:%s", e.getMessage());
		}
		
		return 0;
	}

}
