/*
 * Encrypts a byte array by passing it and its full length to EncryptorUtil and returning that
 * result.
 */
package unnamed;

import com.bytedance.applog.encryptor.EncryptorUtil;

/**
 * 加密工具
 */
public class ByteEncryptor {

    public static byte[] encrypt(byte[] message) {
        return EncryptorUtil.encrypt(message, message.length);
    }
}
