package unnamed;

/**
 * Generic callback that receives either a result value or an error code with its message.
 */
public interface ResultCallback9<T> {
    void onResult(T t);

    void onException(int errorCode, String errorInfo);
}
