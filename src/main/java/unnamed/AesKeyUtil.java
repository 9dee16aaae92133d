/*
 * Derives a key from a text by hashing it through AesUtils.sha256 and AesUtils.deriveKey, then
 * uses that key to unwrap an AES work key and returns the work key. When the text is empty, a
 * random seed is used instead; it is created once and kept in the "AesKeyPref" preferences. The
 * work key comes from the Base64 aesKey if one is given. Otherwise it is the stored wrapped key,
 * and a new 128-bit key is generated and stored on first use. Every public call goes through
 * encryptAndReset, which resets the shared static retryCount before the single retry allowed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AesKeyUtil {
    /**
     * Only key type 1 is registered in either map, so any other keyType looks up a null preference
     * name.
     */
    private static final SparseArray<String> randomKeyNames = new SparseArray<>(1);
    private static final SparseArray<String> workKeyNames = new SparseArray<>(1);

    static {
        randomKeyNames.put(1, "AES_RANDOM_COMMON");
        workKeyNames.put(1, "AES_EN_WORKKEY_COMMON");
    }

    /**
     * Shared by all calls; encryptWithRetry allows a second pass only while this is 0.
     */
    private static int retryCount = 0;

    /**
     * No text, so the stored random seed is hashed; no aesKey, so the stored work key is used.
     */
    public static byte[] getDefaultKey() {
        return encryptAndReset(1, null, 3, null);
    }

    /**
     * key is the derived wrapping key; a given aesKey takes priority over the stored work key and
     * is never written to preferences.
     */
    private static byte[] resolveKey(int keyType, byte[] key, String aesKey) {
        byte[] result;
        if (!TextUtils.isEmpty(aesKey)) {
            byte[] workKeyBytes = SafeBase64.decode(CharsetUtils.stringAsBytes(aesKey), 0);
            result = AesUtils.decryptAes(workKeyBytes, key);
        } else {
            String workKeyText = SpUtils.getString("AesKeyPref", workKeyNames.get(keyType), "");
            if (TextUtils.isEmpty(workKeyText)) {
                // First use: the plain 128-bit key is returned, while only its wrapped Base64 form
                // is stored.
                byte[] workKey = AesUtils.generateAesKey(128);
                byte[] encryptedKey = AesUtils.encryptAes(workKey, key);
                String encryptedBase64 = SafeBase64.encodeToString(encryptedKey, 0);
                SpUtils.put("AesKeyPref", workKeyNames.get(keyType), encryptedBase64);
                result = workKey;
            } else {
                byte[] encryptedKey = SafeBase64.decode(CharsetUtils.stringAsBytes(workKeyText), 0);
                result = AesUtils.decryptAes(encryptedKey, key);
            }
        }
        return result;
    }

    private static byte[] encryptText(String text) {
        return AesUtils.sha256(text, null);
    }

    private static byte[] encryptWithRetry(int keyType, String text, int keyStrength, String aesKey) {
        String content = TextUtils.isEmpty(text) ? getOrCreateKey(keyType) : text;
        byte[] keyHash = AesUtils.deriveKey(encryptText(content), keyStrength);
        byte[] result = resolveKey(keyType, keyHash, aesKey);
        // Example: the first pass decrypts to nothing, so retryCount goes from 0 to 1, the stored
        // entry is blanked, and the second pass stores a new key; an empty second result is
        // returned as it is.
        if (CollectionUtils.isEmpty(result) && retryCount < 1) {
            // the work key could not be used: try once more, clearing the stored one only when it
            // was the one used (no aesKey), so the next pass generates and stores a new work key.
            String key = workKeyNames.get(keyType);
            if (TextUtils.isEmpty(aesKey)) {
                SpUtils.put("AesKeyPref", key, "");
            }
            ++retryCount;
            result = encryptWithRetry(keyType, text, keyStrength, aesKey);
        }
        return result;
    }

    public static byte[] encryptData(String text, String aesKey) {
        return encryptAndReset(1, text, 101, aesKey);
    }


    /**
     * Without this reset, an earlier call that used its retry would leave retryCount at 1 and
     * block retries for every later call.
     */
    public static byte[] encryptAndReset(int keyType, String text, int keyStrength, String aesKey) {
        retryCount = 0;
        return encryptWithRetry(keyType, text, keyStrength, aesKey);
    }

    private static String getOrCreateKey(int keyType) {
        String encodeRandomString = SpUtils.getString("AesKeyPref", randomKeyNames.get(keyType), "");
        String result;
        if (TextUtils.isEmpty(encodeRandomString)) {
            // The first call stores 16 random bytes as Base64; later calls decode the stored value
            // and encode it again.
            result = SafeBase64.encodeToString(SafeRandomUtils.getRandom(16), 0);
            SpUtils.put("AesKeyPref", randomKeyNames.get(keyType), result);
        } else {
            result = SafeBase64.encodeToString(SafeBase64.decode(encodeRandomString, 0), 0);
        }
        return result;
    }

}
