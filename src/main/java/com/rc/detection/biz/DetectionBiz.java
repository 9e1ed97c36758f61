/*
 * Runs a set of independent on-device checks and returns their raw findings: stored-versus-live
 * hardware identifiers, hooking frameworks and listed packages, debugger, root, tcpdump, native
 * injection and cache probes, multi-user or cloned-app environments, APK signature mismatch,
 * background state, ADB and developer settings, and user-id changes. Each public method is called
 * on its own, and the only instance field is the fixed set of library names that checkMaps scans.
 * Checks that depend on the platform branch on API 24 (N): they query installed packages there and
 * use the native Library scans on older releases. isAccountSwitch is the one method that writes
 * back, updating the user id kept in the passed bean.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.rc.Library;
import com.rc.base.BaseBiz;
import com.rc.base.InfosBean;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.info.bean.DeviceSoftWareBean;
import com.rc.utils.DeviceUtils;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;
import com.rc.utils.ToolUtils;
import com.rc.utils.processutil.ProcessManager;
import com.rc.utils.processutil.models.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DetectionBiz extends BaseBiz {
    public DetectionBiz(Context context) {
        super(context);
    }
    
	/**
	 * Compares each identifier held in hardwareBean with a value read live from DeviceUtils or
	 * android.os.Build. Whenever ToolUtils.compareString returns 0 it adds an entry under a fixed
	 * report key, such as "ram" for memsize or "sn" for serial, holding the stored value first and
	 * the live value second. Fields for which compareString returns anything else are left out, so
	 * an empty map means no pair met that test.
	 */
	public Map<String, String[]> isDeviceDistort(Context context, DeviceHardWareBean hardwareBean) {
		Map<String, String[]> map = new HashMap<String, String[]> ();
		// Reused as the live value for every field in turn; each block reassigns it before
		// comparing.
		String modDev = null;
		
		String imsi = hardwareBean.getImsi();
		modDev = DeviceUtils.getImsi(context);
		if(ToolUtils.compareString(imsi, modDev) == 0){
			map.put("imsi", new String[]{hardwareBean.getImsi(), modDev});
		}
		
		String imei = hardwareBean.getImei();
		modDev = DeviceUtils.getImei(context);
		if(ToolUtils.compareString(imei, modDev) == 0){
			map.put("imei", new String[]{hardwareBean.getImei(), modDev});
		}
		
		String mac = hardwareBean.getMac();
		modDev = DeviceUtils.getMac(context);
		if(ToolUtils.compareString(mac, modDev) == 0){
			map.put("mac", new String[]{hardwareBean.getMac(), modDev});
		}
		
		String simid = hardwareBean.getSimid();
		modDev = DeviceUtils.getSimid(context);
		if(ToolUtils.compareString(simid, modDev) == 0){
			map.put("simid", new String[]{hardwareBean.getSimid(), modDev});
		}
		
		String usbid = hardwareBean.getUsbid();
		modDev = DeviceUtils.getUsbid();
		if(ToolUtils.compareString(usbid, modDev) == 0){
			map.put("usbid", new String[]{hardwareBean.getUsbid(), modDev});
		}
		
		String memsize = hardwareBean.getMemsize();
		modDev = DeviceUtils.getMemTotal();
		if(ToolUtils.compareString(memsize, modDev) == 0){
			map.put("ram", new String[]{hardwareBean.getMemsize(), modDev});
		}
		
		String screen = hardwareBean.getScreen();
		modDev = DeviceUtils.getScreen(context);
		if(ToolUtils.compareString(screen, modDev) == 0){
			map.put("screensize", new String[]{hardwareBean.getScreen(), modDev});
		}
		
		String model = hardwareBean.getModel();
		modDev = android.os.Build.MODEL;
		if(ToolUtils.compareString(model, modDev) == 0){
			map.put("model", new String[]{hardwareBean.getModel(), modDev});
		}
		
		String brand = hardwareBean.getBrand();
		modDev = android.os.Build.BRAND;
		if(ToolUtils.compareString(brand, modDev) == 0){
			map.put("brand", new String[]{hardwareBean.getBrand(), modDev});
		}
		
		String phoneNumber = hardwareBean.getPhoneNumber();
		modDev = DeviceUtils.getPhoneNumber(context);
		if(ToolUtils.compareString(phoneNumber, modDev) == 0){
			map.put("phonenum", new String[]{hardwareBean.getPhoneNumber(), modDev});
		}
		
		String blueTooth = hardwareBean.getBlueTooth();
		modDev = DeviceUtils.getBlueTooth(context);
		if(ToolUtils.compareString(blueTooth, modDev) == 0){
			map.put("bluetooth", new String[]{hardwareBean.getBlueTooth(), modDev});
		}
		
		String serialNumber = hardwareBean.getSerialNumber();
		modDev = android.os.Build.SERIAL;
		if(ToolUtils.compareString(serialNumber, modDev) == 0){
			map.put("sn", new String[]{hardwareBean.getSerialNumber(), modDev});
		}
		
		String version = hardwareBean.getVersion();
		modDev = android.os.Build.VERSION.RELEASE;
		if(ToolUtils.compareString(version, modDev) == 0){
			map.put("osversion", new String[]{hardwareBean.getVersion(), modDev});
		}
		
		String board = hardwareBean.getBoard();
		modDev = android.os.Build.BOARD;
		if(ToolUtils.compareString(board, modDev) == 0){
			map.put("board", new String[]{hardwareBean.getBoard(), modDev});
		}
		
		String display = hardwareBean.getDisplay();
		modDev = android.os.Build.DISPLAY;
		if(ToolUtils.compareString(display, modDev) == 0){
			map.put("display", new String[]{hardwareBean.getDisplay(), modDev});
		}
		
		String cpuAbi = hardwareBean.getCpuAbi();
		modDev = DeviceUtils.getCpuAbi();
		if(ToolUtils.compareString(cpuAbi, modDev) == 0){
			map.put("cpuabi", new String[]{hardwareBean.getCpuAbi(), modDev});
		}
		
		String manufacturer = hardwareBean.getManufacturer();
		modDev = android.os.Build.MANUFACTURER;
		if(ToolUtils.compareString(manufacturer, modDev) == 0){
			map.put("manufacturer", new String[]{hardwareBean.getManufacturer(), modDev});
		}
		
		String androidId = hardwareBean.getAndroidId();
		modDev = DeviceUtils.getAndroidId(context);
		if(ToolUtils.compareString(androidId, modDev) == 0){
			map.put("androidid", new String[]{hardwareBean.getAndroidId(), modDev});
		}
		
		String deviceName = hardwareBean.getDeviceName();
		modDev = android.os.Build.PRODUCT;
		if(ToolUtils.compareString(deviceName, modDev) == 0){
			map.put("devicename", new String[]{hardwareBean.getDeviceName(), modDev});
		}
		
		return map;
	}

	/**
	 * Reports Xposed as present when its installer package is found or, failing that, when
	 * ToolUtils.findHookAppFile finds XposedBridge.jar. On API 24 and later the installed-package
	 * list is consulted; on older releases the native Library.scanProc is used, where 1 counts as
	 * found.
	 */
	public boolean isXposedCheck(Context context) {
		String xposedPkg = "de.robv.android.xposed.installer";
		
		if (DeviceUtils.getSDKVersion() >= Build.VERSION_CODES.N) {
			if (!ToolUtils.scanInstallApp(context, xposedPkg)) {
				return ToolUtils.findHookAppFile("XposedBridge.jar");
			}
		} else {
			if (Library.scanProc(xposedPkg) != 1) {
				return ToolUtils.findHookAppFile("XposedBridge.jar");
			}
		}

		// Reached only when the installer package itself was found, so the file search is skipped.
		return true;
	}

	public boolean isDebuger() {
		// A native result of 1 decides at once; otherwise the Java debugger-connected flag is the
		// answer.
		return Library.isDebuger() == 1 ? true : Debug.isDebuggerConnected();
	}

	/**
	 * Each value in arg is a package name to look for, found with the same API 24 split as
	 * isXposedCheck. Entries whose package is found are copied into the result under the same key,
	 * and an empty arg gives an empty map.
	 */
	public Map<String, String> isHack(Context context, Map<String, String> arg) {
		Map<String, String> retmap = new HashMap<String, String>();
		Iterator<Map.Entry<String, String>> entries = arg.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = entries.next();
			if (DeviceUtils.getSDKVersion() >= Build.VERSION_CODES.N) {
				if (ToolUtils.scanInstallApp(context, entry.getValue())) {
					retmap.put(entry.getKey(), entry.getValue());
				}
			} else {
				if(Library.scanProc(entry.getValue()) == 1)
					retmap.put(entry.getKey(), entry.getValue());
			}
		}
		return retmap;
	}
	
	public boolean isInject() {
		// True when the native check returns 0, the opposite sense from isRoot and scanProc, which
		// use 1.
		return Library.detectInject() == 0;
	}

	public boolean isMulti(Context context) {
		// The checks run left to right with short-circuit ||, so the first true result skips the
		// rest, including the ps command in checkPs and the /proc/self/maps read.
		return isDualApp() || checkFiles(context) || checkPkg(context) || checkPs() || checkMaps()
				|| isDualApp(context.getFilesDir().getParent());
	}
	
	/**
	 * uid / 100000 为用户 id，非 0 说明运行在其他用户空间（如分身）
	 */
	private boolean isDualApp() {
		// For example, uid 1010123 gives user 10 and returns true, while uid 10123 gives 0 and
		// returns false.
		int uid = android.os.Process.myUid() / 100000;
		if (uid != 0) {
			return true;
		} else
			return false;
	}
	
	//检查文件目录路径
	private boolean checkFiles(Context context) {
		try {
			String packageName = context.getPackageName();
			String realFileDir = null;
			// Below API 17 only the /data/data form is built and realFileDir stays null, so only
			// that path can match.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 4.2
				realFileDir = LocaleUtils.format("/%s/%s/", "data", "user")
						+ android.os.Process.myUserHandle().hashCode()
						+ "/" + packageName;
			}

			String oldrealFileDir = LocaleUtils.format("/%s/%s/", "data", "data")
					+ packageName;
			// The parent of the files directory is the app's data directory, e.g.
			// /data/user/0/com.example for files dir /data/user/0/com.example/files. Any path
			// other than the two expected forms returns true.
			String checkFileDir = context.getFilesDir().getParent();
			if (realFileDir != null && realFileDir.equals(checkFileDir)) {
				return false;
			} else if (oldrealFileDir.equals(checkFileDir)) {
				return false;
			} else
				return true;
		} catch (Exception e) {
		}

		// Any exception while building or comparing the paths falls through to false.
		return false;
	}
	
	//扫描当前进程的包名
	private boolean checkPkg(Context context) {
		try {
			int count = 0;
			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			// Counts installed packages whose name equals this app's; more than one match returns
			// true, and any exception gives false.
			List<PackageInfo> pkgs = pm.getInstalledPackages(0);
			for (PackageInfo info : pkgs) {
				if (packageName.equals(info.packageName)) {
					count++;
				}
			}

			if (count > 1) {
				return true;
			} else
				return false;
		} catch (Exception e) {
		}

		return false;
	}
	
	//检查进程文件目录路径
	private boolean checkPs() {
		int exitDirCount = 0;
		try {
			// Only ps lines containing this uid string are examined.
			String filter = ToolUtils.getUidStrFormat();
			String result = ToolUtils.exec("ps");

			if (result != null && !result.isEmpty()) {
				String[] lines = result.split("\n");
				if (lines != null && lines.length > 0) {
					for (int i = 0; i < lines.length; i++) {
						if (lines[i].contains(filter)) {
							// The last space-separated token is taken as the process name; when no
							// space follows position 0, the whole line is used.
							int pkgStartIndex = lines[i].lastIndexOf(" ");
							String processName = lines[i].substring(pkgStartIndex <= 0 ? 0
									: pkgStartIndex + 1, lines[i].length());
							// Each filtered process whose /data/data/<name> directory exists adds
							// one to the count.
							File dataFile = new File(String.format(
									"/data/data/%s", processName, Locale.CHINA));
							if (dataFile.exists())
								exitDirCount++;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		// Needs at least two such processes; a single match, a null or empty ps output, or an
		// exception gives false.
		return exitDirCount > 1;
	}
	
	//检查内存映像文件，发现含有相关包名，则认为当前安卓为分身
	private Set<String> virtualPkgs = new HashSet<String>() {
		{
			add("libbreakpad-jni-1.5.so");
		}
	};
	private boolean checkMaps() {
		BufferedReader bufr = null;
		try {
			// /proc/self/maps lists the files mapped into this process, one mapping per line.
			bufr = new BufferedReader(new FileReader("/proc/self/maps"));
			String line;
			while ((line = bufr.readLine()) != null) {
				for (String pkg : virtualPkgs) {
					if (line.contains(pkg)) {
						// Returns on the first line containing any listed name; the finally block
						// still closes the reader.
						return true;
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (bufr != null) {
				try {
					bufr.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached when no line matched or reading failed.
		return false;
	}
	
	private boolean isDualApp(String dataDir){
		// Tests whether the directory above the app's data directory can be read; a readable
		// parent is reported as true.
		File file=new File(dataDir+File.separator+"..");
		return file.canRead();
	}

	public boolean isRoot() {
		return Library.isRoot() == 1;
	}

	public boolean isTcpDump() {
		// From API 24 the check is not made and always reports false.
		if (DeviceUtils.getSDKVersion() >= Build.VERSION_CODES.N) {
			return false;
		}
		// Any result from ToolUtils.isRunning other than -1 counts as running.
		return ToolUtils.isRunning("tcpdump") != -1;
	}
	
	/**
	 * Same flow as isXposedCheck for the Substrate package, except that the file search looks for
	 * the package name itself.
	 */
	public boolean isSubstrateCheck(Context context) {
		String substratePkg = "com.saurik.substrate";
		if (DeviceUtils.getSDKVersion() >= Build.VERSION_CODES.N) {
			if (!ToolUtils.scanInstallApp(context, substratePkg)) {
				return ToolUtils.findHookAppFile(substratePkg);
			}
		} else {
			if (Library.scanProc(substratePkg) != 1) {
				return ToolUtils.findHookAppFile(substratePkg);
			}
		}

		return true;
	}

	public boolean isCache(Context context) {
		// True when the native probe returns 0 for this package name.
		return Library.detectCache(context.getPackageName()) == 0;
	}

	/**
	 * Splits the native domain string on literal '+' characters (escaped because split takes a
	 * regex) and keeps each non-empty piece that isBlack accepts. For example, 'a.com++b.com'
	 * yields a.com and b.com as candidates. A null native string gives an empty list.
	 */
	public List<String> getDomain(Map<String, String> arg) {
		List<String> retlst = new ArrayList<String>();
		String domain_str = Library.getDomain();
		if (domain_str != null) {
			String[] domain_lst = domain_str.split("\\+");

			for (int i = 0; i < domain_lst.length; i++) {
				if (!domain_lst[i].equals("")) {
					if (isBlack(arg, domain_lst[i]))
						retlst.add(domain_lst[i]);
				}
			}
		}

		return retlst;
	}

	private boolean isBlack(Map<String, String> arg, String domain) {
		// With no filter map, every domain is kept.
		if (arg == null || arg.size() == 0) {
			return true;
		} else {
			Iterator<Map.Entry<String, String>> entries = arg.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				String domainBlack = entry.getValue();
				// Substring match: a value such as 'x.a.com,b.com' accepts the domain 'a.com', and
				// one matching value is enough.
				if (domainBlack.contains(domain)) {
					return true;
				}
			}

			return false;
		}

	}
	
	/**
	 * 验证签名，签名与 signMd5 不一致时返回 true
	 */
	public boolean verifySign(Context context, String signMd5) {
		// A missing or empty expected digest turns the check off and reports no mismatch.
		if(signMd5 == null || signMd5.equals("")){
			return false;
		}
			
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed.
			android.content.pm.Signature sign = pi.signatures[0];

			String md5 = ToolUtils.md5(sign.toByteArray());
			// The expected digest may use colon-separated form; removing colons and ignoring case
			// makes 'AB:CD:...' match 'abcd...'.
			if (!md5.equalsIgnoreCase(signMd5.replace(":", ""))) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e1) {
			// An unknown package is logged and reported as no mismatch.
			Logger.e("DetectionBiz.verifySign:%s", e1.getMessage());
			result = false;
		}

		return result;
	}

	public boolean isScreenHijack(Context context) {
		getLinuxCoreInfo(context,
				context.getPackageName());
		// Returns false while the app is not in the background; only in the background does a
		// foreground process of this package count as true.
		if (!ToolUtils.isBackground(context))//判断是否处于后台
			return false;
		else
			return getLinuxCoreInfo(context,
					context.getPackageName());//再判断一次当前包是否有前台进程
	}

	/**
	 * Scans the processes that ProcessManager reports as foreground apps and returns true at the
	 * first one with this package name whose foreground flag is set; an empty list gives false.
	 */
	private boolean getLinuxCoreInfo(Context context, String packageName) {
		boolean result = false;
		List<AndroidAppProcess> processes = ProcessManager
				.getRunningForegroundApps(context);
		for (AndroidAppProcess appProcess : processes) {
			if (appProcess.getPackageName().equals(packageName)) {
				if (appProcess.foreground) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public Map<String, String> isSensitiveInfo(Context context, Map<String, String> arg) {
		Map<String, String> retmap = new HashMap<String, String>();
		// 开启USB检测
		if (arg == null || (arg.containsKey("usb") && arg.get("usb").equals("true"))) {
			// The setting defaults to 0 when absent; only a positive value is recorded, as "1".
			int on = Settings.Secure.getInt(context.getContentResolver(),
					Settings.Secure.ADB_ENABLED, 0);
			if (on > 0) {
				retmap.put("usb", "1");
			}
		}

		// 开启开发者模式检测
		if (arg == null || (arg.containsKey("developer") && arg.get("developer").equals("true"))) {
			int on = android.provider.Settings.Secure.getInt(
					context.getContentResolver(),
					android.provider.Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
			if (on > 0) {
				retmap.put("developer", "1");
			}
		}

		return retmap;
	}

	public String[] isAccountSwitch(Context context, InfosBean infosBean) {
		// currAccount is the user id last kept in the software bean, and account is the one in the
		// incoming data bean.
		DeviceSoftWareBean deviceSoftWareBean = infosBean.getDeviceSoftWareBean();

		String currAccount = deviceSoftWareBean.getUserId();
		String account = infosBean.getBaseBean().getDataBean().getUserId();
		// When no user id is kept yet, the incoming one is stored and nothing is reported.
		if (currAccount == null) {
			deviceSoftWareBean.setUserId(account);
		} else {
			// When ToolUtils.compareString returns 0 and the incoming id is non-empty, the kept id
			// is replaced and the pair old, new is returned. Every other case returns null and
			// leaves the kept id as it is.
			if (ToolUtils.compareString(currAccount, account) == 0
					&& !account.equals("")) {
				deviceSoftWareBean.setUserId(account);

				return new String[] { currAccount, account };
			}
		}

		return null;
	}
}
