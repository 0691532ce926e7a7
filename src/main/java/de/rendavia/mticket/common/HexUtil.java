/*
 * Converts byte arrays to uppercase hexadecimal text, two characters per byte, and back.
 */
package de.rendavia.mticket.common;

public class HexUtil {
	private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

	public static String toHex(final byte[] data) {
		final char[] chars = new char[data.length * 2];
		for (int idx = 0; idx < data.length; idx++) {
			// Masking with 0xFF maps a negative byte into 0..255; for example -1 becomes 255 and
			// is written FF.
			final int value = data[idx] & 0xFF;
			chars[idx * 2] = HEX_CHARS[value >>> 4];
			chars[idx * 2 + 1] = HEX_CHARS[value & 0x0F];
		}

		return new String(chars);
	}

	public static byte[] fromHex(final String hex) {
		final int length = hex.length();
		final byte[] data = new byte[length / 2];
		for (int idx = 0; idx < length; idx += 2) {
			// Character.digit accepts both cases; for example "a1" gives (10 << 4) + 1 = 161,
			// which is stored as byte -95.
			data[idx / 2] = (byte) ((Character.digit(hex.charAt(idx), 16) << 4) + Character.digit(hex.charAt(idx + 1), 16));
		}

		return data;
	}
}
