// Stand-in for the HVI ability SDK class SafeConfigBase: a ConfigBase whose safe... calls keep the
// value encrypted (AES-128 with the SDK's work key, EncrptKey); subclasses may use other ciphers.
package com.huawei.hvi.ability.component.store.config;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;

public class SafeConfigBase extends ConfigBase {
    /**
     * Cipher for the safe... calls; null (the default, or initCryptor(null)) means AES-128 with EncrptKey.
     */
    public interface Cryptor {
        String encrypt(String text);

        String decrypt(String text);
    }

    private volatile Cryptor cryptor;

    public SafeConfigBase(String configId) {
        super(configId);
    }

    public void initCryptor(Cryptor cryptor) {
        this.cryptor = cryptor;
    }

    private String encrypt(String value) {
        Cryptor current = cryptor;
        return current != null ? current.encrypt(value) : AES128Encrypter.encrypt(value, EncrptKey.getKey());
    }

    private String decrypt(String value) {
        Cryptor current = cryptor;
        return current != null ? current.decrypt(value) : AES128Encrypter.decrypt(value, EncrptKey.getKey());
    }

    public String safeGetString(String key) {
        return decrypt(getString(key));
    }

    public String safeGetStringWithSP(String key) {
        return decrypt(getStringWithSP(key));
    }

    public void safePut(String key, String value) {
        put(key, encrypt(value));
    }

    public void safePutWithSP(String key, String value) {
        putWithSP(key, encrypt(value));
    }

    public void safeCommitWithSP(String key, String value) {
        commitWithSP(key, encrypt(value));
    }
}
