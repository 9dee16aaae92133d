/*
 * Computes SHA256 digests of a file, a string or a byte array through MessageDigest and converts
 * between digest bytes and hex text. The methods named md5 also use SHA256. When the algorithm or
 * the input is missing, most methods return null or "" instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * Uppercase hex digits, indexed by a 4-bit value from 0 to 15.
     */
    public static final char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 方法一：传入 文件 ，获取sha256值
     * 分块读取、不会内存溢出
     */
    public static byte[] md5(File fileName) {
        //MessageDigest对象开始被初始化
        MessageDigest messageDigest = null;
        FileInputStream in = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA256");
            in = new FileInputStream(fileName);
            // The file is fed to the digest in 1024-byte chunks, so memory use does not grow with
            // file size; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[1024];
            int len;
            //开始分段读取Update
            while ((len = in.read(buffer)) > -1) {
                messageDigest.update(buffer, 0, len);
            }
            byte[] digestPath = messageDigest.digest();
            return digestPath;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on success and failure alike; any exception while opening,
            // reading or getting the algorithm leads to the null return below.
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * 方法二：传入 字符串 ，获取sha256值（byte格式）
     */
    public static byte[] getMD5Bytes(String fileName) {

        if (fileName == null) return null;

        byte digestPath[] = null;

        //MessageDigest对象开始被初始化
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md5.update(fileName.getBytes());
        //获得摘要
        digestPath = md5.digest();
        return digestPath;
    }

    public static final String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // bytesToHex gives uppercase, so the result is lowercased; any exception, including
            // one from a null s, is printed and "" is returned.
            return bytesToHex(messageDigest).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final static String bytesToHex(byte[] bs) {
        final StringBuilder builder = new StringBuilder(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before the unsigned shift removes sign extension: byte -1 masks to
            // 0xF0, shifts to 15 and maps to 'F', so it becomes "FF".
            builder.append(hexChars[(bs[i] & 0xF0) >>> 4]);
            builder.append(hexChars[bs[i] & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Returns the sha256 of the given bytes as a lowercase hex string.
     */
    public static String getSha256(byte[] in) {
        // A null array gives null, while a missing algorithm gives "", so callers can see two
        // different empty results.
        if (in == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        digest.update(in);
        return getString(digest.digest());
    }

    public static String getSha256(String pwd) {
        if (null == pwd) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        md5.update(pwd.getBytes());
        return getString(md5.digest());
    }

    public static String getString(byte[] hashPassword) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hashPassword.length; i++) {
            // For a byte, %02x prints the unsigned value as two lowercase digits: -1 prints "ff"
            // and 10 prints "0a".
            sb.append(String.format("%02x", hashPassword[i]));
        }
        return sb.toString();
    }

    /**
     * Expects a hex string of even length, two characters per byte; each pair is parsed in base 16
     * and narrowed, so "ff" gives 255 and then byte -1.
     */
    public static byte[] getByte(String enc) {
        StringBuffer md5str = new StringBuffer(enc);

        int digital;
        byte[] bArray = new byte[md5str.length() / 2];
        for (int i = 0; i < md5str.length(); i = i + 2) {
            String tmpStr = md5str.substring(i, i + 2);
            digital = new BigInteger(tmpStr, 16).byteValue();
            bArray[i / 2] = (byte) digital;
        }
        return bArray;
    }
}
