/*
 * Asks native code whether the system C library has been hooked, but only on ARM ABIs. Any other
 * ABI gets false without a native call.
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.Library;
import com.rc.base.BaseBiz;

public class NativeHookBiz extends BaseBiz {
	
	private static NativeHookBiz nativeHookBiz;
	
	public static NativeHookBiz getInstance(Context context)
	{
		synchronized (NativeHookBiz.class)
		{
			if (nativeHookBiz == null)
			{
				nativeHookBiz = new NativeHookBiz(context);
			}
		}
		
		return nativeHookBiz;
	}
	
	private NativeHookBiz(Context context)
	{
		super(context);
	}
	
	public boolean isNativeHook()
	{
		boolean isNativeHook = false;
		// getProp must return non-null here. armeabi-v7a contains armeabi and is checked;
		// arm64-v8a and x86 don't and skip the check.
		if (Library.getProp("ro.product.cpu.abi").contains("armeabi"))
		{
			synchronized (this)
			{
				// Only a native result of exactly 1 counts. The lock keeps calls on this instance
				// from running the native check at the same time.
				isNativeHook = (1 == Library.checkNativehook("libc.so", "/system/lib/libc.so", "")) ? true:false;
			}
		}
		
		return isNativeHook;
	}

}
