/*
 * Plain public fields, all kept as strings; money is not parsed into a number here.
 */
package sms.purchasesdk.cartoon.billing;

/**
 * One TelPaycode of iap_tel.xml: the SMS content and port that buy a price on China Telecom.
 */
public class TelInfo {
	public String payCodeName;
	public String money;
	public String telContent;
	public String telPort;
}
