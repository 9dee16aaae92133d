// Stand-in for the SecureAndroidSDK class RootKeyUtil: a 256-bit root key derived by PBKDF2 from
// three key parts and a salt (hex, else its UTF-8 bytes). The same parts give the same key.
package com.huawei.secure.android.common.encrypt.utils;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RootKeyUtil {
    private static final int ITERATIONS = 10000;

    private static final int KEY_BITS = 256;

    private byte[] rootKey = new byte[0];

    public static RootKeyUtil newInstance(String part1, String part2, String part3, String salt) {
        RootKeyUtil util = new RootKeyUtil();
        util.rootKey = derive(String.valueOf(part1) + String.valueOf(part2) + String.valueOf(part3), salt);
        return util;
    }

    public byte[] getRootKey() {
        return rootKey.clone();
    }

    private static byte[] derive(String password, String salt) {
        byte[] saltBytes = salt == null ? new byte[0] : HexUtil.hexStr2ByteArray(salt);
        if (saltBytes.length == 0 && salt != null) {
            saltBytes = salt.getBytes(StandardCharsets.UTF_8);
        }
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, ITERATIONS, KEY_BITS);
        try {
            SecretKeyFactory factory;
            try {
                factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            } catch (NoSuchAlgorithmException e) {
                factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            }
            return factory.generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            return new byte[0];
        } finally {
            spec.clearPassword();
        }
    }
}
