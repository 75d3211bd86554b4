/*
 * A public list in file order that callers add to and read directly.
 */
package sms.purchasesdk.cartoon.billing;

import java.util.ArrayList;

/**
 * The TelPaycodes of iap_tel.xml.
 */
public class TelInfoList {
	public ArrayList<TelInfo> telInfos = new ArrayList<TelInfo>();
}
