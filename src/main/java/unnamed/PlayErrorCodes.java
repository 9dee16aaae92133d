package unnamed;

/**
 * 播放相关错误码常量及重试判断
 * <p>
 * 使用示例：
 * if (PlayErrorCodes.shouldRetryPlayInfo("900000")) {
 * // 触发重试能力
 * }
 */
public class PlayErrorCodes extends NetworkUtils3 {

    /**
     * HTTP 404 错误码
     */
    public static final int HTTP_NOT_FOUND = 404;

    /**
     * 播放信息请求错误码：900000
     * 遇到该错误码时应触发重试
     */
    public static final String RETRY_PLAY_INFO_CODE = "900000";

    public static final int ERROR_CODE_1 = 70090101;
    public static final int ERROR_CODE_2 = 70090102;
    public static final int ERROR_CODE_3 = 70090103;
    public static final int ERROR_CODE_4 = 70090104;
    public static final int ERROR_CODE_5 = 70090105;
    public static final int ERROR_CODE_6 = 70090106;
    public static final int ERROR_CODE_7 = 70090107;
    public static final int ERROR_CODE_8 = 70090108;

    /**
     * 无效错误码：-1
     */
    public static final int INVALID_CODE = -1;

    /**
     * QT 参数获取需重试的错误码：0
     */
    public static final int RETRY_QT_PARAM_CODE = 0;

    /**
     * 判断是否应该触发播放信息请求重试
     *
     * @param code 错误码字符串
     * @return true 表示应该重试，false 表示不应重试
     */
    public static boolean shouldRetryPlayInfo(String code) {
        // The constant is compared first, so a null code returns false.
        return RETRY_PLAY_INFO_CODE.equals(code);
    }
    /**
     * 判断是否应该触发 QT 参数获取重试
     *
     * @param code 错误码整数
     * @return true 表示应该重试，false 表示不应重试
     */
    public static boolean shouldRetryGetQTParam(int code) {
        // Only 0 triggers a retry, the same value as RETRY_QT_PARAM_CODE.
        return code == 0;
    }
}
