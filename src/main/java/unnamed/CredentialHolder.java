/*
 * Holds one credential: password bytes plus its salts, hashed key and encrypted password as
 * strings, behind getters and setters.
 */
package unnamed;

import java.util.Arrays;

/**
 * Holds a password and its salts and keys.
 */
public class CredentialHolder {
    public String encryptPassword;
    public byte[] password;
    public String salt;
    public String hashedKey;
    public String wbEncryptSalt;

    /**
     * Clears the password, the salt and the encrypted password.
     */
    public void clear() {
        // Zeroes the password bytes before dropping the reference so the secret does not stay in
        // the array; hashedKey and wbEncryptSalt are kept.
        if (password != null) {
            Arrays.fill(password, (byte) 0);
        }
        password = null;
        salt = null;
        encryptPassword = null;
    }

    public String getEncryptPassword() {
        return encryptPassword;
    }

    public String getHashedKey() {
        return hashedKey;
    }

    public byte[] getPassword() {
        // Returns a copy, or an empty array once cleared, so callers never get null or the stored
        // array itself.
        return password != null ? password.clone() : new byte[0];
    }

    public String getSalt() {
        return salt;
    }

    public String getWbEncryptSalt() {
        return wbEncryptSalt;
    }

    public void setEncryptPassword(String encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    public void setHashedKey(String hashedKey) {
        this.hashedKey = hashedKey;
    }

    public void setPassword(byte[] password) {
        // Stores a copy so later changes to the caller's array do not reach this holder; a null
        // argument throws NullPointerException.
        this.password = password.clone();
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setWbEncryptSalt(String wbEncryptSalt) {
        this.wbEncryptSalt = wbEncryptSalt;
    }
}
