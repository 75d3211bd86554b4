/*
 * MainActivity implements this and passes itself to smsInit and smsOrder; extras is a raw HashMap,
 * which is why the warning is suppressed.
 */
package sms.purchasesdk.cartoon;

import java.util.HashMap;

/**
 * Receives the end of an order: the result code and, on success, Paycode and TradeID.
 */
public interface OnSMSPaycodeListener {
	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap extras);
}
