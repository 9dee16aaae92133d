package unnamed;

/**
 * Which book's cached detail to drop after it changed on the server (its old and new update times):
 * the {@link BookCacheParams} that BookInfoOperateUtils.resetBookInfoCache takes.
 */
public class BookUpdateInfo extends BookCacheParams {
}
