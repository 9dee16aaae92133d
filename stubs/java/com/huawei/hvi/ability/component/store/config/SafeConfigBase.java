// Stand-in for the HVI ability SDK class SafeConfigBase: a ConfigBase whose safe... calls keep the
// value encrypted (AES-128 with the SDK's work key, EncrptKey); subclasses may use other ciphers.
package com.huawei.hvi.ability.component.store.config;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;

public class SafeConfigBase extends ConfigBase {
    public SafeConfigBase(String configId) {
        super(configId);
    }

    public String safeGetString(String key) {
        return AES128Encrypter.decrypt(getString(key), EncrptKey.getKey());
    }

    public String safeGetStringWithSP(String key) {
        return AES128Encrypter.decrypt(getStringWithSP(key), EncrptKey.getKey());
    }

    public void safePut(String key, String value) {
        put(key, AES128Encrypter.encrypt(value, EncrptKey.getKey()));
    }

    public void safePutWithSP(String key, String value) {
        putWithSP(key, AES128Encrypter.encrypt(value, EncrptKey.getKey()));
    }

    public void safeCommitWithSP(String key, String value) {
        commitWithSP(key, AES128Encrypter.encrypt(value, EncrptKey.getKey()));
    }
}
