package unnamed;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

import com.huawei.hvi.ability.component.log.Logger;
import com.torbedor.iReader.tools.AesUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts text with an AES key that stays in the Android keystore under the given alias (made on first use): the
 * result is the hex of the random 12-byte IV followed by the AES/GCM ciphertext; decrypt gives the text back.
 * Failures give "" (KeyEncryptionHelper reads that as no key).
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreEncryptUtil {
    private static final String TAG = "ReaderCommon_KeystoreEncryptUtil";

    private static final String KEYSTORE_TYPE = "AndroidKeyStore";

    private static final int IV_LENGTH = 12;

    private KeystoreEncryptUtil() {
    }

    public static String encrypt(String alias, String text) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AesUtil.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias));
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return AesUtil.byteArray2HexStr(out);
        } catch (GeneralSecurityException | java.io.IOException e) {
            Logger.e(TAG, "encrypt failed: " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String alias, String hex) {
        byte[] data = AesUtil.hexStr2ByteArray(hex);
        if (data == null || data.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AesUtil.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(alias),
                new GCMParameterSpec(AesUtil.TAG_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | java.io.IOException e) {
            Logger.e(TAG, "decrypt failed: " + e.getMessage());
            return "";
        }
    }

    private static Key getOrCreateKey(String alias) throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_TYPE);
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build());
        return generator.generateKey();
    }
}
