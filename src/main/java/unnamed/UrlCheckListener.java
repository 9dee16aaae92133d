package unnamed;

/**
 * 
 * 地址校验监听器
 * 
 */
public interface UrlCheckListener {
    /**
     * 校验出错时的回调方法
     *
     * @param url 校验出错的地址
     * @param errorType 校验的错误类型
     */
    void onCheckError(String url, CheckErrorType errorType);

    // 地址校验错误类型
    enum CheckErrorType {
        // http类型的地址
        HTTP_URL,
        // 不在白名单内的地址
        URL_NOT_IN_WHITE_LIST,
        // 其他错误
        OTHER
    }
}
