package unnamed;

/**
 * Answer of a cached-or-requested value (ReaderInterfaceCacheUtil, VipStatusManager): the value, or
 * the error code of the failed request.
 *
 * @param <T> the value
 */
public interface RequestCallback4<T> {
    void onComplete(T result);

    void onError(String errorCode);
}
