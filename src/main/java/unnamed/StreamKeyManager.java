/*
 * Keeps a 16-byte stream-encryption key across restarts. The static currentKeyBean is built when
 * the class loads, by loading the Common scope's stored key or by generating, wrapping and storing
 * a new one. The stored form is the key encrypted either with the root key via KeyEncryptionHelper
 * or with AES and the key holder's data, chosen by the holder's flag, then Base64-encoded.
 * encryptStreamKey and decryptStreamKey mirror each other, and genStreamIv supplies fresh random
 * IVs.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.reader.utils.base.CollectionUtils;

public class StreamKeyManager {

    /**
     * Built once at class initialization; getCurrentKeyBean returns this same instance on every
     * call.
     */
    public static KeyBean currentKeyBean = createCurrentKeyBean();


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static KeyBean createCurrentKeyBean() {
        StreamKeyScope currentScope = StreamKeyScope.Common;
        byte[] currentKey = loadOrCreateStreamKey(currentScope.getPerfNameWorkKey(), 16);
        return new KeyBean(currentKey, currentScope.getStoreName());
    }

    /**
     * 流式解密密钥
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] loadOrCreateStreamKey(final String encKeyKey, final int secretLength) {
        String encKey = SpUtils.getString(encKeyKey, "stream_secret");
        if (StringUtils.isBlank(encKey)) {
            // With no stored value, it generates secretLength random bytes (16 from
            // createCurrentKeyBean), stores them encrypted and Base64-encoded, and returns the
            // plain bytes.
            byte[] plainKey = SecureKeyUtils.genSecureRandomBytes(secretLength);
            byte[] encWorkKey = encryptStreamKey(plainKey);
            SpUtils.put(encKeyKey, "stream_secret", SafeBase64.encodeToString(encWorkKey, 0));
            return plainKey;
        } else {
            byte[] decWorkKey = SafeBase64.decode(encKey, 0);
            byte[] plainKey = decryptStreamKey(decWorkKey);
            //如果plainKey为空，说明解密失败，需要清空加密key，并重新调用，重新初始化密钥。
            if (CollectionUtils.isEmpty(plainKey)) {
                AppLog.w("ReaderCommon_Encrypt_StreamKey", "decKey is Empty, try to reInit encKey!");
                // The unreadable stored value is cleared before the recursive call so that call
                // can generate and store a replacement key. Anything encrypted under the old key
                // is not recovered here.
                SpUtils.put(encKeyKey, "stream_secret", "");
                return loadOrCreateStreamKey(encKeyKey, secretLength);
            } else {
                return plainKey;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] decryptStreamKey(byte[] decWorkKey) {
        boolean isUsedAndroidKeyStore;
        ByteBlob workKey = WorkKeyManager.getKeyHolder();
        isUsedAndroidKeyStore = workKey.getFlag();
        // When the holder's flag is set, only the root key is tried.
        if (isUsedAndroidKeyStore) {
            return KeyEncryptionHelper.decryptWithRootKey(decWorkKey);
        }
        // 先用兼容key解密，失败后再用根密钥解密
        byte[] decKey = AesUtils.decryptAes(decWorkKey, workKey.getData());
        // The root-key fallback lets a value encrypted while the flag was set still be read when
        // the flag reads false.
        if (CollectionUtils.isEmpty(decKey)) {
            AppLog.w("ReaderCommon_Encrypt_StreamKey", "decrypt by compat key fail, try decrypt by new key again.");
            decKey = KeyEncryptionHelper.decryptWithRootKey(decWorkKey);
        }
        return decKey;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] encryptStreamKey(byte[] key) {
        ByteBlob workKey = WorkKeyManager.getKeyHolder();
        boolean isUsedAndroidKeyStore = workKey.getFlag();
        // Uses the same flag as decryptStreamKey, so a value encrypted here is read back by the
        // matching first attempt there.
        if (isUsedAndroidKeyStore) {
            return KeyEncryptionHelper.encryptWithRootKey(key);
        } else {
            return AesUtils.encryptAes(key, workKey.getData());
        }
    }

    /**
     * 生成流式加密的初始化向量 iv值，随机生成，每次生成方法调用均不同。
     */
    public static byte[] genStreamIv() {
        // Every call returns 16 new random bytes, so callers get a different IV each time while
        // the key stays the same.
        return SecureKeyUtils.genSecureRandomBytes(16);

    }

    /**
     * 获取当前的key，请注意，通过getKey返回的byte[]是一个拷贝，这样确保KeyBean内部的数据不会被修改。
     */
    public static KeyBean getCurrentKeyBean() {
        return currentKeyBean;
    }

    public static class KeyBean {
        public final String keyName;
        public final byte[] keyBytes;

        public KeyBean(byte[] keyBytes, String keyName) {
            this.keyName = keyName;
            this.keyBytes = keyBytes;
        }

        /**
         * Returns a clone, so changes a caller makes to the result do not reach keyBytes.
         */
        public byte[] getKey() {
            return keyBytes.clone();
        }

        public String getKeyName() {
            return keyName;
        }
    }

    public enum StreamKeyScope {
        /**
         * Common is the only scope. Its second value names the preference entry for the encrypted
         * key, and its third becomes KeyBean.keyName.
         */
        Common(1, "STREAM_EN_WORK_KEY_COMMON", "STORE_COMMON");

        public int id;
        public String perfNameWorkKey;
        public String storeName;

        StreamKeyScope(int id, String perfNameWorkKey, String storeName) {
            this.id = id;
            this.perfNameWorkKey = perfNameWorkKey;
            this.storeName = storeName;
        }

        public int getId() {
            return id;
        }

        public String getPerfNameWorkKey() {
            return perfNameWorkKey;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
