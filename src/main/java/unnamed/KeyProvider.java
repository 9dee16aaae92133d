package unnamed;

/**
 * 密钥提供Provider
 *
 */
public final class KeyProvider {

    /**
     * 获取默认密钥
     *
     * @return 密钥
     */
    public static byte[] getKey() {
        // All methods delegate to AesKeyUtil and add no checks or state of their own.
        return AesKeyUtil.getDefaultKey();
    }

    /**
     * 获取指定密钥
     *
     * @param customKey 加密密钥
     * @param salt      Salt
     * @return 密钥
     */
    public static byte[] getCustomKey(String customKey, String salt) {
        return AesKeyUtil.encryptData(customKey, salt);
    }

    /**
     * 加密并重置key存储
     *
     * @param customKey       自定义存储密钥
     * @param checkDefaultKey 用户校验默认密钥
     * @return 密钥
     */
    public static byte[] getKey(int sdkMode, String checkDefaultKey, int keyLocation, String customKey) {
        // Unlike the no-argument getKey(), this overload also resets the key storage for the given
        // mode and location.
        return AesKeyUtil.encryptAndReset(sdkMode, checkDefaultKey, keyLocation, customKey);
    }
}
