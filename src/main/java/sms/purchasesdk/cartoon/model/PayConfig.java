/*
 * A plain data holder whose public fields are filled by whoever reads the config; vacProducts
 * stays null until it is set.
 */
package sms.purchasesdk.cartoon.model;

import java.util.ArrayList;

/**
 * The China Unicom billing config (iap_wo.xml, or UnicomPayManager's test data).
 */
public class PayConfig {
	public String appId;
	public String cpCode;
	public String cpId;
	public String cpName;
	public String cpPhone;
	public String appName;
	public String backUrl;
	public String channelId;
	public String channelName;
	public String key;
	public ArrayList<VacProduct> vacProducts;
}
