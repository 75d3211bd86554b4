/*
 * Gets the TelephonyManager through AppContext's context and stores the device id and subscriber
 * id back into AppContext; AppContext must already hold a context.
 */
package sms.purchasesdk.cartoon.fingerprint;

import android.content.Context;
import android.telephony.TelephonyManager;

import sms.purchasesdk.cartoon.util.AppContext;

/**
 * Reads the device's identity that AppContext hands out: IMEI and IMSI.
 */
public class DeviceFingerprint {

	public static void init() {
		TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Both calls share one try, so if getDeviceId throws, neither id is set.
			AppContext.setImei(tm.getDeviceId());
			AppContext.setImsi(tm.getSubscriberId());
		} catch (SecurityException e) {
			// Without READ_PHONE_STATE the ids stay unknown.
		}
	}
}
