/*
 * A package-private value pair whose final fields are set once, in the constructor.
 */
package sms.purchasesdk.cartoon;

/**
 * One entry of PurchaseCode's text table: the text shown for a code and its description.
 */
class PurchaseInfo {
	final String text;
	final String description;

	PurchaseInfo(String text, String description) {
		this.text = text;
		this.description = description;
	}
}
