/*
 * money stays a string here, and no conversion from fen happens in this class.
 */
package sms.purchasesdk.cartoon.model;

/**
 * One China Unicom product: its code, name, price in fen and type.
 */
public class VacProduct {
	public String vacCode;
	public String props;
	public String money;
	public String type;
}
