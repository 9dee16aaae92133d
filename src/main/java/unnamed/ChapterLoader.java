package unnamed;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * Loads the chapter list of a book (from the local chapter store or the server) and hands it to a
 * {@link ChapterLoadListener}. The static methods start a chapter query and return its handle.
 *
 * @param <E> the query event
 * @param <R> the answer
 */
public interface ChapterLoader<E, R> {

    /**
     * Error code of an answer without chapters.
     */
    String ERROR_CONTENT_EMPTY = "40020717";

    /**
     * The same code, under the name some loaders use.
     */
    String ERROR_CODE_CONTENT_EMPTY = ERROR_CONTENT_EMPTY;

    /**
     * @param event the query
     * @param callback hears the chapters or the error
     * @param flag true to ask the server even when chapters are stored (forceRefresh / new task)
     */
    void loadChapterInfo(E event, ChapterLoadListener<E, R> callback, boolean flag);

    /**
     * Hears the outcome of a chapter query.
     */
    interface ChapterLoadListener<E, R> {
        void onLoadCallback(E event, R response);

        void onLoadError(E event, String errorCode, String errorMsg);
    }

    /**
     * Queries chapters of a book.
     *
     * @return the handle that cancels the query
     */
    static CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> getChapters(
            GetBookChaptersEvent event, InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> listener) {
        return (CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>>)
                ChapterLoader2.getChapters(event, listener);
    }

    /**
     * Queries all chapters of a book in ascending order.
     *
     * @return the handle that cancels the query
     */
    static Cancelable2 getAllChapters(String bookId, String spId, int retryCount,
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> listener) {
        return ChapterLoader2.getAllChapters(bookId, spId, retryCount, listener);
    }
}
