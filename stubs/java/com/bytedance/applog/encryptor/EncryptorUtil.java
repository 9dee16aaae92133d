// Stand-in for the ByteDance AppLog encryptor (com.bytedance.applog.encryptor) EncryptorUtil: the payload
// encryption lives in a native library of the SDK that is not shipped, so nothing can be encrypted and the
// call answers null, as the SDK does when its library is missing.
package com.bytedance.applog.encryptor;

public final class EncryptorUtil {
    private EncryptorUtil() {
    }

    public static byte[] encrypt(byte[] data, int length) {
        return null;
    }
}
