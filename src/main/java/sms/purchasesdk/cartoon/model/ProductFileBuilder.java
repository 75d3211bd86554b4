/*
 * Keeps the base path given to setBasePath, replacing any earlier one; it starts as null.
 */
package sms.purchasesdk.cartoon.model;

/**
 * Builds product files under a base path.
 */
public class ProductFileBuilder {
	private String basePath;

	public void setBasePath(String path) {
		this.basePath = path;
	}
}
