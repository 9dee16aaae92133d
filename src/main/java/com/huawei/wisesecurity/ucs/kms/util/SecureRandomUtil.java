/*
 * Fills a new byte array of the requested length from a SHA1PRNG SecureRandom, logging instead of
 * throwing when that algorithm is unavailable.
 */
package com.huawei.wisesecurity.ucs.kms.util;

import com.huawei.wisesecurity.ucs.common.log.LogUcs;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 安全随机数工具类
 *
 */
public class SecureRandomUtil {

    public static final String TAG = "SecureRandomUtil";

    public static byte[] getSecureRandom(int bytesSize) {
        // A negative size throws NegativeArraySizeException here.
        byte[] out = new byte[bytesSize];
        try {
            SecureRandom.getInstance("SHA1PRNG").nextBytes(out);
        } catch (NoSuchAlgorithmException e) {
            LogUcs.e(TAG, "Get secure random error." + e.getMessage());
        }
        // If the algorithm lookup failed, the array is returned still zero-filled.
        return out;
    }

    public static byte[] generateSecureRandom(int bytesSize) {
        return getSecureRandom(bytesSize);
    }
}
