/*
 * Decrypts Base64 RSA ciphertext with a Base64 X.509 public key, using OAEP padding with SHA-256.
 * It decrypts the input in 128-byte blocks and returns the joined plaintext as a trimmed UTF-8
 * string. Any exception is logged and turns into a null result.
 */
package unnamed;

import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaDecryptor {
    public static final String CIPHER_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    public static final String KEY_ALGORITHM = "RSA";

    /**
     * 公钥解密-大长度串(超过128)
     *
     * @param content   需要解密的内容，Base64编码
     * @param publicKey 公钥，Base64编码
     * @return 解密后的字符串
     */
    public static String decryptLongStringByPublicKey(String content, String publicKey) {
        try {
            byte[] clearText = BASE64.decode(content);

            byte[] pubKey = BASE64.decode(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);

            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PublicKey rsaPublicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);

            int maxDecryptSize = 128;
            // 按128字节分块解密，最后一块包含剩余的全部数据
            int blocksCount = clearText.length / maxDecryptSize;
            // The buffer holds blocksCount*128 bytes; the zero bytes left past resultOffset are
            // removed by trim() at the end.
            byte[] decryptText = new byte[blocksCount * maxDecryptSize];
            int recordOffset = 0;
            int resultOffset = 0;
            for (int i = 0; i < blocksCount; i++) {
                if (i < blocksCount - 1) {
                    int outputSize = cipher
                            .doFinal(clearText, recordOffset, maxDecryptSize, decryptText, resultOffset);

                    resultOffset += outputSize;
                    recordOffset += maxDecryptSize;
                } else {
                    int outputSize = cipher.doFinal(clearText, recordOffset, clearText.length - recordOffset,
                            decryptText, resultOffset);
                    resultOffset += outputSize;
                }
            }
            return new String(decryptText, "UTF-8").trim();
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }
}
