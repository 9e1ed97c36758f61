/*
 * Detects ANRs by watching /data/anr for trace files closed after writing, and turns each one into
 * a crash report. start creates a FileObserver on that folder and a HandlerThread; observer events
 * go through sendMessage to AnrHandler, which calls sendAnr on the monitor thread. sendAnr parses
 * the file for this process's pid, time and per-thread stacks, and drops events within 10 seconds
 * of the last one. It then checks the system's error state for this process, gathers live Java
 * stacks and passes everything as a CrashDataBean to CrashHttpBiz. runTime is the only state kept
 * from one event to the next.
 */
package com.rc.bugprover.biz;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.bugprover.bean.AnrContextBean;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.bean.ThreadTrace;
import com.rc.utils.DateUtils;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * ANR 处理器
 */

public class AnrMonitorBiz extends BaseBiz {

	private Context context;
	private CrashJsonBiz crashJsonBiz;
	private CrashHttpBiz crashHttpBiz;
	private BaseBean baseBean;

	/**
	 * Time in ms of the last ANR that passed the debounce; 0 means none yet.
	 */
	private long runTime = 0;

	public AnrMonitorBiz(Context context, BaseBean baseBean) {
		super(context);
		this.context = context;
		this.baseBean = baseBean;
		crashJsonBiz = CrashJsonBiz.getInstance(context);
		crashHttpBiz = new CrashHttpBiz(context);
	}

	private static final String anrHome = "/data/anr/";

	private Handler anrHandler;

	private HandlerThread monitorThread;

	/**
	 * sendMessage does nothing until start has set anrHandler, so events that arrive earlier are
	 * dropped.
	 */
	public void start() {

		anrObserver = new AnrObserver(this, anrHome);
		try {
			monitorThread = new HandlerThread("anr_monitor");
			monitorThread.start();
			anrHandler = new AnrHandler(this, monitorThread.getLooper());

			if (anrObserver == null) {
				Logger.W(AnrMonitorBiz.class, "ANR observer error");
			} else {
				Logger.D(AnrMonitorBiz.class, "ANR observer is running");
				anrObserver.startWatching();
			}

		} catch (Throwable e) {
			// Any failure while setting up the thread, handler or watching clears the observer
			// reference; anrHandler may already have been set.
			anrObserver = null;
		}

	}

	private FileObserver anrObserver;
	public static final int MSG_ANR = 100;

	/**
	 * Hands the path to the monitor thread. With no handler, that is before start, the event is
	 * silently dropped.
	 */
	public final void sendMessage(String anrFilePath) {
		if (anrHandler != null) {
			anrHandler.obtainMessage(MSG_ANR, anrFilePath).sendToTarget();
		}
	}

	public final void sendAnr(String anrFile) {

		AnrContextBean anrContextBean = new AnrContextBean();
		try {
			// A false result (missing file, another pid, or no header or Cmd line) stops here. An
			// exception from parsing is only printed, and processing continues with whatever the
			// bean holds.
			boolean isSuccess = parseAnrFile(anrFile, anrContextBean);
			if (!isSuccess) {
				Logger.E(AnrMonitorBiz.class,
						"ANR parse failed, may be interrupted!");
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		long time = anrContextBean.getTime();
		// Falls back to the current time when the file gave no time, for example when the header
		// date did not parse.
		if (time == 0) {
			time = System.currentTimeMillis();
		}

		// Debounce in either direction. Example: runTime 100000 and time 105000 give 5000 < 10000,
		// so it returns; time 111000 gives 11000 and goes on.
		if ((runTime != 0) && (Math.abs(runTime - time) < 10000)) {
			Logger.W(AnrMonitorBiz.class,
					"Multiple call ANR process, force return"); // 防抖动
			return; // 避免重复
		}
		// Recorded before the error-state checks, so an event rejected below still blocks the next
		// 10 seconds.
		runTime = time;
		ActivityManager.ProcessErrorStateInfo stat = SystemUtils
				.getProcessErrorStateInfo(context);
		if (stat == null) {
			Logger.W(AnrMonitorBiz.class,
					"There is no error state info in current process");
			return;
		}

		// The reported error must belong to this process.
		if (stat.pid != android.os.Process.myPid()) {

			Logger.W(AnrMonitorBiz.class, "%s", "procStat.pid " + stat.pid
					+ " current pid:" + android.os.Process.myPid());
			return;
		}

		StringBuilder baseInfo = new StringBuilder();
		baseInfo.append("ANR").append(" pid:").append(stat.pid).append("\n");
		baseInfo.append("shortMsg:").append(stat.shortMsg).append("\n");
		baseInfo.append("longMsg:").append(stat.longMsg).append("\n");
		baseInfo.append("processName:").append(stat.processName);
		// 獲取所有Java 函數棧
		final List<ThreadTrace> anrJavaTraces = getAnrJavaTraces();
		// 獲取錯誤發生的主線程
		ThreadTrace mainThread = getMainThreadTrace(anrJavaTraces);
		// 獲取ANR 的發生的原因
		String reason = getTraceReason(stat);
		// 將Java 堆棧信息轉換爲JSON
		JSONArray anrJavaTracesJson = crashJsonBiz
				.getThreadTracesJson(anrJavaTraces);
		// 將Anr 文件中的線程堆棧信息轉換為JSON
		JSONArray anrFileTracesJson = crashJsonBiz
				.getThreadTracesJson(anrContextBean.getAnrFileTraces());
		// 構造一個Bean
		CrashDataBean crashDataBean = new CrashDataBean(baseBean);
		// The bean's time is the send time, not the time parsed from the file.
		crashDataBean.setType("anr")
				.setTime(DateUtils.stampToDate(System.currentTimeMillis()))
				.setLongMsg(stat.longMsg).setAnrJavaTraces(anrJavaTracesJson)
				.setAnrFileTraces(anrFileTracesJson);
		// CrashHttpBiz writes this report locally through CrashHttpThread.
		crashHttpBiz.asySendReportToServer(crashDataBean);
	}

	/**
	 * Returns the fixed text "Reason:" whatever statInfo holds.
	 */
	public static String getTraceReason(
			ActivityManager.ProcessErrorStateInfo statInfo) {

		return ("Reason:"); // 然而这货不能自动获取
	}

	/**
	 * Returns the first trace, in list order, whose thread name starts with "main", or null when
	 * none does or the list is empty.
	 */
	public static ThreadTrace getMainThreadTrace(List<ThreadTrace> tracelList) {
		ThreadTrace mainTrace = null;
		for (ThreadTrace threadTrace : tracelList) {
			if (threadTrace.getName().startsWith("main")) {
				mainTrace = threadTrace;
				break;
			}
		}
		return mainTrace;
	}

	/**
	 * 获取所有Java堆栈
	 */
	public static List<ThreadTrace> getAnrJavaTraces() {
		// Snapshots the stacks of live threads in this process. It makes one ThreadTrace per
		// thread that has a non-empty stack, using the thread id as a decimal string.
		List<ThreadTrace> javaTraceList = new ArrayList<ThreadTrace>();
		Map<Thread, StackTraceElement[]> tracesMap = Thread.getAllStackTraces();
		if (tracesMap == null) {
			return javaTraceList;
		}

		try {
			int len = 0;
			int visitCount = 0;
			String threadId = "";
			for (Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = tracesMap
					.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<Thread, StackTraceElement[]> e = iterator.next();
				Thread thread = e.getKey();
				StackTraceElement[] stackTraceElementArray = e.getValue();
				if (stackTraceElementArray == null
						|| stackTraceElementArray.length == 0) {
					continue;
				}
				StringBuffer stackTraceBuff = new StringBuffer("");
				StackTraceElement stackTraceElement = null;
				for (int i = 0, l = stackTraceElementArray.length; i < l; i++) {
					stackTraceElement = stackTraceElementArray[i];
					// Per-thread cap, checked before each frame: a trace stops at the first frame
					// after it passes 15000 characters, and the truncation note is added.
					if (stackTraceBuff.length() > 15000) {
						stackTraceBuff
								.append("\n[Stack is too long,has been truncated!]");
						break;
					}
					stackTraceBuff.append(stackTraceElement.toString());
					stackTraceBuff.append("\n");
				}
				threadId = String.valueOf(thread.getId());
				Logger.D(AnrMonitorBiz.class, "%d | %s | %s", thread.getId(),
						thread.getName(),
						"*********************************************************");
				Logger.D(AnrMonitorBiz.class, "%s", stackTraceBuff.toString());
				ThreadTrace javaTrace = new ThreadTrace(threadId,
						thread.getName(), stackTraceBuff.toString());
				javaTraceList.add(javaTrace);
				// Total cap across threads. Once the total reaches 250000, the thread just added
				// is kept and the rest are skipped, in the map's iteration order.
				len += stackTraceBuff.length();
				if (len >= 250000) // Stop once traces reach 250k
				{
					break;
				}
				if (visitCount < 100)
					visitCount++;
			}

		} catch (Exception e) {
			e.printStackTrace(); // 异常检查
		}

		return javaTraceList;
	}

	/**
	 * 解析采集到的ANR日志文件
	 * 
	 * @param anrFilePath
	 *            ANR 文件路径
	 */
	public boolean parseAnrFile(String anrFilePath, AnrContextBean anrContextBean)
			throws Throwable {
		// Reads the file in one forward pass. First comes the header, which must carry this
		// process's pid, then the Cmd line, then each thread header with its stack text, until an
		// end line or end of file. It fills the bean and returns true only if all of that
		// completes.
		boolean result = false;
		if (anrFilePath == null) {
			return false;
		}
		File f = new File(anrFilePath);
		if (!f.exists()) {
			Logger.W(AnrMonitorBiz.class, "ANR file is not exists");
			return false;
		}
		Logger.D(AnrMonitorBiz.class, "Starting parse ANR file");
		// 切換至文件內容解析
		BufferedReader in = null;
		try {

			in = new BufferedReader(new FileReader(f));

			// The reader's hash code, used only to tie this parse's log lines together.
			int tag = in.hashCode();

			try {

				// Header form: five dashes, "pid", a number, "at", a yyyy-MM-dd date, an HH:mm:ss
				// time, then five dashes.
				final Pattern headerPattern = Pattern
						.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
				final Pattern endPattern = Pattern
						.compile("-{5}\\send\\s\\d+\\s-{5}");
				final Pattern cmdPattern = Pattern
						.compile("Cmd\\sline:\\s(\\S+)");
				// A thread header: a quoted name, an optional "daemon", numeric prio= and tid=,
				// then anything.
				final Pattern tracePattern = Pattern
						.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");
				final SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US);
				long pid = 0;
				long time = 0;
				String surfaceName = "";
				List<ThreadTrace> anrFileTraces = new ArrayList<ThreadTrace>();
				// match consumes lines up to the header, so anything before it is skipped.
				Object[] obj = AnrMonitorBiz.match(in, headerPattern);
				if (obj != null) {
					// Split on whitespace, the header gives tokens [-----, pid, <pid>, at, <date>,
					// <time>, -----], so index 2 is the pid and indexes 4 and 5 are the date and
					// time.
					String[] timeArr = obj[1].toString().split("\\s");
					pid = Long.parseLong(timeArr[2]);
					// Traces written for another process give false.
					if (pid != android.os.Process.myPid()) {
						try {
							in.close();
						} catch (IOException io) {
							io.printStackTrace();
						}
						Logger.W(AnrMonitorBiz.class, "%d | pid:%d, myPid:%d", tag,
								pid, android.os.Process.myPid());
						return false;
					} else {
						Logger.D(AnrMonitorBiz.class, "%d | pid:%d, myPid:%d", tag,
								pid, android.os.Process.myPid());
					}
					StringBuilder sb = new StringBuilder();
					sb.append(timeArr[4]).append(" ").append(timeArr[5]);

					try {
						// A date that fails to parse leaves time at 0, and sendAnr then replaces
						// it with the current time.
						time = dateFormat.parse(sb.toString()).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}

					Logger.D(AnrMonitorBiz.class, "%d | time=(long)%s (string)%s", tag,
							time, sb.toString());
				} else {
					try {
						in.close();
					} catch (IOException io) {
						io.printStackTrace();
					}
					return false;
				}
				// The Cmd line must come after the header; group 1 is the first non-space token
				// after "Cmd line: ".
				obj = AnrMonitorBiz.match(in, cmdPattern);
				if (obj != null) {
					Matcher m = cmdPattern.matcher(obj[1].toString());
					m.find();
					surfaceName = m.group(1);
					Logger.D(AnrMonitorBiz.class, "%d | %s", tag, surfaceName);
				} else {
					try {
						in.close();
					} catch (IOException io) {
						io.printStackTrace();
					}
					return false;
				}
				// Each pass finds the next thread header or end line. A null result or an end line
				// stops the loop. The reference comparison works because match returns the same
				// Pattern object it was given.
				while (true) {
					obj = AnrMonitorBiz.match(in, tracePattern, endPattern);
					if (obj == null) {
						break;
					}
					if (obj[0] != tracePattern) {
						break;
					}
					String info = obj[1].toString();
					Pattern threadNamePattern = Pattern.compile("\".+\"");
					Matcher m = threadNamePattern.matcher(info);
					m.find();
					String threadName = m.group();
					// Strips the quotes. The greedy ".+" reaches the last quote on the line.
					threadName = threadName.substring(1,
							threadName.length() - 1);
					Pattern tidPattern = Pattern.compile("tid=\\d+");
					Matcher m2 = tidPattern.matcher(info);
					m2.find();
					// tid keeps its "tid=" prefix, for example "tid=1", and is stored that way. A
					// number too large for int throws NumberFormatException, which the outer catch
					// takes, so the method returns false.
					String tid = m2.group();
					// Validates the tid number
					Integer.parseInt(tid.substring(tid.indexOf("=") + 1));
					// Reads from the same reader, so the next match call resumes wherever
					// readContent stopped.
					String anrTraces = FileUtils.readContent(in);
					Logger.D(AnrMonitorBiz.class, "%d | %s", tag, tid);
					Logger.D(AnrMonitorBiz.class, "%d | %s", tag, threadName);
					Logger.D(AnrMonitorBiz.class, "%d | %s", tag, anrTraces);
					anrFileTraces.add(new ThreadTrace(tid, threadName,
							anrTraces));
				}
				Logger.D(AnrMonitorBiz.class, "%d | Parse ANR file finished", tag);
				anrContextBean.setTime(time);
				anrContextBean.setPid(pid);
				anrContextBean.setSurfaceName(surfaceName);
				anrContextBean.setAnrFileTraces(anrFileTraces);
				result = true;
			} catch (IOException e) {
				e.printStackTrace(); // 异常检查
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A close failure after a full parse turns the result back to false.
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); // 异常检查
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 逐行读取，返回第一个匹配的模式及该行
	 * 
	 * @return { 匹配的模式, 该行 }，读到末尾时为 null
	 */
	public static Object[] match(BufferedReader in, Pattern... patterns)
			throws IOException {

		// matches() needs the whole line to match. Lines that match no pattern are consumed and
		// cannot be read again. With no patterns given, every line is skipped until end of stream.
		String line;

		final int tag = in.hashCode();

		while (true) {
			line = in.readLine();
			if (line == null) {
				return null;
			}
			int patternLen = patterns.length;
			for (int i = 0; i < patternLen; i++) {
				Pattern pattern = patterns[i];
				if (pattern.matcher(line).matches()) {
					Logger.D(AnrMonitorBiz.class, "++++++++++ %d | %s", tag, line);
					return new Object[] { pattern, line };
				}
			}
		}
	}

}
