package unnamed;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.v011.V011IfType;
import com.huawei.reader.content.api.IDownloadLogService;
import com.huawei.reader.http.bean.PlayInfo;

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

    /**
     * Reports that a download task fetches its content, once the play info gave its address: the
     * download-content interface of the content log (V016's for audio books, "2", else V011's),
     * with the address and pass type of the play info, through the download log service as
     * GetPlayInfoHandler's other log.
     *
     * @param entity   the download task
     * @param playInfo the play info obtained for it
     */
    public static void onReportDownloadWithPlayInfo(AudioDownloadInfo entity, PlayInfo playInfo) {
        if (entity == null || playInfo == null) {
            AppLog2.w(TAG, "onReportDownloadWithPlayInfo, entity or playInfo is null");
            return;
        }
        IDownloadLogService service = ComponentManager.getService(IDownloadLogService.class);
        if (service == null) {
            AppLog2.e(TAG, "onReportDownloadWithPlayInfo, downloadLogService is null");
            return;
        }
        String ifType = "2".equals(entity.getBookType()) ? InterfaceType.DOWNLOAD_CONTENT.getIfType()
                : V011IfType.DOWNLOAD_CONTENT.getIfType();
        ReadParams params = new ReadParams(entity.getAlbumId(), entity.getChapterId(), entity.getChapterTitle(), ifType);
        params.setBookName(entity.getAlbumName());
        params.setBookType(entity.getBookType());
        params.setCategoryType(entity.getCategoryType());
        params.setTheme(entity.getTheme());
        params.setFromType(entity.getFromType());
        params.setUrl(playInfo.getPlayUrl());
        if (playInfo.getPassType() != null) {
            params.setPassType(playInfo.getPassType());
        }
        service.sendDownloadLog(params);
    }

    /**
     * Hands the callback the ids of the books on the shelf; without the bookshelf service, null.
     */
    public static void queryBooksOnShelf(OnFinishCallback callback) {
        IBookshelfCommonService bookshelfService = ComponentManager.getService(IBookshelfCommonService.class);
        if (bookshelfService == null) {
            AppLog2.w(TAG, "queryBooksOnShelf, IBookshelfCommonService is null");
            callback.onFinish(null);
            return;
        }
        bookshelfService.getBookShelfAllBookId(callback);
    }
}
