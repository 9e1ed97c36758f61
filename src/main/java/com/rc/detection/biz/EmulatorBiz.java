/*
 * Decides whether the app runs in an emulated or virtual environment by combining four kinds of
 * check: known marker paths, the output of the getprop shell command, two native probes in
 * Library, and a verdict kept by a battery broadcast receiver. One instance per process is built
 * lazily. Its constructor registers that receiver, so the receiver exists before isEmulator or
 * getChargeStatus can read it. isEmulator stops at the first check that fires.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.rc.Library;
import com.rc.base.BaseBiz;
import com.rc.detection.EmulatorBroadcastReceiver;
import com.rc.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class EmulatorBiz extends BaseBiz {

	private static EmulatorBiz emulatorBiz;
	private EmulatorBroadcastReceiver broadcastReceiver;
	/**
	 * A path counts as a hit if it merely exists. The loop stops at the first path found, so the
	 * order only decides which path is logged.
	 */
	private String[] known_files = { "/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace", "/dev/socket/qemud", "/dev/qemu_pipe",
			"/dev/socket/baseband_genyd", "/dev/socket/genyd",
			"/data/data/com.android.flysilkworm",
			"/dev/socket/qemud", "/dev/qemu_pipe", "/dev/vboxuser",
			"/dev/vboxguest", "/data/data/com.bluestacks.filemanager",
			"/sys/module/vboxguest", "/data/data/com.microvirt.installer",
			"/data/data/com.microvirt.guide", "/data/data/com.microvirt.tools",
			"/data/data/com.microvirt.market", "/data/data/com.microvirt.download",
			"/data/data/com.microvirt.memuime", "/data/data/com.microvirt.launcher2" };

	/**
	 * All calls take the class lock, so two threads can't build two instances. Only the first
	 * caller's context is used; later contexts are ignored.
	 */
	public static EmulatorBiz getInstance(Context context) {
		synchronized (EmulatorBiz.class) {
			if (emulatorBiz == null) {
				emulatorBiz = new EmulatorBiz(context);
			}
		}

		return emulatorBiz;
	}

	private EmulatorBiz(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		broadcastReceiver = new EmulatorBroadcastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.getApplicationContext().registerReceiver(broadcastReceiver,
				filter);
	}

	/**
	 * Turns the receiver's last BatteryManager status code into a label. Discharging, not-charging
	 * and any code not listed all fall through to Unplugged.
	 */
	public String getChargeStatus() {
		int status = broadcastReceiver.getChargeStatus();
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			return "Charging";

		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			return "Unknown";

		case BatteryManager.BATTERY_STATUS_FULL:
			return "Full";

		case BatteryManager.BATTERY_STATUS_DISCHARGING:
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			return "Unplugged";
		}

		return "Unplugged";
	}

	/**
	 * The order is files, getprop, native, receiver. A file hit therefore skips launching a shell
	 * process and calling native code.
	 */
	public boolean isEmulator() {
		return checkEmulatorFiles() || checkThirdVM() || checkJni()
				|| broadcastReceiver.isEmulator();
	}

	public Boolean checkEmulatorFiles() {
		Boolean result = false;
		String file_name;
		for (int i = 0; i < known_files.length; i++) {
			file_name = known_files[i];
			File qemu_file = new File(file_name);
			if (qemu_file.exists()) {
				Logger.i("EmulatorBiz.checkEmulatorFiles<" + file_name + ">check");
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/*
	 * Scans the "getprop" output for properties left by third-party virtual environments.
	 */
	public Boolean checkThirdVM() {
		boolean result = false;
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		BufferedReader br = null;
		try {
			proc = runtime.exec("getprop");
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
            // getprop prints one property per line. A line is a hit when it contains one of the
            // three prefixes or the bracketed marker in either spelling, and reading stops at the
            // first hit. If exec or reading fails, the exception is printed and the result stays
            // false.
            while ((line = br.readLine()) != null) {
            	if (line.contains("vmos.") || line.contains("vmpro.")
            			|| line.contains("vmprop.")) {
            		result = true;
            		break;
            	} else if (line.contains("[mumu]") || line.contains("[MuMu]")) {
            		result = true;
            		break;
            	}
            	
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed before the process is destroyed. Both steps also run after a
			// break or an exception.
			try { if (br != null) br.close(); } catch (Exception e) { }
			if (proc != null) proc.destroy();
		}
		
		if (result) {
			Logger.i("EmulatorBiz.checkThirdVM check");
		}
		return result;
	}
	
	/**
	 * The two probes run in order and the first hit returns at once. The thermal probe counts when
	 * it returns below 1, the device probe when it returns above 0. Exceptions are printed and
	 * give false. Errors are not caught here.
	 */
	public Boolean checkJni() {
		boolean result = false;
		try{
			if (Library.checkEmulatorByThermal() < 1) {
				Logger.i("EmulatorBiz.checkJni.checkEmulatorByThermal check");
				result = true;
				return result;
			}
			
			if (Library.checkEmulatorByDev() > 0) {
				Logger.i("EmulatorBiz.checkJni.checkEmulatorByDev check");
				result = true;
				return result;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
