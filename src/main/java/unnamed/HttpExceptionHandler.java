package unnamed;

/**
 * Returning true marks the exception as handled here.
 */
public interface HttpExceptionHandler {
    /**
     * 异常回调
     * @return true: 已处理
     */
    boolean onHttpException(BaseHttpRequest request,Throwable e);
}
