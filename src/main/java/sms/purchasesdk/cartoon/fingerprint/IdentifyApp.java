/*
 * Static helpers for the activation step. SMSContent joins its fields with '#', and saveSMS and
 * checkSMS keep a flag in the private preferences file under the MD5 of five values joined the
 * same way, so a check matches only a save of the same five values in the same order.
 */
package sms.purchasesdk.cartoon.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Md5Hasher;

/**
 * The app's identity: config values, and the record of SMS that were sent for it.
 */
public class IdentifyApp {
	private static final String PREFS = "sms_purchase";

	/**
	 * The config's values are hidden from a reader; no decoder is written, so a value is taken as
	 * it stands.
	 */
	public static String decryptPapaya(String value) {
		return value;
	}

	public static String base64encode(byte[] data) {
		// NO_WRAP keeps the output on one line, with no line breaks added every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** The activation SMS: its fields in order, separated by '#'. */
	public static String SMSContent(String timestamp, String cpId, String cpCode, String imei, String imsi,
			String appKey, String signKeyA, String signKeyB, String rawImei, String rawImsi) {
		// A null argument becomes the text "null" in the message.
		return timestamp + "#" + cpId + "#" + cpCode + "#" + imei + "#" + imsi + "#" + appKey + "#"
				+ signKeyA + "#" + signKeyB + "#" + rawImei + "#" + rawImsi;
	}

	/** Records that an SMS was sent for these values. */
	public static void saveSMS(String a, String b, String c, String d, String e) {
		// commit writes synchronously, so the flag is stored before the method returns.
		prefs().edit().putBoolean(digest(a, b, c, d, e), true).commit();
	}

	/** 1000 when an SMS was recorded for these values, else 1104 (not activated). */
	public static int checkSMS(String a, String b, String c, String d, String e) {
		// A missing key reads as false, which gives the not-activated code.
		return prefs().getBoolean(digest(a, b, c, d, e), false) ? PurchaseCode.INIT_OK : PurchaseCode.INIT_NO_ACTIVE;
	}

	private static SharedPreferences prefs() {
		return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String digest(String a, String b, String c, String d, String e) {
		String joined = a + "#" + b + "#" + c + "#" + d + "#" + e;
		// Example: a, b, c, d, e are hashed as "a#b#c#d#e". getBytes uses the platform default
		// charset, so non-ASCII values hash in that encoding.
		return Md5Hasher.computeMd5(new ByteArrayInputStream(joined.getBytes()));
	}
}
