package unnamed;

/**
 * Told by BeInfoLoader when a BeInfo request has finished: onComplete once the BeInfo is stored,
 * onError with the error code otherwise.
 */
public interface InfoLoaderCallback {
    void onComplete();

    void onError(String errorCode);
}
