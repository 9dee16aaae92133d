package unnamed;

/**
 * The two ciphers that Cryptor is given at start: a two-way one for stored secrets and a one-way
 * hash.
 */
public interface Cipher2 {

    /** Two-way cipher (Cryptor.AesCryptor). */
    interface CipherAlgorithm {
        String encrypt(String sourceString);

        String decrypt(String encryptedSourceString);
    }

    /** One-way hash (Cryptor.ShaCryptor). */
    interface CipherEncryptor {
        String encrypt(String sourceString);
    }
}
