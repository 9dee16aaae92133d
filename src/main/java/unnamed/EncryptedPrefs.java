/*
 * Key-value store that encrypts each value before handing it to the inherited put and commit
 * methods and decrypts what the inherited getters return, in both the plain and SP variants; keys
 * are stored as given.
 */
package unnamed;

import com.huawei.hvi.ability.component.store.config.SafeConfigBase.Cryptor;

/**
 * 使用秘钥加解密的KV存储工具
 * 默认秘钥来源：{@link KeyProvider#getKey()}
 */
public abstract class EncryptedPrefs extends DualPreferenceStore {
    public final Object lock = new Object();
    public Cryptor cryptor;

    public EncryptedPrefs(String name) {
        super(name);
    }

    /**
     * Created lazily under lock as DefaultCryptor unless initCryptor already set one.
     */
    private Cryptor getCryptor() {
        synchronized (lock) {
            if (cryptor == null) {
                cryptor = new DefaultCryptor();
            }
            return cryptor;
        }
    }

    /**
     * Replacing the cryptor after values were written means those values will later be decrypted
     * with the new one.
     */
    public void initCryptor(Cryptor cryptor) {
        synchronized (lock) {
            this.cryptor = cryptor;
        }
    }

    public void safeCommitWithSP(String key, String value) {
        value = getCryptor().encrypt(value);
        commitWithSP(key, value);
    }

    public void safePut(String key, String value) {
        value = getCryptor().encrypt(value);
        put(key, value);
    }

    public String safeGetStringWithSP(String key) {
        String value = getStringWithSP(key);
        value = getCryptor().decrypt(value);
        return value;
    }

    public String safeGetString(String key) {
        String value = getString(key);
        value = getCryptor().decrypt(value);
        return value;
    }

    public void safePutWithSP(String key, String value) {
        value = getCryptor().encrypt(value);
        putWithSP(key, value);
    }

    /**
     * Encrypts and decrypts with CryptoUtil2, fetching the key from KeyProvider on every call.
     */
    public static class DefaultCryptor implements Cryptor {
        @Override
        public String decrypt(String text) {
            return CryptoUtil2.decrypt(text, KeyProvider.getKey());
        }

        @Override
        public String encrypt(String text) {
            return CryptoUtil2.encrypt(text, KeyProvider.getKey());
        }
    }
}
