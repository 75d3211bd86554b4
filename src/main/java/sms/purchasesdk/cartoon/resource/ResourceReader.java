/*
 * Reads a text resource bundled on the class path and returns it as one string, or null when it is
 * missing or cannot be read. The three config getters pass fixed XML names to readResource with
 * the context held by AppContext, so AppContext must hold a context before they are called.
 */
package sms.purchasesdk.cartoon.resource;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class ResourceReader {
	private static final String TAG = "ResourceReader";

	public static String readResource(String fileName, Context context) {
		// The lookup goes through the class loader of the context's class, so fileName is a
		// class-path name, not an asset or file path.
		ClassLoader loader = context.getClass().getClassLoader();
		InputStream stream = loader.getResourceAsStream(fileName);

		if (null == stream) {
			Logger.error(TAG, "failed to find resource file(" + fileName + "}");
			return null;
		}

		StringBuilder data = new StringBuilder();

		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
		try {
			String line;
			// readLine strips each line ending and a newline is appended back, so "a\r\nb" comes
			// back as "a\nb\n", with a trailing newline.
			while ((line = bufferedReader.readLine()) != null)
				data.append(line).append('\n');

			bufferedReader.close();
		} catch (IOException e) {
			Logger.error(TAG, "failed to read resource file(" + fileName + ")");
			return null;
		}
		Logger.debug(TAG, "file content->" + data.toString());
		return data.toString();
	}

	public static String getCorpConfig() {
		return readResource("iap_corp.xml", AppContext.getContext());
	}

	public static String getWoConfig() {
		return readResource("iap_wo.xml", AppContext.getContext());
	}

	public static String getTelConfig() {
		return readResource("iap_tel.xml", AppContext.getContext());
	}
}
