/*
 * Produces the stream work key and keeps it in a lazily created KeyBean. The raw key is stored in
 * SharedPreferences only in wrapped form: it is encrypted by WorkKeyCipher or CompatCipher,
 * depending on CompatKey, and then Base64 encoded. On later runs that stored value is decoded and
 * unwrapped. If unwrapping gives nothing, the stored value is cleared and a fresh random key is
 * generated and saved.
 */
package com.huawei.reader.common.encrypt.key;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.utils.encrypt.HREncryptUtils;
import com.huawei.secure.android.common.util.SafeBase64;

/**
 * 流加密所需密钥生成类
 */
public class StreamKey {
    /**
     * Cached result of getCurrentKeyBean; it stays null until the first call.
     */
    public static KeyBean currentKeyBean;

    /**
     * 返回流工作密钥，首次不存在则生成
     */
    public static byte[] getOrCreateStreamSecret(String pfKeyName, int keyLength) {
        byte[] result;
        String encSecret = SPStoreUtil.getString(pfKeyName, "stream_secret");
        if (StringUtils.isBlank(encSecret)) {
            // First run, or a cleared value: create keyLength random bytes, wrap them, and store
            // the Base64 text under "stream_secret".
            result = HREncryptUtils.genSecureRandomBytes(keyLength);
            byte[] encKey = encryptKey(result);
            SPStoreUtil.put(pfKeyName, "stream_secret", SafeBase64.encodeToString(encKey, 0));
        } else {
            byte[] streamSecret = SafeBase64.decode(encSecret, 0);
            result = decryptKey(streamSecret);

            if (CollectionUtils.isEmpty(result)) {
                Logger.w("ReaderCommon_Encrypt_StreamKey", "decKey is Empty, try to reInit encKey!");
                SPStoreUtil.put(pfKeyName, "stream_secret", "");
                // After the stored value is cleared, the recursive call sees a blank value and
                // takes the generate branch, so recursion goes at most one level deep.
                result = getOrCreateStreamSecret(pfKeyName, keyLength);
            }
        }

        return result;
    }

    public static byte[] encryptKey(byte[] key) {
        CompatKey keyHelper = CompatKeyProvider.getCompatKey();
        // The branch must match encryptKey, since a key wrapped by one cipher is unwrapped by the
        // same one.
        if (keyHelper.useNewKeyManager()) {
            return WorkKeyCipher.encrypt(key);
        }
        return CompatCipher.encrypt(key, keyHelper.getKey());
    }

    public static byte[] decryptKey(byte[] key) {
        CompatKey keyHelper = CompatKeyProvider.getCompatKey();
        if (keyHelper.useNewKeyManager()) {
            return WorkKeyCipher.decrypt(key);
        }
        byte[] decKey = CompatCipher.decrypt(key, keyHelper.getKey());
        //兼容旧版本：用兼容密钥解不开时，用新的秘钥管理再解一次
        if (CollectionUtils.isEmpty(decKey)) {
            Logger.w("ReaderCommon_Encrypt_StreamKey", "decrypt by compat key fail, try decrypt by new key again.");
            return WorkKeyCipher.decrypt(key);
        }
        return decKey;
    }

    public static byte[] genStreamIv() {
        // Returns a new random 16-byte IV on each call.
        return HREncryptUtils.genSecureRandomBytes(16);
    }

    //获取当前秘钥，如果没有就创建秘钥。单例模式获取KeyBean
    public synchronized static KeyBean getCurrentKeyBean() {
        // synchronized ensures that concurrent first calls create and persist only one key.
        if (currentKeyBean == null) {
            currentKeyBean = createKeyBean();
        }
        return currentKeyBean;
    }

    public static KeyBean createKeyBean() {
        // Requests a 16-byte key stored under the Common type's work-key preference name, and
        // labels the bean with that type's store name.
        byte[] key = getOrCreateStreamSecret(KeyType.Common.getPerfNameWorkKey(), 16);

        return new KeyBean(key, KeyType.Common.getStoreName());
    }

    public enum KeyType {
        Common(1, "STREAM_EN_WORK_KEY_COMMON", "STORE_COMMON");
        public int id;
        public String perfNameWorkKey;
        public String storeName;

        KeyType(int id, String perfNameWorkKey, String storeName) {
            this.id = id;
            this.perfNameWorkKey = perfNameWorkKey;
            this.storeName = storeName;
        }

        public int getId() {
            return this.id;
        }

        public String getPerfNameWorkKey() {
            return perfNameWorkKey;
        }

        public String getStoreName() {
            return storeName;
        }
    }

    public static class KeyBean {
        public final byte[] key;

        public final String keyName;

        public KeyBean(byte[] key, String keyName) {
            this.keyName = keyName;
            this.key = key;
        }

        public byte[] getKey() {
            // Returns a copy, so callers that change the array cannot alter the cached key.
            return key.clone();
        }

        public String getKeyName() {
            return keyName;
        }
    }
}
