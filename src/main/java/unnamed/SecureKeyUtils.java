/*
 * Manages two AES keys plus small crypto helpers; init must run before getAesKey or getOldAesKey,
 * which otherwise return null. init builds the legacy key from a resource-derived hex prefix plus
 * AdvertManager.getOtherKeyPart. It loads the current key from shared preferences, where the key
 * is stored encrypted under RootKeyHolder's root key. If nothing usable decrypts, a new random
 * 16-byte key is generated, hex-encoded and saved. gcmCompactDecrypt falls back from the given key
 * to the legacy key, and the random and HMAC helpers return fallback values instead of throwing.
 */
package unnamed;

import android.os.Build;

import com.huawei.hvi.ability.component.encrypt.Base64Codec;
import com.huawei.hvi.ability.component.encrypt.HexEncoder;
import com.huawei.reader.hrcommon.R;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import com.huawei.reader.utils.base.CollectionUtils;

public final class SecureKeyUtils {
    public static String oldAesKey;
    public static String aesKey;

    /**
     * 初始化各种Key
     */
    public static void init() {
        initKeys();
    }

    /**
     * 生成密钥Key
     *
     * @return Key
     */
    public static String generateKeyPrefix() {
        int[] keyInt = ResUtils.getIntegerArray(R.array.secure_random);
        // Only the first eight resource values are used; copyOfRange pads with zeros if the array
        // is shorter.
        keyInt = Arrays.copyOfRange(keyInt, 0, 8);
        byte[] keyByte = new byte[keyInt.length];
        for (int i = 0; i < keyInt.length; i++) {
            // The cast keeps the low 8 bits of each int, e.g. 200 becomes -56.
            keyByte[i] = (byte) keyInt[i];
        }
        return HexUtil2.toHex(keyByte);
    }

    public static void initKeys() {
        // The legacy key is built once and reused by later init calls while the static field holds
        // it.
        if (StringUtils4.isBlank(oldAesKey)) {
            oldAesKey = generateKeyPrefix() + AdvertManager.getOtherKeyPart();
        }
        RootKeyHolder rootKeyHolder = RootKeyHolder.getInstance();
        aesKey = AesGcm.decrypt(SpUtils.getString("utils_sp", "encryptAesKey"),
                rootKeyHolder.getRootKey());
        // An empty result is replaced by a new key, and the stored value is overwritten, so later
        // init calls load that new key.
        if (StringUtils4.isEmpty(aesKey)) {
            // 16 random bytes give a 32-character hex key.
            aesKey = HexUtil2.toHex(genSecureRandomBytes(16));
            SpUtils.put("utils_sp", "encryptAesKey",
                    AesGcm.encrypt(aesKey, rootKeyHolder.getRootKey()));
        }
    }

    /**
     * 获取AES Key
     *
     * @return String
     */
    public static String getAesKey() {
        return aesKey;
    }

    /**
     * 获取AES Key（老版本），已废弃
     *
     * @return String
     */
    @Deprecated
    public static String getOldAesKey() {
        return oldAesKey;
    }

    /**
     * 老版本加密方式（AesGcm之compact加密方式）的兼容解密
     *
     * @param hash hash
     * @param key  key
     */
    @Deprecated
    public static String gcmCompactDecrypt(String hash, String key) {
        String str = AesGcm.decrypt(hash, key);
        if (StringUtils4.isEmpty(str)) {
            AppLog2.info3("ReaderUtils_HREncryptUtils", "gcmCompactDecrypt: compact decrypt!");
            // 走到此处，表示原加密方式（AesGcm的compact）。
            str = AesGcm.decrypt(hash, getOldAesKey());
        }
        return str;
    }

    /**
     * 生成安全随机字节数组
     *
     * @param length 生成位数
     * @return 安全随机字节数组
     */
    public static byte[] genSecureRandomBytes(int length) {
        try {
            SecureRandom secureRandom = getSecureRandom();
            byte[] randomBytes = new byte[length];
            secureRandom.nextBytes(randomBytes);
            return randomBytes;
        } catch (Exception e) {
            AppLog2.error3("ReaderUtils_HREncryptUtils", "generate secure random bytes array error", e);
            // On failure the caller gets an empty array rather than one of the requested length.
            return new byte[0];
        }
    }

    /**
     * 获取一个密码学安全的随机数生成器（CSPRNG）
     *
     * @return SecureRandom对象
     */
    public static SecureRandom getSecureRandom() {
        SecureRandom result;
        try {
            if (Build.VERSION.SDK_INT < 26) {
                // API < 26 使用 SHA1PRNG 算法
                result = SecureRandom.getInstance("SHA1PRNG");
            } else {
                // API >= 26 直接使用 getInstanceStrong()
                result = SecureRandom.getInstanceStrong();
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            AppLog2.error3("ReaderUtils_HREncryptUtils", "getSecureRandom, no algorithm is available", e);
            // A default SecureRandom is returned when the requested algorithm is unavailable, so
            // callers always get a generator.
            return new SecureRandom();
        }
    }

    /**
     * hmacSHA256Encrypt
     *
     * @param param     param
     * @param key       key
     * @param toBase64Str toBase64Str
     * @return String
     */
    public static String hmacSHA256Encrypt(String param, byte[] key, boolean toBase64Str) {
        // Blank input or an empty key returns param unchanged, as do the algorithm and key errors
        // caught below.
        if (StringUtils4.isBlank(param) || CollectionUtils.isEmpty(key)) {
            return param;
        }
        byte[] rawHmac;
        byte[] input = CharsetUtils.stringAsBytes(param);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA256");
            mac.init(secretKeySpec);
            rawHmac = mac.doFinal(input);
            // HMAC-SHA256 yields 32 bytes, which become 44 Base64 characters or 64 hex characters.
            if (toBase64Str) {
                rawHmac = new Base64Codec().encode(rawHmac);
            } else {
                rawHmac = new HexEncoder().encode(rawHmac);
            }
        }
        catch (NoSuchAlgorithmException e) {
            AppLog2.error3("ReaderUtils_HREncryptUtils", "hmacSHA256Encrypt NoSuchAlgorithmException", e);
            return param;
        }catch (InvalidKeyException e) {
            AppLog2.error3("ReaderUtils_HREncryptUtils", "hmacSHA256Encrypt InvalidKeyException", e);
            return param;
        }

        String result = CharsetUtils.bytesAsString(rawHmac);
        if (result != null) {
            return result;
        }
        // Reached only when the byte-to-string conversion gives null; the input is then returned.
        return param;
    }
}
