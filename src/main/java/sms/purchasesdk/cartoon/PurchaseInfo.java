package sms.purchasesdk.cartoon;

/**
 * One entry of PurchaseCode's text table: the text shown for a code and its description.
 */
class PurchaseInfo {
	final String displayNum;
	final String description;

	PurchaseInfo(String displayNum, String description) {
		this.displayNum = displayNum;
		this.description = description;
	}
}
