// Stand-in for the differential-privacy SDK's HashUtil: the family of hash functions that LocalSketch maps a value
// to a sketch bucket with (SHA-256 of the function's index, a seed and the value, taken modulo the bucket count).
package com.huawei.diffprivacy.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    private final MessageDigest digest;

    public HashUtil() throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance("SHA-256");
    }

    /** The bucket (0 to bucketSize - 1) that hash function hashIndex, of hashNum, gives the value. */
    public int fastHash(int hashNum, int hashIndex, int seed, String value, int bucketSize)
            throws UnsupportedEncodingException {
        if (hashIndex < 0 || hashIndex >= hashNum || bucketSize <= 0) {
            throw new IllegalArgumentException("invalid hash index or bucket size");
        }
        digest.reset();
        byte[] hash = digest.digest((hashIndex + ":" + seed + ":" + value).getBytes("UTF-8"));
        int h = ((hash[0] & 0xFF) << 24) | ((hash[1] & 0xFF) << 16) | ((hash[2] & 0xFF) << 8) | (hash[3] & 0xFF);
        return Math.floorMod(h, bucketSize);
    }
}
