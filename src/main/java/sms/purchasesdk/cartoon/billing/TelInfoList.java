package sms.purchasesdk.cartoon.billing;

import java.util.ArrayList;

/**
 * The TelPaycodes of iap_tel.xml.
 */
public class TelInfoList {
	@SuppressWarnings("rawtypes")
	public ArrayList telInfos = new ArrayList();
}
