/*
 * Assembles a process-wide key string once, computes HMAC-SHA256 digests encoded as hex or Base64,
 * and produces random bytes. The key is built from the first eight entries of an integer array
 * resource, turned into hex, followed by a part supplied by `BuildTypeConfig`. `init` or
 * `initAesKey` must run before `getAesKey` returns anything but null. `aesKey` is a public mutable
 * static, so every caller in the process sees the same value. The HMAC and random helpers are
 * independent of the key and report failures through their return values, not through exceptions.
 */
package com.huawei.reader.utils.encrypt;

import android.os.Build;

import com.huawei.hvi.ability.component.encrypt.Base64Codec;
import com.huawei.hvi.ability.component.encrypt.HexEncoder;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CharsetUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.utils.R;
import com.huawei.reader.utils.system.BuildTypeConfig;
import com.huawei.secure.android.common.util.HexUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HREncryptUtils {

    private static final String TAG = "ReaderUtils_HREncryptUtils";

    /**
     * 秘钥Key，用于加解密
     */
    public static String aesKey;

    /**
     * 初始化秘钥Key
     */
    public static void initAesKey() {
        // Any non-blank value is kept, including one assigned directly to the public field, so the
        // key is assembled at most once in that case.
        if (!StringUtils.isBlank(aesKey)) {
            return;
        }

        // The result is the hex form of the resource prefix concatenated with the build-specific
        // part.
        aesKey = loadKeyPrefix() + BuildTypeConfig.getOtherKeyPart();
    }

    /**
     * 加载Key前缀部分
     */
    public static String loadKeyPrefix() {
        int[] arraySource = ResUtils.getIntegerArray(R.array.secure_random);

        // `copyOfRange` always yields exactly eight elements; a source shorter than eight is
        // padded with zeros.
        arraySource = Arrays.copyOfRange(arraySource, 0, 8);

        byte[] result = new byte[arraySource.length];
        for (int i = 0; i < arraySource.length; i++) {
            // The cast keeps only the low 8 bits of each int, so values above 127 wrap to negative
            // bytes.
            result[i] = (byte) arraySource[i];
        }

        return HexUtil.byteArray2HexStr(result);
    }

    /****************************************hmac对称加解密 begin****************************************/
    /**
     * 使用HMAC_SHA256算法进行加解密
     *
     * @param ciphertext 待加密的明文内容
     * @param iKey       加密密钥
     * @param isHex      是否用Hex编码
     * @return 加密后的密文字符串
     */
    public static String hmacSHA256Encrypt(String ciphertext, byte[] iKey, boolean isHex) {
        // Blank text or an empty key returns the input unchanged. The algorithm and key failure
        // paths below do the same, so callers cannot tell a digest from a pass-through by type
        // alone.
        if (StringUtils.isBlank(ciphertext) || CollectionUtils.isEmpty(iKey)) {
            return ciphertext;
        }
        byte[] textBytes = CharsetUtils.stringAsBytes(ciphertext);
        byte[] result;
        try {
            // A new `Mac` is created on every call, so concurrent callers share no digest state.
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec signingKey = new SecretKeySpec(iKey, "HmacSHA256");
            mac.init(signingKey);

            // HMAC-SHA256 always yields 32 bytes: 64 characters in hex, or 44 in padded Base64.
            byte[] rawMac = mac.doFinal(textBytes);

            if (isHex) {
                result = new HexEncoder().encode(rawMac);
            } else {
                result = new Base64Codec().encode(rawMac);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "hmacSHA256Encrypt NoSuchAlgorithmException");
            return ciphertext;
        } catch (InvalidKeyException e) {
            Logger.e(TAG, "hmacSHA256Encrypt InvalidKeyException");
            return ciphertext;
        }

        String encodeStr = CharsetUtils.bytesAsString(result);

        // If converting the encoded bytes to a string gives null, the original input is returned
        // instead.
        return encodeStr != null ? encodeStr : ciphertext;
    }
    /****************************************hmac对称加解密 end****************************************/

    /******************************************密钥生成 begin******************************************/

    /**
     * 生成随机数
     *
     * @param length 随机数长度
     * @return 生成随机数
     */
    public static byte[] genSecureRandomBytes(int length) {
        // Any failure returns an empty array, so callers must check the length. A negative
        // `length`, for example, throws inside the try and ends here.
        try {
            SecureRandom secureRandom = getSecureRandom();

            byte[] seed = new byte[length];

            secureRandom.nextBytes(seed);

            return seed;
        } catch (Exception e) {
            Logger.e(TAG, "generate secure random bytes array error ", e);
        }
        return new byte[0];
    }

    public static SecureRandom getSecureRandom() {
        // Below API 26 the default `SecureRandom` is used. From API 26 the strong instance is
        // preferred, falling back to the default when no strong algorithm is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new SecureRandom();
        }
        try {
            return SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "getSecureRandom, no algorithm is available", e);
            return new SecureRandom();
        }
    }

    /****************************************密钥生成 end******************************************/

    public static void init() {
        // Only delegates, so repeated calls keep the first key.
        initAesKey();
    }

    /**
     * Null until `init` or `initAesKey` has run.
     */
    public static String getAesKey() {
        return aesKey;
    }

}
