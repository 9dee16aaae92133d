/*
 * Keeps one AES work key per function domain in shared preferences, encrypted and Base64-encoded,
 * and caches the plain key in memory. getKeyCached serves keys from the cache, or else calls
 * generateWorkKey, which passes the current SecureKeyUtils key to getWorkKey. getWorkKey does one
 * of three things: it decrypts the current-format entry, migrates a legacy entry decrypted with
 * the old key, or creates a fresh 128-bit key; in the last two cases it then stores the key in the
 * current format. The static block registers preference names for domain 1 only.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AesKeyManager {




    public static final SparseArray<String> randomKeyPrefName = new SparseArray<>(4);

    /**
     * Legacy entry names, read only to check for or migrate a key stored in the older format.
     */
    public static final SparseArray<String> workKeyPrefName = new SparseArray<>(4);

    public static final SparseArray<String> newWorkKeyPrefName = new SparseArray<>(4);

    /**
     * Plain keys by domain. Only non-empty keys are put here, so a failed lookup is retried on the
     * next call.
     */
    public static final SparseArray<byte[]> keyCache = new SparseArray<>(4);

    /**
     * Shared retry counter for generateWorkKey. getKeyCached resets it to 0 before each
     * generation, which allows one retry.
     */
    public static int tryCount = 0;

    /**
     * 判断通用功能域的工作Key是否存在
     *
     * @return 存在true，否则false
     */
    public static boolean hasRandomKey() {
        return hasWorkKey(1);
    }

    /**
     * 判断工作Key是否存在
     *
     * @param domainType 每个类型代表一个功能域
     * @return 存在true，否则false
     */
    public static boolean hasWorkKey(int domainType) {
        // A stored empty string counts as absent, so either format being non-empty is enough.
        return !StringUtils4.isEmpty(SpUtils.getString("AesKeyPref", newWorkKeyPrefName.get(domainType), ""))
                || !StringUtils4.isEmpty(SpUtils.getString("AesKeyPref", workKeyPrefName.get(domainType), ""));
    }



    /**
     * include decrypt and encrypt
     *
     * @param domainType domain type
     * @param oldKey     key used to encrypt or decrypt the stored work key
     * @return work key
     */
    public static byte[] getWorkKey(int domainType, byte[] oldKey) {
        String key = SpUtils.getString("AesKeyPref", newWorkKeyPrefName.get(domainType), "");
        byte[] resultWorkKey;
        // With no current-format entry, the key is migrated or generated, then saved so that later
        // calls decrypt it instead.
        if (TextUtils.isEmpty(key)) {
            String existWorkKey = SpUtils.getString("AesKeyPref", workKeyPrefName.get(domainType), "");
            if (TextUtils.isEmpty(existWorkKey)) {
                resultWorkKey = AesUtils.generateAesKey(128);
            } else {
                AppLog2.info3("ReaderCommon_Encrypt_CompatEncryptKey", "getWorkKey compact mode!");
                byte[] existWorkKeyBytes = SafeBase64.decode(CharsetUtils.stringAsBytes(existWorkKey), 0);
                resultWorkKey = AesUtils.decryptAes(existWorkKeyBytes, CharsetUtils.stringAsBytes(SecureKeyUtils.getOldAesKey()));
            }

            // The key is wrapped with the oldKey argument, which generateWorkKey sets to the
            // current SecureKeyUtils key, not the legacy one used above.
            byte[] aesKey = AesUtils.encryptAes(resultWorkKey, oldKey);
            String encryptStr = SafeBase64.encodeToString(aesKey, 0);

            SpUtils.put("AesKeyPref", newWorkKeyPrefName.get(domainType), encryptStr);
        } else {
            byte[] encryptedWorkKey = SafeBase64.decode(CharsetUtils.stringAsBytes(key), 0);
            resultWorkKey = AesUtils.decryptAes(encryptedWorkKey, oldKey);
        }

        return resultWorkKey;
    }

    /**
     * 获取随机Key, 首次使用时生成
     *
     * @return 随机Key
     */
    public static byte[] getKey() {
        return getKeyCached(1);
    }

    /**
     * 获取已经写好的工作key，首次使用时生成新的工作key
     *
     * @param domainType 每类功能域对应一个工作key
     * @return 工作key
     */
    public static byte[] getKeyCached(int domainType) {
        byte[] aesKeyBytes = keyCache.get(domainType);
        if (!CollectionUtils.isEmpty(aesKeyBytes)) {
            return aesKeyBytes;
        } else {
            tryCount = 0;
            aesKeyBytes = generateWorkKey(domainType);
            if (!CollectionUtils.isEmpty(aesKeyBytes)) {
                keyCache.put(domainType, aesKeyBytes);

            }
            return aesKeyBytes;
        }
    }

    public static byte[] generateWorkKey(int domainType) {
        // Example: with tryCount 0, an empty result clears both entries, sets tryCount to 1 and
        // recurses, and there getWorkKey makes a new key; a second empty result is returned as is.
        byte[] aesKeyBytes = getWorkKey(domainType, CharsetUtils.stringAsBytes(SecureKeyUtils.getAesKey()));
        if (CollectionUtils.isEmpty(aesKeyBytes)) {
            AppLog2.warn3("ReaderCommon_Encrypt_CompatEncryptKey", "WorkKey is Empty!mTryCount: " + tryCount);
            if (tryCount < 1) {
                // Clearing both prefs makes the nested generateWorkKey call generate and store
                // a new key.
                SpUtils.put("AesKeyPref", newWorkKeyPrefName.get(domainType), "");
                SpUtils.put("AesKeyPref", workKeyPrefName.get(domainType), "");
                tryCount++;
                aesKeyBytes = generateWorkKey(domainType);
            }
        }
        return aesKeyBytes;
    }

    static {
        randomKeyPrefName.put(1, "AES_RANDOM_COMMON");
        workKeyPrefName.put(1, "AES_EN_WORK_KEY_COMMON");
        newWorkKeyPrefName.put(1, "newAesEnWorkKeyCommon");

    }

}
