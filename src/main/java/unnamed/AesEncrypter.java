/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding, putting a random 16-byte IV in front of each
 * ciphertext, and converts the result to and from upper-case hex so it can be stored as text. The
 * string path runs encrypt → CharsetUtils bytes → crypt → encryptBytes → bytesToHex, and decrypt
 * reverses it through hexToBytes → crypt → decryptBytes → CharsetUtils string. crypt always turns
 * the key into exactly 16 bytes before the byte-level methods use it. The string methods log
 * failures and return null, while the byte methods wrap checked JCA exceptions in COMException.
 */
package unnamed;
import com.huawei.hvi.ability.component.encrypt.aes.KeyGen;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.exception.COMException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AesEncrypter {
    private static final String TAG = "AES128EncrypterImpl";

    public static String encrypt(String stPlainData, byte[] key) {
        // Null text, a null key, or text that is blank after trimming is returned unchanged and
        // not encrypted; otherwise the untrimmed text is what gets encrypted.
        if (stPlainData == null || key == null || TextUtils.isEmpty(stPlainData.trim())) {
            AppLog2.d(TAG, "Encrypt data or key is null or content is ' '..");
            return stPlainData;
        }

        byte[] btPlainData = CharsetUtils.stringAsBytes(stPlainData);

        if (CollectionUtils.isEmpty(btPlainData)) {
            AppLog2.w(TAG, "Encrypt data is empty.");
            return null;
        }

        try {
            // Mode 0 makes crypt encrypt, and len 0 means the whole key, capped at 16 bytes. A
            // 5-byte plaintext pads to one 16-byte block, so with the IV the result is 32 bytes,
            // or 64 hex characters.
            byte[] encryptedBytes = crypt(btPlainData, key, 0, 0);
            return bytesToHex(encryptedBytes, 0);

        } catch (Exception ex) {
            AppLog2.e(TAG, "Failed to encode content [{0}].", ex);
        }

        return null;
    }

    public static void wipe(byte[] key) {
        KeyGen.init(key);
    }

    /**
     * 解密指定的字节数组
     *
     */
    public static byte[] decryptBytes(byte[] btEncryptedData, byte[] key)
            throws COMException {
        // A key shorter than 16 bytes passes this check but makes SecretKeySpec throw
        // IllegalArgumentException, which is not wrapped; calls through crypt always pass 16
        // bytes.
        if (btEncryptedData == null || btEncryptedData.length == 0 || key == null || key.length == 0) {
            throw new COMException("Illegal Argument Exception");
        }
        // The input is the IV followed by the ciphertext, so it must be longer than 16 bytes; for
        // example, 48 bytes split into a 16-byte IV and 32 bytes of ciphertext.
        if (btEncryptedData.length <= 16) {
            throw new COMException("Encrypt bytes must contains random IV!");
        }

        byte[] btIv = new byte[16];
        byte[] btEData = new byte[btEncryptedData.length - 16];
        System.arraycopy(btEncryptedData, 0, btIv, 0, 16);
        System.arraycopy(btEncryptedData, 16, btEData, 0, btEncryptedData.length - 16);
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, 0, 16, "AES");
            IvParameterSpec iv1 = new IvParameterSpec(btIv);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv1);
            // A wrong key or damaged data usually fails here as BadPaddingException, which is
            // rethrown as COMException.
            byte[] btRet = cipher.doFinal(btEData);
            return btRet;
        } catch (NoSuchAlgorithmException ex) {
            throw new COMException(ex);
        } catch (NoSuchPaddingException ex) {
            throw new COMException(ex);
        } catch (InvalidKeyException ex) {
            throw new COMException(ex);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new COMException(ex);
        } catch (IllegalBlockSizeException ex) {
            throw new COMException(ex);
        } catch (BadPaddingException ex) {
            throw new COMException(ex);
        }
    }

    /**
     * 加密指定的字节数组
     *
     */
    public static byte[] encryptBytes(byte[] btPlainData, byte[] key)
            throws COMException {
        if (btPlainData == null || btPlainData.length == 0 || key == null || key.length == 0) {
            throw new COMException("Illegal Argument Exception");
        }

        Cipher cipher;

        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, 0, 16, "AES");
            // A new IV on each call means the same data encrypts to different bytes each time; it
            // is stored in front of the ciphertext so decryptBytes can split it off again.
            byte[] iv = SafeRandomUtils.getRandom(16);
            AlgorithmParameterSpec IvPSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvPSpec);
            byte[] btRet = cipher.doFinal(btPlainData);

            byte[] btIvResult = new byte[iv.length + btRet.length];
            System.arraycopy(iv, 0, btIvResult, 0, iv.length);
            System.arraycopy(btRet, 0, btIvResult, iv.length, btRet.length);

            return btIvResult;
        } catch (NoSuchAlgorithmException ex) {
            throw new COMException(ex);
        } catch (NoSuchPaddingException ex) {
            throw new COMException(ex);
        } catch (InvalidKeyException ex) {
            throw new COMException(ex);
        } catch (IllegalBlockSizeException ex) {
            throw new COMException(ex);
        } catch (BadPaddingException ex) {
            throw new COMException(ex);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new COMException(ex);
        }
    }

    /**
     * AES解密，HEX编码字符串转换为原文
     */
    public static String decrypt(String stEncryptedData, byte[] key) {
        if (StringUtils4.isEmpty(stEncryptedData) || key == null) {
            AppLog2.d(TAG, "Decrypt content or key is empty.");
            return stEncryptedData;
        }

        // 将encryptedData由十六进制字符串转换为byte[]
        byte[] btEncryptedData = AesEncrypter.hexToBytes(stEncryptedData);

        // hexToBytes reports null, odd-length or non-hex input as an empty array, which becomes
        // null here.
        if (CollectionUtils.isEmpty(btEncryptedData)) {
            return null;
        }

        try {
            // Mode 1 routes to decryptBytes; a COMException or decoding failure is logged and null
            // is returned.
            byte[] decryptedBytes = crypt(btEncryptedData, key, 0, 1);
            return CharsetUtils.bytesAsString(decryptedBytes);
        } catch (Exception ex) {
            AppLog2.e(TAG, "Failed to decrypt [{0}].", ex);
        }
        return null;
    }

    public static String bytesToHex(byte[] btData, int inLen) {
        StringBuffer stRet = new StringBuffer("");
        int iLen;
        String stTmp;
        if (btData == null) {
            AppLog2.w(TAG, "encrypt error,btData is null.");
            return null;
        }
        // inLen that is zero, negative or past the end converts the whole array. For example,
        // inLen 2 on {0x0A, -1, 0x10} gives "0AFF".
        if (inLen <= 0 || inLen > btData.length) {
            iLen = btData.length;
        } else {
            iLen = inLen;
        }
        for (int i = 0; i < iLen; i++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 gives "ff". A single digit
            // gets a leading zero (0x0A → "a" → "0a") before upper-casing.
            stTmp = Integer.toHexString(0xFF & btData[i]);
            if (stTmp.length() == 1) {
                stTmp = "0" + stTmp;
            }
            stTmp = StringUtils4.str2UpperCase(stTmp);
            stRet.append(stTmp);
        }
        return stRet.toString();
    }

    public static byte[] hexToBytes(String stData) {

        byte bt1;
        byte bt2;
        byte[] btDataOut;
        byte[] btDataIn;
        if (stData == null) {
            AppLog2.w(TAG, "decode error,stData is null.");
            return new byte[0];
        }
        if (stData.length() % 2 != 0) {
            AppLog2.w(TAG, "decode error,stData.length % 2 != 0.");
            return new byte[0];
        }
        // Upper-casing first lets lower-case digits pass the A–F check and the arithmetic below.
        stData = StringUtils4.str2UpperCase(stData);
        for (int i = 0; i < stData.length(); i++) {
            char ch = stData.charAt(i);
            boolean isHex = ('0' <= ch && ch <= '9') || ('A' <= ch && ch <= 'F');
            if (!isHex) {
                AppLog2.w(TAG, "decode error,stData is not HEX number.");
                return new byte[0];
            }
        }

        btDataOut = new byte[stData.length() / 2];
        btDataIn = new byte[2];
        int iIndex = 0;
        for (int i = 0; i < btDataOut.length; i++) {
            btDataIn[0] = (byte) stData.charAt(iIndex++);
            btDataIn[1] = (byte) stData.charAt(iIndex++);
            for (int j = 0; j < btDataIn.length; j++) {
                // ASCII 65–70 are 'A'–'F', and subtracting 55 gives 10–15; digits minus 48 give
                // 0–9. For "1F" this gives 1 and 15, so (1 << 4) | 15 = 31; "FF" gives 255, stored
                // as byte -1.
                bt1 = 65 <= btDataIn[j] && btDataIn[j] <= 70 ? (byte) 55 : (byte) 48;
                btDataIn[j] -= bt1;
            }
            bt2 = (byte) (btDataIn[0] << 4 | btDataIn[1]);
            btDataOut[i] = bt2;
        }
        return btDataOut;
    }

    /**
     * 加密或解密
     */
    public static byte[] crypt(byte[] btData, byte[] key, int len, int mode) throws COMException {
        byte[] btDataKey;
        int iLen;

        // len chooses how many key bytes to copy: zero, negative or longer than the key means all
        // of them, and any count above 16 is cut to 16. A 10-byte key fills positions 0–9, and the
        // rest of the 16-byte buffer stays zero.
        if (len <= 0 || len > key.length) {
            iLen = key.length;
        } else {
            iLen = len;
        }
        if (iLen > 16) {
            iLen = 16;
        }

        btDataKey = new byte[16];
        for (int i = 0; i < btDataKey.length; i++) {
            btDataKey[i] = 0;
        }
        for (int i = 0; i < iLen; i++) {
            btDataKey[i] = key[i];
        }

        // Only mode 0 encrypts; every other value, not just 1, decrypts.
        if (mode == 0) {
            return encryptBytes(btData, btDataKey);
        } else {
            return decryptBytes(btData, btDataKey);
        }
    }
}
