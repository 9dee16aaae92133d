package com.huawei.hvi.ability.component.db.manager.base.config;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

/**
 * the encryption config for db.
 *
 */
public final class EncryptionConfig {
    public static final String TAG = "EncryptionConfig";

    public static final EncryptionConfig INSTANCE = new EncryptionConfig();

    public boolean isEncrypted = false;

    /**
     * The db key is held only in encrypted form under EncrptKey.getKey(). getEncryptKey decrypts
     * it on each call.
     */
    public String encryptKey;

    public EncryptionConfig() {
    }

    /**
     * clear db key
     */
    public void clearEncryptKey() {
        encryptKey = null;
    }

    /**
     * get encryption key
     *
     * @return decrypted db key
     */
    public String getEncryptKey() {
        if (StringUtils.isEmpty(encryptKey)) {
            Logger.w(TAG, "getEncryptKey,encryptKey is null.");
            // With no key set, or after clearEncryptKey, the hex form of the EncrptKey key bytes
            // is returned instead.
            return StringUtils.bytesToHexString(EncrptKey.getKey());
        }

        Logger.i(TAG, "getEncryptKey");
        return AES128Encrypter.decrypt(encryptKey, EncrptKey.getKey());
    }

    /**
     * get whether encrypted
     * @return isEncrypted
     *
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * encrypted db key
     *
     * @param encryptDbKey db key
     */
    public void setEncryptKey(String encryptDbKey) {
        // Empty input is ignored, and any previously stored key stays.
        if (StringUtils.isEmpty(encryptDbKey)) {
            Logger.w(TAG, "setEncryptKey,key is null");
            return;
        }

        Logger.i(TAG, "setEncryptKey");
        encryptKey = AES128Encrypter.encrypt(encryptDbKey, EncrptKey.getKey());
    }

    /**
     * set whether encrypted
     *
     * @param isEncrypted whether db is encrypted
     */
    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * get instance
     *
     * @return the object of EncryptionConfig
     */
    public static EncryptionConfig getInstance() {
        return INSTANCE;
    }
}
