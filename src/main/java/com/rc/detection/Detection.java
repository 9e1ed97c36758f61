package com.rc.detection;

/**
 * The Class Detection.
 */
public class Detection {

	/** The debuger. */
	public final static String DEBUGER = "debuger";

	/** The threats. */
	public final static String THREATS = "threats";

	/** The gamehacker. */
	public final static String GAMEHACKER = "gamehacker";

	/** The dev. */
	public final static String DEV = "devfake";

	/** The root. */
	public final static String ROOT = "root";

	/** The Constant ATTACK. */
	public final static String ATTACK = "attack";

	/** The Constant emulator. */
	public final static String EMULATOR = "emulator";
	
	/** The Constant wifiproxy. */
	public final static String WIFIPROXY = "wifiproxy";

	/** The Constant TCPDUMP. */
	public final static String TCPDUMP = "tcpdump";

	/** The Constant NATIVEHOOK. */
	public final static String NATIVEHOOK = "nativehook";

	/** The Constant HIJACK. */
	public final static String HIJACK = "hijack";

	/** The Constant SCREENHIJACK. */
	public final static String SCREENHIJACK = "screenhijack";
	
	/** The Constant SCREENSHOT. */
	public final static String SCREENSHOT = "screenshot";
	/** The Constant INJECT. */
	public final static String INJECT = "inject";
	
	/** The Constant MULTI. */
	public final static String MULTI = "clone";
	
	/** The Constant SUBSTRATE. */
	public final static String SUBSTRATE = "substrate";
	
	/** The Constant REUSE. */
	public final static String REUSE = "reuse";
	
	/** The Constant GPS. */
	public static final String GPS = "gps";
	
	/** The Constant CACHE. */
	public static final String CACHE = "cache";
	
	/** The Constant DOMAIN. */
	public static final String DOMAIN = "domain";
	
	/** The Constant REPACK. */
	public static final String REPACK = "repack";
	
	/** The Constant sensitiveinfo. */
	public static final String SENSITIVEINFO = "sensitiveinfo";
	
	/** The Constant ACCOUNTSWITCH. */
	public static final String ACCOUNTSWITCH = "accountswitch";

	/** The Constant REF. */
	public final static String[][] REF = new String[][] { { ROOT, "isRoot" },
			{ ATTACK, "isXposedCheck" }, { EMULATOR, "isEmulator" },
			{ DEBUGER, "isDebuger" }, { THREATS, "getThreatsMap" },
			{ GAMEHACKER, "getGameHackerMap" },
			{ DEV, "getDeviceDistortMap" }, { WIFIPROXY, "getWifiProxy" },
			{ TCPDUMP, "isTcpDump" }, { NATIVEHOOK, "isNativeHook" },
			{ HIJACK, "isXposedHijack" }, { SCREENSHOT, "isScreenShot" },
			{ INJECT, "isInject" },{ MULTI, "isMultiApp" }, 
			{ SUBSTRATE, "isSubstrateCheck" }, {REUSE, "getUserId"},
			{ GPS, "getGps" },
			{ CACHE, "isCache" }, { DOMAIN, "getDomainLst" },
			{REPACK, "isRepack"}, {SCREENHIJACK, "isScreenHijack"},		
			{SENSITIVEINFO, "getSensitiveInfoMap"},{ACCOUNTSWITCH, "getAccountArr"}};

	/**
	 * The Constant DETECTION_DESC.
	 */
	public final static String[][] Detection_DESC = new String[][] {
			{ ROOT, "提权" }, { ATTACK, "攻击框架" }, { EMULATOR, "模拟器" },
			{ DEBUGER, "调试器" }, { THREATS, "危险软件" }, { GAMEHACKER, "游戏外挂" },
			{ DEV, "设备信息篡改" }, { WIFIPROXY, "代理抓包" }, { TCPDUMP, "软件抓包" },
			{ NATIVEHOOK, "nativeHook" }, { HIJACK, "xposed劫持" },
			{ SCREENSHOT, "屏幕截图" }, { INJECT, "进程注入" },
			{ MULTI, "应用双开" }, { SUBSTRATE, "substrate" },{ REUSE, "设备复用" },
			{ GPS, "位置造假" }, 
			{ CACHE, "缓存保护" }, { DOMAIN, "域名欺诈" },
			{ REPACK, "重打包" },
			{ ACCOUNTSWITCH, "账户切换" } };

}
