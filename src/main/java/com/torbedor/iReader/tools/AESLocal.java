/*
 * Wraps AES-GCM string encryption from AesCipherUtil, keyed by the first 32 characters of the
 * local key. encrypt returns null for null input. decrypt returns its input unchanged when it is
 * empty or when decryption throws, logging the error in the latter case.
 */
package com.torbedor.iReader.tools;

import android.text.TextUtils;

import unnamed.AesCipherUtil;

public class AESLocal {

    public static String encrypt(String str) throws Exception {

        if (str != null) {
            return AesCipherUtil.encryptGCM(str, getSubsectionKey());
        }
        return null;
    }

    public static String decrypt(String str) throws Exception {
        try {
            if (!TextUtils.isEmpty(str)) {
                return AesCipherUtil.decryptGCM(str, getSubsectionKey());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return str;
    }

    public static String getSubsectionKey() {
        String aesDomesticKey;
        String subKey = null;
        aesDomesticKey=AesCipherUtil.getLocalAesKeyCompat();
        // An empty key or one shorter than 32 characters leaves subKey null, and that null is
        // passed on to the cipher calls.
        if (!TextUtils.isEmpty(aesDomesticKey) && aesDomesticKey.length() > 31) {
            subKey = aesDomesticKey.substring(0, 32);
        }
        return subKey;
    }
}
