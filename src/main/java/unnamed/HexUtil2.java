/*
 * Converts between byte arrays and hex strings, and between a string and the hex of its UTF-8
 * bytes. Null or empty input gives an empty string or an empty array instead of an error.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtil2
{
    public static final String TAG = "HexUtil";

    public static final String EMPTY = "";

    /**
     * 字节数组转十六进制字符串
     *
     * @param bytes
     * @return
     */
    public static String toHex(byte[] bytes)
    {
        if (bytes == null || bytes.length == 0)
        {
            return EMPTY;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff keeps negative bytes in the range 0 to 255. Byte -1 becomes "ff",
            // and byte 10 gives "a", which is padded to "0a" below, so every byte takes exactly
            // two lowercase digits.
            String val = Integer.toHexString(bytes[i] & 0xff);

            if (val.length() == 1)
            {
                sb.append('0');
            }

            sb.append(val);
        }

        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组
     *
     * @param str
     * @return
     */
    public static byte[] fromHex(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return new byte[0];
        }

        // Lower Case 2 Upper Case
        str = str.toUpperCase(Locale.ENGLISH);
        // Two characters make one byte, so a trailing odd character is not read.
        byte[] result = new byte[str.length() / 2];
        try
        {
            byte[] bytes = str.getBytes("UTF-8");
            for (int i = 0; i < result.length; i++)
            {
                // Each character is decoded on its own as one hex digit. The high digit is shifted
                // four bits and XORed with the low one, whose bits don't overlap; for example,
                // "7F" gives 0x70 ^ 0x0F = 0x7F.
                byte high = (byte)(Byte.decode("0x" + new String(new byte[] {bytes[i * 2]}, "UTF-8")).byteValue() << 4);
                result[i] = (byte)(high ^ Byte.decode("0x" + new String(new byte[] {bytes[i * 2 + 1]}, "UTF-8")).byteValue());
            }
        }
        catch (UnsupportedEncodingException | NumberFormatException e)
        {
            SecurityLog2.logInfo(TAG, "hex string 2 byte array exception : " + e.getMessage());
        }
        return result;
    }

    public static String toHex(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return EMPTY;
        }

        String result = "";

        try
        {
            // Hex of the UTF-8 bytes, so "A" yields "41".
            byte[] bytes = str.getBytes("UTF-8");
            result = toHex(bytes);
        }
        catch (UnsupportedEncodingException e)
        {
            SecurityLog2.logInfo(TAG, "byte array 2 hex string exception : " + e.getMessage());
        }

        return result;
    }
}
