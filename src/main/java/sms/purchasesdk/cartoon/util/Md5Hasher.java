/*
 * Computes the MD5 of a whole stream and returns it as lowercase hex, reading 1 KB chunks and
 * closing the stream in every case.
 */
package sms.purchasesdk.cartoon.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
	private static char HEX_CHARS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String computeMd5(InputStream inputStream) {
		String text = "";
		try {
			text = digest(inputStream, "MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}

	private static String digest(InputStream inputStream, String algorithm) throws IOException, NoSuchAlgorithmException {
		byte[] buffer = new byte[1024];
		MessageDigest md = MessageDigest.getInstance(algorithm);
		int numRead;
		try {
			while ((numRead = inputStream.read(buffer)) > 0) {
				md.update(buffer, 0, numRead);
			}
		} finally {
			// Closed in finally so the caller's stream is released even when a read throws.
			inputStream.close();
		}

		byte[] hash = md.digest();
		return toHex(hash);
	}

	private static String toHex(byte[] data) {
		StringBuilder stringBuilder = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The byte is masked before the shift so a negative byte does not sign-extend: 0xA5
			// (-91) gives indexes 10 and 5, or "a5", and 16 MD5 bytes give 32 characters.
			stringBuilder.append(HEX_CHARS[(data[i] & 0xF0) >>> 4]);
			stringBuilder.append(HEX_CHARS[data[i] & 0x0F]);
		}

		return stringBuilder.toString();
	}
}
