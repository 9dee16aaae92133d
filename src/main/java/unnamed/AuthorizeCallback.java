package unnamed;

/**
 * Result of BookshelfHelper.authorize: the play right (and, for DRM books, the licence) was granted,
 * or it failed with one of the codes that authorize documents.
 */
public interface AuthorizeCallback {
    void onSuccess();

    void onFailed(int errorCode);
}
