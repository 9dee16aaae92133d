// Stand-in for the SecureAndroidSDK class FileSHA256: digest of a file or stream as lower-case hex
// ("" on failure).
package com.huawei.secure.android.common.encrypt.hash;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileSHA256 {
    private static final String TAG = "FileSHA256";

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String inputStreamSHA256Encrypt(InputStream in) {
        return inputStreamSHAEncrypt(in, "SHA-256");
    }

    public static String fileSHA256Encrypt(File file) {
        return fileSHAEncrypt(file, "SHA-256");
    }

    public static String fileSHAEncrypt(File file, String algorithm) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return inputStreamSHAEncrypt(in, algorithm);
        } catch (IOException e) {
            Log.e(TAG, "fileSHAEncrypt exception: " + e.getMessage());
            return "";
        }
    }

    private static String inputStreamSHAEncrypt(InputStream in, String algorithm) {
        if (in == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "digest exception: " + e.getMessage());
            return "";
        }
    }
}
