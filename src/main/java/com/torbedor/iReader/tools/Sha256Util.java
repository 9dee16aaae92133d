/*
 * Converts byte arrays to hexadecimal text and forwards hashing calls to Sha256Util2. bytesToHex
 * and byteArrayToHex produce uppercase digits, while getString produces lowercase ones. sha256
 * turns any exception into an empty string.
 */
package com.torbedor.iReader.tools;

import java.io.InputStream;

public class Sha256Util {
    // 十六进制字符表
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    public static final String bytesToHex(byte[] bytes) {
        final StringBuilder result = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Example: byte 0xA7 maps its high nibble 0xA to 'A' and its low nibble 7 to '7',
            // giving "A7".
            result.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            result.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return result.toString();
    }

    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // The byte is sign-extended before the shift, so the mask is what keeps only the high
            // nibble; -89 still yields 'A'.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    public static String getSha256(String data) {
        return unnamed.Sha256Util2.getSHA256(data);
    }

    public static String fileSha256(InputStream fis) {
        return unnamed.Sha256Util2.fileSHA256(fis);
    }

    public static String getSha256(byte[] data) {
        return unnamed.Sha256Util2.getSHA256(data);
    }

    public static String getString(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // %02x keeps leading zeros and formats a negative byte as its unsigned value, so -89
            // becomes a7.
            sb.append(String.format("%02x", data[i]));
        }
        return sb.toString();
    }

    public static final String paramMD5(String data) {
        return unnamed.Sha256Util2.paramMD5(data);
    }

    public final static String sha256(String data) {
		try {
			return unnamed.Sha256Util2.sha256(data);
		} catch (Exception e) {
			LOG.e(e);
		}
		return "";
	}
}
