package com.torbedor.iReader.tools;

/**
 * encrypt / decrypt of secrets for the Huawei side (HWRely.encrypt / decrypt). Uses the
 * per-install key of SecretUtil with AES/GCM and a random IV (AesUtil), so two encryptions of
 * one secret differ. Errors are thrown to the caller.
 */
public final class CryptoHelper {

    private CryptoHelper() {
    }

    public static String encrypt(String secret) throws Exception {
        if (secret == null) {
            return null;
        }
        return android.util.Base64.encodeToString(
                AesUtil.encrypt(secret.getBytes("UTF-8"), aesKey()), android.util.Base64.NO_WRAP);
    }

    public static String decrypt(String cryptograph) throws Exception {
        if (cryptograph == null) {
            return null;
        }
        byte[] data = android.util.Base64.decode(cryptograph, android.util.Base64.NO_WRAP);
        return new String(AesUtil.decrypt(data, aesKey()), "UTF-8");
    }

    private static byte[] aesKey() {
        return java.util.Arrays.copyOf(SecretUtil.getKey(), 16);
    }
}
