/*
 * A public list, empty at first, that callers fill and read directly.
 */
package sms.purchasesdk.cartoon.model;

import java.util.ArrayList;

/**
 * The File entries of the product file list, in document order.
 */
public class ProductFileList {
	public ArrayList<ProductFileEntry> entries = new ArrayList<ProductFileEntry>();
}
