package unnamed;

/**
 * 异常监听器，将业务异常抛出。
 */
public interface InterceptExceptionListener
{
    /**
     * 抛出业务异常
     * 
     * @param e
     *            异常信息
     */
    void throwInterceptException(Exception e);
}
