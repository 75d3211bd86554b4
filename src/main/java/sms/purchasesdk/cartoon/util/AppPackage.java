/*
 * Appends tagged debug lines to a log file named after the host package. The file is opened and
 * closed again for every line, and a line that can't be written is dropped.
 */
package sms.purchasesdk.cartoon.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The host package, and its log file. Lines are written only when the folder
 * InAppBillingLibrary (the one that holds IAPConfig, see Logger.loadLogLevel) exists.
 */
public class AppPackage {
	/**
	 * Empty until setPackageName runs; lines written before that go to a file named ".log".
	 */
	private static String packageName = "";

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static void writeLog(String tag, String msg) {
		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "InAppBillingLibrary");
		if (!dir.isDirectory()) {
			return;
		}
		try {
			// The true opens the file in append mode, so lines from earlier runs stay.
			FileWriter writer = new FileWriter(new File(dir, packageName + ".log"), true);
			writer.write(tag + ": " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			// The log is a help for debugging only.
		}
	}
}
