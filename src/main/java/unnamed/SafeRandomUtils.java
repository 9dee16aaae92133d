package unnamed;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class SafeRandomUtils {

    public static final String LOG_TAG = "SafeRandom";

    // 配置随机数生成算法
    public static final String ALGORITHM = "SHA1PRNG";

    /**
     * 共享的安全随机数生成器
     */
    public static SecureRandom sharedRandom = getSecureRandom();

    /**
     * Lazily creates and caches the shared generator. It is not synchronized, so concurrent first
     * calls may each build one, and the last assignment wins.
     */
    public static SecureRandom getSecureRandom() {
        if (sharedRandom != null) {
            return sharedRandom;
        }
        // 建议使用 SecureRandom.getInstanceStrong() 来得到更安全的随机数生成器，但是只有Android 8 以上支持，所以API版本判断一下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getInstanceStrong needs API 26. Older devices, or devices without a strong
            // algorithm, use the default SecureRandom.
            try {
                sharedRandom = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                // 对于获取强随机数算法出现异常时，使用系统默认的算法来获取随机数。
                AppLog.w(LOG_TAG, "no such algorithm");
                sharedRandom = new SecureRandom();
            }
        } else {
            sharedRandom = new SecureRandom();
        }
        return sharedRandom;
    }

    /**
     * 生成安全的，长度为length的字节数组
     *
     * @param length 字节数组长度
     * @return 生成安全的随机数
     */
    public static byte[] getRandom(final int length) {
        // A negative length throws NegativeArraySizeException; zero gives an empty array.
        byte[] result = new byte[length];
        SecureRandom sr = getSecureRandom();
        sr.nextBytes(result);
        return result;
    }

    /**
     * Provides a {@link SecureRandom} instance for the specified algorithm.
     *
     * @param algorithm The algorithm name, e.g. SHA1PRNG
     * @return The {@link SecureRandom} instance
     * @throws NoSuchAlgorithmException if SecureRandom.getInstance(algorithm) fails
     */
    public static SecureRandom getRandomInstance(String algorithm) throws NoSuchAlgorithmException {
        return SecureRandom.getInstance(algorithm);
    }


    /**
     * 功能描述： 获取安全随机数并转换为16进制得到的字符串
     *
     * @param length 随机数长度
     * @return SecureRandom随机数
     */
    public static String getRandomString(final int length) {
        // length counts random bytes, not characters of the hex result.
        byte[] ivBytes = getRandom(length);
        return StringUtils.bytesToHexString(ivBytes);
    }

    public static Double nextDouble() {
        return getSecureRandom().nextDouble();
    }

    public static int nextInt(int bound) {
        try {
            // A bound of zero or less makes nextInt throw. That is logged and 0 is returned, so
            // callers cannot tell it from a real 0.
            return getSecureRandom().nextInt(bound);
        } catch (IllegalArgumentException e) {
            AppLog.e(LOG_TAG, "nextInt exception bound=" + bound);
        }
        return 0;
    }
}
