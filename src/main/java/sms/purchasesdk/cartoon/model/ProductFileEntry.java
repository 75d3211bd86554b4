/*
 * Three public string fields; size is not parsed into a number.
 */
package sms.purchasesdk.cartoon.model;

/**
 * One File element of the product file list.
 */
public class ProductFileEntry {
	public String name;
	public String size;
	public String value;
}
