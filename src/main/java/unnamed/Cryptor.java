/*
 * Routes hashing and the encrypt and decrypt of sensitive strings through two statically held
 * cipher objects, which init must install before any call. Each nested wrapper checks the field it
 * needs and, when that field is still unset, logs an error and returns an empty string instead of
 * throwing.
 */
package unnamed;

/**
 * 敏感信息加解密工具类
 * <p>
 * 加密需要在App初始化时完成 {@link #init(Cipher2.CipherAlgorithm, Cipher2.CipherEncryptor)}.
 */
public final class Cryptor {

    public static final String TAG = "Cryptor";

    /**
     * Public and static, so any code can replace it without init; both fields stay null until init
     * or a direct assignment.
     */
    public static Cipher2.CipherAlgorithm aesCipher;
    public static Cipher2.CipherEncryptor shaHasher;

    public static Cipher2.CipherAlgorithm getAesCipher() {
        return aesCipher;
    }

    public static Cipher2.CipherEncryptor getShaHasher() {
        return shaHasher;
    }

    /**
     * Overwrites both fields on every call; passing null for either makes the matching wrappers
     * fall back to the logged empty-string result.
     */
    public static void init(Cipher2.CipherAlgorithm aesCipher,
                            Cipher2.CipherEncryptor shaHasher) {
        Cryptor.aesCipher = aesCipher;
        Cryptor.shaHasher = shaHasher;
    }

    public static class ShaCryptor {

        public static String encrypt(String sourceString) {
            if (Cryptor.getShaHasher() == null) {
                AppLog.e(TAG, "Cryptor ERROR: Can't invoke SHA256 encrypt before Cryptor.init");
                return "";
            }
            return Cryptor.getShaHasher().encrypt(sourceString);
        }

    }

    public static class AesCryptor {

        public static String decrypt(String encryptedSourceString) {
            if (getAesCipher() == null) {
                AppLog.e(TAG, "Cryptor ERROR: Can't invoke AES128 decrypt before Cryptor.init");
                return "";
            }
            // Passes the input through unchanged, so how null or malformed ciphertext is handled
            // depends entirely on the installed cipher.
            return getAesCipher().decrypt(encryptedSourceString);
        }

        public static String encrypt(String sourceString) {
            if (getAesCipher() == null) {
                AppLog.e(TAG, "Cryptor ERROR: Can't invoke AES128 encrypt before Cryptor.init");
                return "";
            }
            return getAesCipher().encrypt(sourceString);
        }
    }
}
