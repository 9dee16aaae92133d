/*
 * Creates random AES work keys, and encrypts or decrypts key bytes with a root key held in the
 * Android keystore under a fixed alias. Byte arrays are turned into hex strings on the way in and
 * back into bytes on the way out, since the keystore util takes and returns strings.
 */
package unnamed;

import com.torbedor.iReader.tools.AesUtil;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import com.huawei.hvi.ability.component.log.Logger;

public class KeyEncryptionHelper {
    private static final String ROOT_KEY_IN_KEYSTORE = "hrRootKey";

    private static final String TAG_ENCRYPT_KEY_GEN = "ReaderCommon_Encrypt_KeyGen";

    /**
     * Method isMarshmallowOrLater
     *
     * @return boolean Is Android-M or later
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Generate key
     *
     * @return encoded key byte[] result
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] generateWorkKey() {
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            // A 128-bit key gives a 16-byte result. If AES is unavailable, an empty array comes
            // back instead, so callers must check the length.
            keyGenerator.init(128);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG_ENCRYPT_KEY_GEN, "generate workKey fail.");
            return ByteArrayUtils.createEmpty();
        }
        SecretKey key = keyGenerator.generateKey();
        return key.getEncoded();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] encryptWithRootKey(byte[] keyData) {
        return AesUtil.hexStr2ByteArray(
            KeystoreEncryptUtil.encrypt(ROOT_KEY_IN_KEYSTORE, AesUtil.byteArray2HexStr(keyData)));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] decryptWithRootKey(byte[] keyData) {
        // Inverse of encryptWithRootKey, using the same alias.
        return AesUtil.hexStr2ByteArray(
            KeystoreEncryptUtil.decrypt(ROOT_KEY_IN_KEYSTORE, AesUtil.byteArray2HexStr(keyData)));
    }
}
