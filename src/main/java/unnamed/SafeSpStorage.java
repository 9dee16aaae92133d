/*
 * Stores string preferences encrypted with AES-GCM under the key from SecureKeyUtils, by
 * overriding the EncryptedPrefs storage hooks. Each write encrypts the value before handing it to
 * the base store, and each read decrypts what the base store returns.
 */
package unnamed;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

public class SafeSpStorage extends EncryptedPrefs {
    public final String spName;

    /**
     * spName is kept because the read path addresses both SharedPrefs and SpUtils by this name.
     */
    public SafeSpStorage(String name) {
        super(name);
        this.spName = name;
    }

    @Override
    public void safeCommitWithSP(String key, String value) {
        String encryptData = AesGcm.encrypt(value, SecureKeyUtils.getAesKey());
        commitWithSP(key, encryptData);
    }

    @Override
    public String safeGetString(String key) {
        return SecureKeyUtils.gcmCompactDecrypt(getString(key), SecureKeyUtils.getAesKey());
    }

    @Override
    public String safeGetStringWithSP(String key) {
        // SharedPrefs is read first. When only SpUtils holds the key, its ciphertext is copied
        // into SharedPrefs so later reads find it there. When neither holds the key, null goes to
        // gcmCompactDecrypt as is.
        String value = null;
        if (SharedPrefs.contains(spName, key)) {
            value = SharedPrefs.getString(spName, key);
        } else if (SpUtils.contains(spName, key)) {
            value = SpUtils.getString(spName, key, null);
            SharedPrefs.put(spName, key, value);
        }
        return SecureKeyUtils.gcmCompactDecrypt(value, SecureKeyUtils.getAesKey());
    }

    @Override
    public void safePut(String key, String value) {
        put(key, AesGcm.encrypt(value, SecureKeyUtils.getAesKey()));
    }

    @Override
    public void safePutWithSP(String key, String value) {
        putWithSP(key, AesGcm.encrypt(value, SecureKeyUtils.getAesKey()));
    }
}
