/*
 * Level-filtered logging to logcat and to AppPackage.writeLog, plus an InvocationHandler that logs
 * calls made through a dynamic proxy before passing them to the wrapped object. The threshold
 * starts at verbose, so everything is logged until loadLogLevel reads it from a config file on
 * external storage. Levels are 0 verbose, 1 warning and 2 error, and a message is dropped when its
 * level is below the threshold.
 */
package sms.purchasesdk.cartoon.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sms.purchasesdk.cartoon.PurchaseCode;

public class Logger implements InvocationHandler {
	private Object target = null;
	/**
	 * Threshold for log: with 2 set, a level-1 message is dropped and a level-2 message is kept.
	 */
	private static int logLevel = Logger.LOG_LEVEL_VERBOSE;

	public Logger(Object target) {
		this.target = target;
	}

	public static void log(int level, String tag, String msg) {
		if (level < logLevel) {
			return;
		}

		// A level above 2 passes the filter and goes to Log.i.
		switch (level) {
		case LOG_LEVEL_VERBOSE:
			Log.d(tag, msg);
			break;
		case LOG_LEVEL_WARNING:
			Log.w(tag, msg);
			break;
		case LOG_LEVEL_ERROR:
			Log.e(tag, msg);
			break;
		default:
			Log.i(tag, msg);
			break;
		}

		// Every message that passes the filter is also handed to AppPackage.writeLog, whatever its
		// level.
		AppPackage.writeLog(tag, msg);
	}

	public static void logWithException(int level, String tag, String msg, Exception e) {
		if (level < logLevel) {
			return;
		}

		switch (level) {
		case LOG_LEVEL_VERBOSE:
			Log.d(tag, msg);
			break;
		case LOG_LEVEL_WARNING:
			Log.w(tag, msg);
			break;
		case LOG_LEVEL_ERROR:
			// Only the error level passes the exception to logcat; other levels log the message
			// alone, and writeLog never receives it.
			Log.e(tag, msg, e);
			break;
		default:
			Log.i(tag, msg);
			break;
		}

		AppPackage.writeLog(tag, msg);
	}

	public static void errorWithException(String tag, String msg, Exception e) {
		logWithException(LOG_LEVEL_ERROR, tag, msg, e);
	}

	public static void debug(String tag, String msg) {
		log(LOG_LEVEL_VERBOSE, tag, msg);
	}

	public static void error(String tag, String msg) {
		log(LOG_LEVEL_ERROR, tag, msg);
	}

	public static void loadLogLevel() {
		// The file sits under the external storage root; if it is absent or cannot be read, the
		// threshold becomes warning.
		String path = android.os.Environment.getExternalStorageDirectory() + "/InAppBillingLibrary/IAPConfig";
		File file = new File(path);
		if (!file.exists()) {
			logLevel = LOG_LEVEL_WARNING;
			return;
		}

		FileInputStream fIn;
		String appConfig = "";
		try {
			fIn = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				// Lines are joined without separators, so "2" on one line parses as 2, but "1" and
				// "2" on two lines give "12", which falls to warning.
				appConfig += line;
			}
			fIn.close();
		} catch (FileNotFoundException e) {
			logLevel = LOG_LEVEL_WARNING;
			return;
		} catch (IOException e) {
			logLevel = LOG_LEVEL_WARNING;
			return;
		}

		int level;
		try {
			level = Integer.parseInt(appConfig);
		} catch (NumberFormatException e) {
			level = LOG_LEVEL_WARNING;
		}
		// Only 0 and 2 are taken as given; 1, any other number, or text that does not parse
		// (including surrounding spaces) gives warning.
		switch (level) {
		case LOG_LEVEL_VERBOSE:
			logLevel = LOG_LEVEL_VERBOSE;
			break;
		case LOG_LEVEL_ERROR:
			logLevel = LOG_LEVEL_ERROR;
			break;
		default:
			logLevel = LOG_LEVEL_WARNING;
			break;
		}
	}

	@SuppressWarnings("unused")
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String functionName = method.getName();
		// Every proxied call is logged at error level, so its name passes any threshold.
		Logger.log(Logger.LOG_LEVEL_ERROR, "PurchaseListener", functionName);

		// For these four callbacks the first argument must be an Integer status code, logged
		// together with its PurchaseCode.getReason text.
		if (functionName.compareTo("onQueryFinish") == 0) {
			Logger.error("PurchaseListener", "query statuscode = " + args[0] + " (" + PurchaseCode.getReason((Integer) args[0]) + ")");
		} else if (functionName.compareTo("onInitFinish") == 0) {
			Logger.error("PurchaseListener", "Init statuscode = " + args[0] + " (" + PurchaseCode.getReason((Integer) args[0]) + ")");
		} else if (functionName.compareTo("onUnsubscribeFinish") == 0) {
			Logger.error("PurchaseListener", "Unsubscribe statuscode = " + args[0] + " (" + PurchaseCode.getReason((Integer) args[0]) + ")");
		} else if (functionName.compareTo("onBillingFinish") == 0) {
			Logger.error("PurchaseListener", "Billing statuscode = " + args[0] + " (" + PurchaseCode.getReason((Integer) args[0]) + ")");
		}

		// The call is forwarded to target with the same arguments and its return value goes back
		// to the proxy caller; an exception thrown by target comes out wrapped in
		// InvocationTargetException.
		return method.invoke(target, args);
	}

	public static final int LOG_LEVEL_VERBOSE = 0;
	public static final int LOG_LEVEL_WARNING = 1;
	public static final int LOG_LEVEL_ERROR = 2;
}
