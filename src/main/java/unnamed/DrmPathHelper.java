package unnamed;

import com.torbedor.iReader.app.PATH;

/**
 * Where the DRM files of a book lie: the token as the server sent it (".tk") and the expanded
 * licence that the reader opens (".drm"), per book or per chapter, in the DRM folder; those of a
 * serialized (chapter by chapter) book beside its chapters.
 */
public final class DrmPathHelper {
    private static final String TOKEN_SUFFIX = ".tk";

    private static final String EXPAND_SUFFIX = ".drm";

    private DrmPathHelper() {
    }

    public static String getDRMTokenDownloadPath(int bookId) {
        return PATH.getDRMDir() + bookId + TOKEN_SUFFIX;
    }

    public static String getDRMTokenDownloadPath(int bookId, int chapterId) {
        return PATH.getDRMDir() + bookId + "_" + chapterId + TOKEN_SUFFIX;
    }

    public static String getDRMExpandDownloadPath(int bookId) {
        return PATH.getDRMDir() + bookId + EXPAND_SUFFIX;
    }

    public static String getDRMExpandDownloadPath(int bookId, int chapterId) {
        return PATH.getDRMDir() + bookId + "_" + chapterId + EXPAND_SUFFIX;
    }

    public static String getSerializedEpubDrmPath(int bookId, int chapterId) {
        return PATH.getSerializedEpubBookDir(bookId) + chapterId + TOKEN_SUFFIX;
    }

    public static String getSerializedEpubDrmExpandPath(int bookId, int chapterId) {
        return PATH.getSerializedEpubBookDir(bookId) + chapterId + EXPAND_SUFFIX;
    }
}
