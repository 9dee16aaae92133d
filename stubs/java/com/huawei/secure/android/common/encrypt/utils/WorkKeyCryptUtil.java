// Stand-in for the SecureAndroidSDK class WorkKeyCryptUtil: a work key kept encrypted under the
// root key (AES-GCM through the AesGcm stand-in, hex text); failures answer "".
package com.huawei.secure.android.common.encrypt.utils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

public final class WorkKeyCryptUtil {
    private WorkKeyCryptUtil() {
    }

    public static String encryptWorkKey(String workKey, RootKeyUtil rootKey) {
        if (workKey == null || rootKey == null) {
            return "";
        }
        return AesGcm.encrypt(workKey, rootKey.getRootKey());
    }

    public static String decryptWorkKey(String encryptedWorkKey, RootKeyUtil rootKey) {
        if (encryptedWorkKey == null || rootKey == null) {
            return "";
        }
        return AesGcm.decrypt(encryptedWorkKey, rootKey.getRootKey());
    }
}
