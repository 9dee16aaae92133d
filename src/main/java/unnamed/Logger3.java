/*
 * Logging contract with debug, error, info and warn levels, each taking a tag and a message
 * object, with overloads that add a throwable, a force flag, or both. Debug never takes a
 * throwable, while error and warn also accept a throwable without any message. What the force flag
 * changes is left to the implementation.
 */
package unnamed;

/**
 * 日志接口
 */
public interface Logger3 {

    void     debug(String tag, Object message);
    void     debug(String tag, Object message, boolean force);

    void     error(String tag, Object message);
    void     error(String tag, Object message, Throwable throwable);
    void     error(String tag, Object message, Throwable throwable, boolean force);
    void     error(String tag, Object message, boolean force);
    void     error(String tag, Throwable throwable);
    void     error(String tag, Throwable throwable, boolean force);

    void     info(String tag, Object message);
    void     info(String tag, Object message, Throwable throwable);
    void     info(String tag, Object message, Throwable throwable, boolean force);
    void     info(String tag, Object message, boolean force);

    void     warn(String tag, Object message);
    void     warn(String tag, Object message, Throwable throwable);
    void     warn(String tag, Object message, Throwable throwable, boolean force);
    void     warn(String tag, Object message, boolean force);
    void     warn(String tag, Throwable throwable);
    void     warn(String tag, Throwable throwable, boolean force);

}
