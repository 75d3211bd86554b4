/*
 * Stand-in for the carrier's billing SDK (China Unicom): one payment's product, price and order.
 */
package com.teltavik.beans;

public class PayValueBean {
	public final String vacCode, props, money, orderId;

	public PayValueBean(String vacCode, String props, String money, String orderId) {
		this.vacCode = vacCode;
		this.props = props;
		this.money = money;
		this.orderId = orderId;
	}
}
