package unnamed;

/**
 *  写日志的接口
 */
public interface ThrowableLogger {
    // Throwable 封装了错误信息的实例
    void log(String tag, Throwable t);
}
