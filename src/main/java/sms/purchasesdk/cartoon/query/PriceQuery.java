/*
 * Parses the config text with the DOM parser every time a paycode is needed. paycodes lists the
 * Paycode elements, findPaycode scans them for a matching code, and toPriceInfo turns a Paycode's
 * Price descendants into a PriceInfo. checkAuth ties this to an order: it reads the corp config
 * and the current paycode from AppContext, sets a PurchaseCode status on failure and fills the
 * AuthManager on success. Nothing is cached, so every call parses again.
 */
package sms.purchasesdk.cartoon.query;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.billing.AuthManager;
import sms.purchasesdk.cartoon.resource.ResourceReader;
import sms.purchasesdk.cartoon.ui.PriceEntry;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

/**
 * Reads the paycodes of iap_corp.xml: each Paycode element (attribute code, optional hint and
 * hintUrl) holds its Price entries (attributes name and value).
 */
public class PriceQuery {
	private static final String TAG = "PriceQuery";

	private static NodeList paycodes(String config) {
		try {
			// getElementsByTagName searches all descendants, not only direct children. Any parse
			// or encoding error lands in the catch, including the NullPointerException from a null
			// config.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(config.getBytes("UTF-8")))
					.getDocumentElement().getElementsByTagName("Paycode");
		} catch (Exception e) {
			// Returns null after logging, and callers treat that the same as no match.
			Logger.errorWithException(TAG, "failed to read the paycodes", e);
			return null;
		}
	}

	private static Element findPaycode(String paycode, String config) {
		NodeList list = paycodes(config);
		// A null list after a failed parse ends the loop at once; the first element with an equal
		// code wins, so any duplicate after it is never reached.
		for (int i = 0; list != null && i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			// A null paycode matches nothing because equals(null) is false; an element with no
			// code attribute gives "" and matches only an empty paycode.
			if (element.getAttribute("code").equals(paycode)) {
				return element;
			}
		}
		return null;
	}

	/** The config's first paycode, or null when it has none. */
	public static String parsePriceXml(String config) {
		NodeList list = paycodes(config);
		if (list == null || list.getLength() == 0) {
			return null;
		}
		// Example: two Paycode elements with codes A and then B give A.
		return ((Element) list.item(0)).getAttribute("code");
	}

	/** The price entries of a paycode, or null when the config does not hold it. */
	public static PriceInfo queryPriceInfo(String paycode, String config) {
		Element element = findPaycode(paycode, config);
		return element == null ? null : toPriceInfo(element);
	}

	private static PriceInfo toPriceInfo(Element element) {
		PriceInfo info = new PriceInfo();
		NodeList prices = element.getElementsByTagName("Price");
		for (int i = 0; i < prices.getLength(); i++) {
			Element price = (Element) prices.item(i);
			// A missing name or value attribute becomes ""; two Prices with the same name keep the
			// later value.
			info.add(new PriceEntry(price.getAttribute("name"), price.getAttribute("value")));
		}
		return info;
	}

	/**
	 * Fills the AuthManager with the current paycode's entries. Fails with 1200 when there is no
	 * config and with 1209 when the config does not hold the paycode.
	 */
	public static boolean checkAuth(AuthManager authManager) {
		String config = ResourceReader.getCorpConfig();
		// The status is set before returning false, so the caller can read the reason from
		// PurchaseCode.
		if (config == null) {
			PurchaseCode.setStatusCode(PurchaseCode.BILL_XML_PARSE_ERR);
			return false;
		}
		Element element = findPaycode(AppContext.getPaycode(), config);
		if (element == null) {
			PurchaseCode.setStatusCode(PurchaseCode.BILL_PAYCODE_ERR);
			return false;
		}
		// A missing hint or hintUrl attribute is stored as an empty string, not null.
		authManager.setOrder(toPriceInfo(element), element.getAttribute("hint"),
				element.getAttribute("hintUrl"), AppContext.getOrderCount());
		return true;
	}
}
