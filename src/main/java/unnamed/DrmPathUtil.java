package unnamed;

/**
 * The DRM file paths of serialized books (DrmPathHelper gives them).
 */
public final class DrmPathUtil {
    private DrmPathUtil() {
    }

    public static String getSerializedEpubDrmExpandPath(int bookId, int chapterId) {
        return DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId);
    }
}
