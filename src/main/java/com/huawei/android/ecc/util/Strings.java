/*
 * Static helpers that treat text as 8-bit characters: ASCII lower-casing, narrowing chars to
 * bytes, widening bytes back to chars, and a cached line separator. No charset is involved, so the
 * conversions round-trip only for characters 0 to 255.
 */
package com.huawei.android.ecc.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class Strings
{
    private static String LINE_SEPARATOR;
    
    static {
        // A privileged read works under a security manager; if it fails, %n formatting and then a
        // bare newline are the fallbacks.
        try {
            LINE_SEPARATOR = AccessController.doPrivileged((PrivilegedAction<String>)new PrivilegedAction<String>() {
                @Override
                public String run() {
                    return System.getProperty("line.separator");
                }
            });
        }
        catch (Exception ex) {
            try {
                LINE_SEPARATOR = String.format("%n", new Object[0]);
            }
            catch (Exception ex2) {
                LINE_SEPARATOR = "\n";
            }
        }
    }
    
    public static String toLowerCase(final String s) {
        final char[] charArray = s.toCharArray();
        int n = 0;
        for (int i = 0; i != charArray.length; ++i) {
            final char c = charArray[i];
            // Only ASCII A to Z change, and the flag lets the unchanged input instance be returned
            // without copying.
            if ('A' <= c && 'Z' >= c) {
                charArray[i] = (char)(c - 'A' + 97);
                n = 1;
            }
        }
        if (n != 0) {
            return new String(charArray);
        }
        return s;
    }
    
    public static byte[] toByteArray(final char[] array) {
        final byte[] array2 = new byte[array.length];
        for (int i = 0; i != array2.length; ++i) {
            array2[i] = (byte)array[i];
        }
        return array2;
    }
    
    public static byte[] toByteArray(final String s) {
        final byte[] array = new byte[s.length()];
        for (int i = 0; i != array.length; ++i) {
            array[i] = (byte)s.charAt(i);
        }
        return array;
    }
    
    public static int toByteArray(final String s, final byte[] array, final int n) {
        // Writing starts at offset n, so the array needs room for n + length bytes; the count
        // written is returned.
        final int length = s.length();
        for (int i = 0; i < length; ++i) {
            array[n + i] = (byte)s.charAt(i);
        }
        return length;
    }
    
    public static String fromByteArray(final byte[] array) {
        return new String(asCharArray(array));
    }
    
    private static char[] asCharArray(final byte[] array) {
        final char[] array2 = new char[array.length];
        for (int i = 0; i != array2.length; ++i) {
            // Masking treats each byte as unsigned, so byte -1 becomes char 255.
            array2[i] = (char)(array[i] & 0xFF);
        }
        return array2;
    }
    
    public static String lineSeparator() {
        return Strings.LINE_SEPARATOR;
    }
}
