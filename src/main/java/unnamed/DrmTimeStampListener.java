package unnamed;

/**
 * Result of the DRM time-stamp request: the server's answer, or the error (null without network).
 */
public interface DrmTimeStampListener {
    void onComplete(String data);

    void onError(String error);
}
