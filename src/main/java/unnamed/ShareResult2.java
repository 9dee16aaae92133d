package unnamed;

/**
 * 分享结果
 *
 */
public enum ShareResult2 {

    /**
     * 分享成功
     */
    SHARE_SUCCESS("0"),

    /**
     * 分享失败
     */
    SHARE_FAILED("-1"),

    /**
     * 取消分享
     */
    SHARE_CANCEL("1");

    /**
     * Each constant keeps a fixed string code, set once in the constructor.
     */
    private String resultCode;

    /**
     * 构造函数
     *
     * @param resultCode 分享结果码
     */
    ShareResult2(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * 获取分享结果码
     *
     * @return 分享结果码
     */
    public String getResultCode() {
        return this.resultCode;
    }
}
