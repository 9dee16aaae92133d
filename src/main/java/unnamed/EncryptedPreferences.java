/*
 * Wraps the EncryptedPrefs storage calls so each safe write encrypts the value with AesGcm and
 * each safe read decrypts it, using the key from CryptoUtil2.getKey().
 */
package unnamed;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

public class EncryptedPreferences extends EncryptedPrefs {

    public EncryptedPreferences(final String name) {
        super(name);
    }

    @Override
    public void safeCommitWithSP(String key, String value) {
        commitWithSP(key, AesGcm.encrypt(value, CryptoUtil2.getKey()));
    }

    @Override
    public String safeGetString(final String key) {
        // Expects the stored string to be ciphertext written by a safe method with the same key; a
        // value stored with plain put is handed to decrypt as it is.
        return AesGcm.decrypt(
                getString(key), CryptoUtil2.getKey());
    }


    @Override
    public String safeGetStringWithSP(final String key) {
        return AesGcm.decrypt(
                getStringWithSP(key), CryptoUtil2.getKey());
    }

    @Override
    public void safePut(String key, String value) {
        put(key, AesGcm.encrypt(value, CryptoUtil2.getKey()));
    }

    @Override
    public void safePutWithSP(String key, String value) {
        putWithSP(key, AesGcm.encrypt(value, CryptoUtil2.getKey()));
    }

}
