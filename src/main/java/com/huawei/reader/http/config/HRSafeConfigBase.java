package com.huawei.reader.http.config;

import com.huawei.hvi.ability.component.store.config.SafeConfigBase;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;

import unnamed.SecureKeyUtils;

/**
 * The safe* methods store values AES-CBC encrypted with the key from SecureKeyUtils (the app's
 * HR encrypt key, which its start initialises). A value must be read with the safe variant that
 * matches the one used to write it.
 */
public class HRSafeConfigBase extends SafeConfigBase {
    public HRSafeConfigBase(String configId) {
        super(configId);
    }

    @Override
    public String safeGetString(String key) {
        // Decrypts whatever is stored, so a value written with plain put is still passed through
        // decrypt.
        return AesCbc.decrypt(getString(key), SecureKeyUtils.getAesKey());
    }

    @Override
    public String safeGetStringWithSP(String key) {
        return AesCbc.decrypt(getStringWithSP(key), SecureKeyUtils.getAesKey());
    }

    @Override
    public void safePut(String key, String value) {
        put(key, AesCbc.encrypt(value, SecureKeyUtils.getAesKey()));
    }

    @Override
    public void safePutWithSP(String key, String value) {
        putWithSP(key, AesCbc.encrypt(value, SecureKeyUtils.getAesKey()));
    }

    @Override
    public void safeCommitWithSP(String key, String value) {
        commitWithSP(key, AesCbc.encrypt(value, SecureKeyUtils.getAesKey()));
    }

}
