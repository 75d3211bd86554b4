/*
 * A mutable pair of strings plus two colour ints, which start at fixed values and can be changed
 * for each entry.
 */
package sms.purchasesdk.cartoon.ui;

/**
 * One line of a paycode's price info, such as "支付金额:" / "2元", with the colours it is shown in.
 */
public class PriceEntry {
	public String mName;
	public String mValue;
	public int mNameColor = 0xFF818181;
	public int mValueColor = 0xFFE0661A;

	public PriceEntry(String name, String value) {
		this.mName = name;
		this.mValue = value;
	}
}
