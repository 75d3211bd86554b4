/*
 * Pairs a map keyed by name with a list of names, so an entry can be found by name and the names
 * listed in the order they were first added.
 */
package sms.purchasesdk.cartoon.query;

import java.util.ArrayList;
import java.util.HashMap;

import sms.purchasesdk.cartoon.ui.PriceEntry;

/**
 * The price entries of one paycode, by name, with the names in the config's order.
 */
public class PriceInfo {
	private HashMap<String, PriceEntry> priceMap = new HashMap<String, PriceEntry>();
	private ArrayList<String> priceKeys = new ArrayList<String>();

	void add(PriceEntry entry) {
		// A repeated name keeps its first position in priceKeys while its entry is replaced:
		// adding A, B and then A again gives keys [A, B], with A holding the second value.
		if (!priceMap.containsKey(entry.mName)) {
			priceKeys.add(entry.mName);
		}
		priceMap.put(entry.mName, entry);
	}

	/**
	 * Returns the live collections, so a caller's changes show up here.
	 */
	public HashMap<String, PriceEntry> getPriceMap() {
		return priceMap;
	}

	public ArrayList<String> getPriceKeys() {
		return priceKeys;
	}
}
