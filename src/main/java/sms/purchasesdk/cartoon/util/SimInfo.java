/*
 * Classifies the SIM by the operator code from TelephonyManager, with the first six characters of
 * the SIM serial number as a fallback. isChinaMobileSim answers one yes-or-no question and first
 * checks Config.isEnabled. getNetworkType maps the SIM to one of four codes using the context from
 * AppContext.
 */
package sms.purchasesdk.cartoon.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {

	public static boolean isChinaMobileSim(Context context) {
		if (!Config.isEnabled())
			return false;

		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String scid = mTelephonyMgr.getSimOperator();

		String simSerialNumber = mTelephonyMgr.getSimSerialNumber();
		String simSerialCode = null;
		// A null or blank serial is kept as it is, so it cannot match the six-character prefix and
		// only the operator code decides.
		if (simSerialNumber != null && simSerialNumber.trim().length() > 0) {
			simSerialCode = simSerialNumber.substring(0, 6);
		} else {
			simSerialCode = simSerialNumber;
		}

		if (!"46000".equals(scid) && !"46002".equals(scid) && !"46007".equals(scid) && !"898600".equals(simSerialCode)) {
			return false;
		}

		return true;
	}

	public static int getNetworkType() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String scid = mTelephonyMgr.getSimOperator();

		String simSerialNumber = mTelephonyMgr.getSimSerialNumber();
		String simSerialCode = null;
		if (simSerialNumber != null && simSerialNumber.trim().length() > 0) {
			simSerialCode = simSerialNumber.substring(0, 6);
		} else {
			simSerialCode = simSerialNumber;
		}

		// The first group is tested first, so a serial starting "898600" returns 100001 even when
		// the operator code is one listed further down.
		if ("46000".equals(scid) || "46002".equals(scid) || "46007".equals(scid) || "898600".equals(simSerialCode)) {
			// China Mobile
			return 100001;
		} else if ("46003".equals(scid) || "46005".equals(scid)) {
			// China Telecom
			return 100003;
		} else if ("46001".equals(scid) || "46006".equals(scid)) {
			// China Unicom
			return 100002;
		} else {
			// unsupported operator
			return 100000;
		}
	}
}
