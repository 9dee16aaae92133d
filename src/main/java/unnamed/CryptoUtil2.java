package unnamed;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

/**
 * Encryption of what the app keeps on the device (caches, preferences, pen notes) with AES-GCM,
 * under the app's local key: 32 hex characters made once per install and kept encrypted under the
 * root key (see {@link SecureKeyUtils}).
 */
public final class CryptoUtil2 {

    private static final String TAG = "CryptoUtil2";

    private CryptoUtil2() {
    }

    /**
     * Loads (or makes) the local key.
     */
    public static synchronized void init() {
        if (TextUtils.isEmpty(SecureKeyUtils.getAesKey())) {
            SecureKeyUtils.initKeys();
        }
    }

    /**
     * Loads the local key. The configured initial vector is not needed: each message gets its own
     * random vector, written in front of it.
     */
    public static void init(byte[] iv) {
        init();
    }

    /**
     * @return the local key: 32 hex characters
     */
    public static String getKey() {
        String key = SecureKeyUtils.getAesKey();
        if (TextUtils.isEmpty(key)) {
            init();
            key = SecureKeyUtils.getAesKey();
        }
        return key;
    }

    /**
     * @return the text encrypted under key, as hex, or "" when it fails
     */
    public static String encrypt(String text, byte[] key) {
        if (TextUtils.isEmpty(text) || key == null) {
            Logger.w(TAG, "encrypt: empty text or no key");
            return "";
        }
        return AesGcm.encrypt(text, key);
    }

    /**
     * @return the text that encrypt gave for this hex, or "" when it fails
     */
    public static String decrypt(String hex, byte[] key) {
        if (TextUtils.isEmpty(hex) || key == null) {
            Logger.w(TAG, "decrypt: empty text or no key");
            return "";
        }
        return AesGcm.decrypt(hex, key);
    }

    /**
     * @return the bytes that were encrypted into data, or an empty array when it fails
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            Logger.w(TAG, "decrypt: no data or no key");
            return new byte[0];
        }
        return AesGcm.decrypt(data, key);
    }
}
