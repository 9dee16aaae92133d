package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import java.util.List;

/**
 * Download helpers shared by the download handlers.
 */
public final class DownloadCommonUtils {
    private static final String TAG = "User_DownloadCommonUtils";

    private DownloadCommonUtils() {
    }

    /**
     * Stores the source version of a book's ePub header file on its bookshelf entries, so that the
     * shelf knows which header the downloaded file holds.
     *
     * @param bookId        the book
     * @param sourceVersion the header file's source version
     */
    public static void updateEpubHeaderFileSourceVer(String bookId, long sourceVersion) {
        if (StringUtils.isEmpty(bookId)) {
            AppLog2.w(TAG, "updateEpubHeaderFileSourceVer, bookId is empty");
            return;
        }
        BookshelfDbManager.getInstance().queryBookshelfEntityIsInBookshelf(bookId,
                new BookshelfCallbacks2.BookshelfListCallback() {
                    @Override
                    public void onSuccess(List<BookshelfEntity> entities) {
                        if (entities == null) {
                            return;
                        }
                        for (BookshelfEntity entity : entities) {
                            if (entity != null && entity.getEpubHeaderFileSourceVer() != sourceVersion) {
                                entity.setEpubHeaderFileSourceVer(sourceVersion);
                                BookshelfDbManager.getInstance().updateBookshelfEntity(entity, null, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        AppLog2.w(TAG, "updateEpubHeaderFileSourceVer, query failed: " + message);
                    }
                });
    }
}
