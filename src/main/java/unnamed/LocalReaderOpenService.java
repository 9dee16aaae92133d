/*
 * Local-bookshelf implementation of the reader-open service. The two search methods pass their
 * arguments and the caller's callback to the BookshelfDbManager singleton. getLatestOpenEbook
 * looks up the last opened ebook through LocalBookShelfUtil with a fixed key and returns it only
 * if its file still exists. The key strings are public constants, and this class reads none of
 * them. The class is abstract, so it is used through a subclass.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IReaderOpenService;

import java.io.File;
import java.util.List;

public abstract class LocalReaderOpenService implements IReaderOpenService {

    public static final String CHILD_LOCK_KEY = "child_lock";

    public static final String TAG = "Bookshelf_Local_ReaderOpenService";

    /**
     * 是否有缓存
     */
    public static final String HAS_CACHE_KEY = "has_cache";

    /**
     * 下载大小
     */
    public static final String DOWNLOAD_SIZE_KEY = "download_size";

    /**
     * 下载url
     */
    public static final String DOWNLOAD_URL_KEY = "download_url";

    /**
     * 下载起始时间戳
     */
    public static final String DOWNLOAD_START_TS_KEY = "download_start_ts";
    /** 是否可以启动使用引导*/
    public static final String CAN_START_READER_GUIDE_KEY = "can_start_reader_guide";

    /**
     * 书籍格式质量
     */
    public static final String BOOK_FORMAT_QUALITY_KEY = "bundle_key_book_format_quality";


    /**
     * 获取书架的书籍列表
     *
     * @param like     是否开启模糊匹配
     * @param key      模糊匹配关键字
     * @param count    查询条数
     * @param callback 查询回调
     */
    @Override
    public void fuzzySearch(final Boolean like, final String key, final int count,
                            BookshelfCallbacks.BookshelfListCallback callback) {
        // A blank key or a null callback ends the call here with only a warning, so the callback
        // is never invoked and the caller gets no result.
        if (StringUtils3.isBlank(key) || callback == null) {
            AppLog.w(TAG, "fuzzySearch key is blank or callback is null");
            return;
        }

        BookshelfDbManager.getInstance().queryBookByTitleOrArtistsLike(key, like, count, callback);
    }

    /**
     * 获取书架的书籍列表
     *
     * @param bookName        书名
     * @param bookAuthor      作者名
     * @param bookSourceTypes 书源类型
     * @param offset          查询开始索引
     * @param count           查询条数
     * @param callback        查询回调
     */
    @Override
    public void fuzzySearchBookShelf(final String bookName, final String bookAuthor,
                                     final List<String> bookSourceTypes, final int offset, final int count,
                                     BookshelfCallbacks.BookshelfListCallback callback) {
        // Unlike fuzzySearch, this method checks nothing, so blank names or a null callback go to
        // the database manager unchanged.
        BookshelfDbManager.getInstance().queryBookByTitleOrArtistsLike(bookName, bookAuthor, count, bookSourceTypes, offset, callback);
    }

    /**
     * 获取最新打开的电子书
     */
    @Override
    public BookOpenRequest getLatestOpenEbook() {
        String prefKey = "latest_open_ebook_key";
        String errorMsg;
        BookOpenRequest eBookEntity = LocalBookShelfUtil.getLatestOpenEbookWithSP(prefKey);
        if (eBookEntity == null) {
            errorMsg = "eBookEntity is null";
        } else if (!new File(eBookEntity.getPath()).exists()) {
            errorMsg = "ebook file not exist";
        } else {
            return eBookEntity;
        }
        // Both failure cases are logged and then return null, so callers must handle null.
        AppLog.w(TAG, errorMsg);
        return null;
    }

}
