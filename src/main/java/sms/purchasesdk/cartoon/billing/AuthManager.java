/*
 * A holder that PriceQuery.checkAuth fills in one setOrder call after it finds the order's
 * paycode. The getters return what that call stored, or null and zero before it, and each setOrder
 * replaces all four values.
 */
package sms.purchasesdk.cartoon.billing;

import sms.purchasesdk.cartoon.query.PriceInfo;

/**
 * What the auth step found for the order: the paycode's price info, its hint and the count.
 */
public class AuthManager {
	private PriceInfo priceInfo;
	private String hint;
	private String hintUrl;
	private int orderCount;

	public void setOrder(PriceInfo priceInfo, String hint, String hintUrl, int orderCount) {
		this.priceInfo = priceInfo;
		this.hint = hint;
		this.hintUrl = hintUrl;
		this.orderCount = orderCount;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public String getHint() {
		return hint;
	}

	public String getHintUrl() {
		return hintUrl;
	}

	public int getOrderCount() {
		return orderCount;
	}

	/** An order is one paycode, never several subscriptions at once. */
	public boolean isMultiSubs() {
		return false;
	}
}
