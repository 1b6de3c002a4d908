package com.meltenex.bcubeappcore.bkmlog;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The framework's logger. Each line is tagged with the simple name of the class that logs it;
 * lines from a forbidden class, and all but logA's when printing is off, are dropped. Every printed line also goes to
 * the notification delegates (BKMViewLog shows them on screen), with its type ("debug",
 * "error", "always") and the logging class under "class".
 */
public class BKMLog {

	public interface BKMLogNotificationDelegate {
		void bkmLogPrinted(String type, String message, HashMap<String, String> extraUserObjects);
	}

	private static volatile boolean sPrintLogs = true;
	private static final HashSet<String> sForbiddenClasses = new HashSet<String>();
	private static final CopyOnWriteArrayList<BKMLogNotificationDelegate> sDelegates = new CopyOnWriteArrayList<BKMLogNotificationDelegate>();

	public static void logD(String message) {
		print("debug", Log.DEBUG, message, false);
	}

	public static void logE(String message) {
		print("error", Log.ERROR, message, false);
	}

	public static void logA(String message) {
		print("always", Log.INFO, message, true);
	}

	public static void setPrintLogs(boolean printLogs) {
		sPrintLogs = printLogs;
	}

	/** Drops the lines of the class with this simple name. */
	public static void addClassToForbid(String simpleClassName) {
		synchronized (sForbiddenClasses) {
			sForbiddenClasses.add(simpleClassName);
		}
	}

	public static void addBKMLogNotificationDelegate(BKMLogNotificationDelegate delegate) {
		sDelegates.addIfAbsent(delegate);
	}

	public static void removeBKMLogNotificationDelegate(BKMLogNotificationDelegate delegate) {
		sDelegates.remove(delegate);
	}

	private static String callerClass() {
		for (StackTraceElement element : new Throwable().getStackTrace()) {
			if (!element.getClassName().equals(BKMLog.class.getName())) {
				String name = element.getClassName();
				name = name.substring(name.lastIndexOf('.') + 1);
				int inner = name.indexOf('$');
				return inner < 0 ? name : name.substring(0, inner);
			}
		}
		return "BKMLog";
	}

	private static void print(String type, int priority, String message, boolean always) {
		String caller = callerClass();
		if (!always) {
			if (!sPrintLogs) {
				return;
			}
			synchronized (sForbiddenClasses) {
				if (sForbiddenClasses.contains(caller)) {
					return;
				}
			}
		}
		Log.println(priority, caller, String.valueOf(message));
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("class", caller);
		for (BKMLogNotificationDelegate delegate : sDelegates) {
			delegate.bkmLogPrinted(type, message, extra);
		}
	}
}
