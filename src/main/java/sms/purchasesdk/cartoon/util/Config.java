/*
 * Fixed settings read through getters: the default paycode is empty and the check flag is always
 * true.
 */
package sms.purchasesdk.cartoon.util;

/**
 * Build-time settings of the SDK.
 */
public class Config {
	/** Paycode used until an order sets its own; none is configured. */
	private static final String DEFAULT_PAYCODE = "";
	/** Whether the China Mobile SIM check runs. */
	private static final boolean ENABLED = true;

	public static String getDefaultPaycode() {
		return DEFAULT_PAYCODE;
	}

	public static boolean isEnabled() {
		return ENABLED;
	}
}
