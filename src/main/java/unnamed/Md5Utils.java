/*
 * Returns the MD5 digest of a string's bytes, in the platform default charset, as lowercase hex.
 * MD5's 16 bytes give 32 characters. Any exception, including a null source, yields null.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils {
	public static String md5(String source) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source.getBytes());
			byte[] digest = md.digest();
			if (digest.length > 0) {
				char[] toDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
				char[] result = new char[digest.length * 2];
				int i = 0;
				for (byte b : digest) {
					// b is sign-extended to int, so the & 0xf is what limits the shifted value to
					// the high nibble. Example: b = 0xA7 gives 'a' then '7'.
					result[i++] = toDigits[b >>> 4 & 0xf];
					result[i++] = toDigits[b & 0xf];
				}
				return new String(result);
			}
		} catch (Throwable e) {
		}
		return null;
	}
}
