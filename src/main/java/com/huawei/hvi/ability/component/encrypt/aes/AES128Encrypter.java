/*
 * Encrypts and decrypts strings and byte arrays with AES-128 in CBC mode with PKCS5 padding,
 * putting a fresh random IV in front of each ciphertext. The string methods turn text into bytes
 * and fit the key to 16 bytes through encodeAnddecode. They then run the byte-level encrypt or
 * decrypt and exchange the result as uppercase hex via encodeHEX and decodeHEX. The byte methods
 * wrap JCE failures in COMException, while the string methods catch any exception, log it and
 * return null. init only passes a key package on to KeyGen.
 */
package com.huawei.hvi.ability.component.encrypt.aes;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CharsetUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用AES128算法加密和解密
 */
public final class AES128Encrypter {
    public static final String TAG = "AES128Encrypter";
    /**
     * Masks a signed byte to 0..255 before hex formatting, so byte -1 becomes 255 and prints as FF
     * rather than as a negative value.
     */
    public static final int MASK = 0xff;
    public static final int SHIFT_4 = 4;
    public static final int AES_IV_LEN = 16;
    public static final int AES_128_KEY_LEN = 16;
    /**
     * Subtracted from a digit character in decodeHEX: '7' (0x37) minus 0x30 gives 7.
     */
    public static final int EXCLUDE_AF = 0x30;
    /**
     * Subtracted from a letter A to F in decodeHEX: 'C' (0x43) minus 0x37 gives 12.
     */
    public static final int INCLUED_AF = 0x37;
    public static final String ALGORITHM_CBC = "AES/CBC/PKCS5Padding";

    /**
     * 初始化 Key包
     *
     * @param str key 包
     */
    public static void init(byte[] str) {
        KeyGen.init(str);
    }

    /**
     * 加密
     *
     * @param content 明文字符
     * @param key     key 包
     * @return 密文
     */
    public static String encrypt(String content, byte[] key) {
        // Null or whitespace-only input is returned as given, not as null, so a blank value passes
        // through unencrypted.
        if (content == null || key == null || TextUtils.isEmpty(content.trim())) {
            Logger.d(TAG, "Encrypt data or key is null or content is ' '..");
            return content;
        }

        byte[] btContent = CharsetUtils.stringAsBytes(content);
        // An empty byte conversion returns null, unlike the pass-through above.
        if (CollectionUtils.isEmpty(btContent)) {
            Logger.w(TAG, "Encrypt data is empty.");
            return null;
        }

        try {
            // Length 0 makes encodeAnddecode use the whole key, capped at 16 bytes, and mode 0
            // selects encryption. The result is the 16-byte IV plus the ciphertext: 5 bytes of
            // text pad to one 16-byte block, giving 32 bytes and 64 hex characters.
            byte[] btTemp = encodeAnddecode(btContent, key, 0, 0);
            return encodeHEX(btTemp, 0);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to encode content [{0}].", e);
            return null;
        }
    }

    /**
     * 解密
     *
     * @param content 密文
     * @param key     key
     * @return 明文
     */
    public static String decrypt(String content, byte[] key) {
        // Empty content or a null key is returned as given.
        if (StringUtils.isEmpty(content) || (key == null)) {
            Logger.d(TAG, "Decrypt content or key is empty.");
            return content;
        }

        // decodeHEX yields an empty array for odd-length or non-hex text, which becomes null here.
        byte[] btContent = decodeHEX(content);
        if (CollectionUtils.isEmpty(btContent)) {
            return null;
        }
        try {
            // Mode 1 selects decryption; any failure, including a wrong key surfacing as a padding
            // error, is logged and returns null.
            byte[] btTemp = encodeAnddecode(btContent, key, 0, 1);
            return CharsetUtils.bytesAsString(btTemp);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to decrypt [{0}].", e);
            return null;
        }
    }

    /**
     * Fits the key to exactly 16 bytes and dispatches on iMod: 0 encrypts and any other value
     * decrypts. iLength limits how many key bytes are used; zero, a negative value or one beyond
     * key.length means the whole key, and the count is capped at 16. A 10-byte key copies 10 bytes
     * and leaves bytes 10 to 15 zero, while a 24-byte key keeps only its first 16. A null key
     * throws NullPointerException at key.length.
     */
    public static byte[] encodeAnddecode(byte[] btContent, byte[] key, int iLength, int iMod)
            throws COMException {
        byte[] btTemp;
        int iContentLen = iLength;

        if (iLength <= 0 || iLength > key.length) {
            iContentLen = key.length;
        }
        if (iContentLen > AES_128_KEY_LEN) {
            iContentLen = AES_128_KEY_LEN;
        }
        byte[] newKey = new byte[AES_128_KEY_LEN];
        for (int i = 0; i < AES_128_KEY_LEN; i++) {
            newKey[i] = 0;
        }
        for (int i = 0; i < iContentLen; i++) {
            newKey[i] = key[i];
        }
        if (iMod == 0) {
            btTemp = encrypt(btContent, newKey);
        } else {
            btTemp = decrypt(btContent, newKey);
        }
        return btTemp;
    }

    /**
     * 将byte 数组转为16进制的String数组
     *
     * @param btData 数据
     * @param iLength 转换长度
     * @return 16进制字符串
     */
    public static String encodeHEX(byte[] btData, int iLength) {
        // Converts the first iLength bytes to uppercase hex, two characters per byte; an iLength
        // of zero or less, or one larger than the array, converts the whole array. Null input logs
        // and returns null, and an empty array gives an empty string. Example: {0x0A, -1} gives
        // "0AFF".
        String dlt = "";
        StringBuffer sb = new StringBuffer(dlt);
        int iContentLen = 0;

        if (btData == null) {
            Logger.w(TAG, "encrypt error,btData is null.");
            return null;
        }
        if (iLength <= 0 || iLength > btData.length) {
            iContentLen = btData.length;
        } else {
            iContentLen = iLength;
        }
        String m = null;
        int n = 0;
        for (int i = 0; i < iContentLen; i++) {
            n = btData[i] & MASK;
            m = Integer.toHexString(n);
            // toHexString drops the leading zero below 16, so 10 becomes "a" and is padded to "0a"
            // before upper-casing.
            if (m.length() == 1) {
                m = "0" + m;
            }
            m = StringUtils.str2UpperCase(m);
            sb.append(m);
        }
        dlt = sb.toString();
        return dlt;
    }

    /**
     * 将16进制的String 数组转为二进制的byte数组
     *
     * @param stData 16进制字符串
     * @return 字节数组
     */
    public static byte[] decodeHEX(String stData) {
        // Inverts encodeHEX and accepts either letter case, because the text is upper-cased first.
        // Null, odd-length or non-hex input logs a warning and returns an empty array, never null.
        // The whole string is checked before any byte is built.
        int k = 0;
        if (stData == null) {
            Logger.w(TAG, "decode error,stData is null.");
            return new byte[k];
        }
        int iLength = stData.length();
        if (iLength % 2 != 0) {
            Logger.w(TAG, "decode error,stData.length % 2 != 0.");
            return new byte[k];
        }
        String hex = StringUtils.str2UpperCase(stData);
        for (int i = 0; i < iLength; i++) {
            char a = hex.charAt(i);
            if (((a < '0') || (a > '9')) && ((a < 'A') || (a > 'F'))) {
                Logger.w(TAG, "decode error,stData is not HEX number.");
                return new byte[k];
            }
        }
        int iContentLen = iLength / 2;
        byte[] btData = new byte[iContentLen];
        byte[] btTemp = new byte[2];
        int iIndex = 0;

        for (int i = 0; i < iContentLen; i++) {
            btTemp[0] = (byte) hex.charAt(iIndex++);
            btTemp[1] = (byte) hex.charAt(iIndex++);
            for (int j = 0; j < 2; j++) {
                // Letters use the 0x37 offset and digits the 0x30 offset, so each character
                // becomes its 4-bit value.
                if (('A' <= btTemp[j]) && (btTemp[j] <= 'F')) {
                    k = INCLUED_AF;
                } else {
                    k = EXCLUDE_AF;
                }
                btTemp[j] = (byte) (btTemp[j] - k);
            }
            // The high nibble is shifted left four bits and ORed with the low one: "A5" gives 10
            // << 4 | 5 = 0xA5.
            btData[i] = (byte) ((btTemp[0] << SHIFT_4) | btTemp[1]);
        }
        return btData;
    }

    // 返回数据前16个字节是随机IV，之后是加密后的数据
    public static byte[] encrypt(byte[] clear, byte[] key) throws COMException {
        // Each call draws a new IV from KeyGen.genRand, so equal plaintexts give different output.
        // Only the first 16 key bytes are used, and a shorter key makes the SecretKeySpec
        // constructor throw IllegalArgumentException, which is not caught here. Null or empty
        // input or key throws COMException.
        Cipher cipher = null;
        SecretKeySpec skeySpec = null;
        String algorithm = "AES";

        if (clear == null || clear.length == 0 || key == null || key.length == 0) {
            throw new COMException("Illegal Argument Exception");
        }

        try {
            skeySpec = new SecretKeySpec(key, 0, AES_128_KEY_LEN, algorithm);
            cipher = Cipher.getInstance(ALGORITHM_CBC);
            byte[] iv = KeyGen.genRand(AES_IV_LEN);
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
            byte[] encrypted = cipher.doFinal(clear);

            // decrypt reads the IV back from these same first 16 bytes, so the two methods must
            // keep this layout.
            byte[] finalData = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, finalData, 0, iv.length);
            System.arraycopy(encrypted, 0, finalData, iv.length, encrypted.length);

            return finalData;
        } catch (NoSuchAlgorithmException e) {
            throw new COMException(e);
        } catch (NoSuchPaddingException e) {
            throw new COMException(e);
        } catch (InvalidKeyException e) {
            throw new COMException(e);
        } catch (IllegalBlockSizeException e) {
            throw new COMException(e);
        } catch (BadPaddingException e) {
            throw new COMException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new COMException(e);
        }
    }

    // bytes前16个字节是一个随机数 然后是加密后的数据
    public static byte[] decrypt(byte[] bytes, byte[] key) throws COMException {
        // Input must be longer than 16 bytes, because exactly 16 would leave no ciphertext. The
        // remainder must be a multiple of 16, or doFinal throws IllegalBlockSizeException, which
        // is wrapped as COMException.
        Cipher cipher = null;
        SecretKeySpec skeySpec = null;
        String algorithm = "AES";
        int offset = 0;

        if (bytes == null || bytes.length == 0 || key == null || key.length == 0) {
            throw new COMException("Illegal Argument Exception");
        }
        if (bytes.length <= AES_IV_LEN) {
            throw new COMException("Encrypt bytes must contains random IV!");
        }

        byte[] iv = new byte[AES_IV_LEN];
        byte[] encryptBytes = new byte[bytes.length - AES_IV_LEN];
        System.arraycopy(bytes, 0, iv, 0, AES_IV_LEN);
        System.arraycopy(bytes, AES_IV_LEN, encryptBytes, 0, bytes.length - AES_IV_LEN);

        try {
            cipher = Cipher.getInstance(ALGORITHM_CBC);
            skeySpec = new SecretKeySpec(key, offset, AES_128_KEY_LEN, algorithm);
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
            byte[] clear = cipher.doFinal(encryptBytes);
            return clear;
        } catch (NoSuchAlgorithmException e) {
            throw new COMException(e);
        } catch (NoSuchPaddingException e) {
            throw new COMException(e);
        } catch (InvalidKeyException e) {
            throw new COMException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new COMException(e);
        } catch (IllegalBlockSizeException e) {
            throw new COMException(e);
        } catch (BadPaddingException e) {
            throw new COMException(e);
        }
    }
}
