package unnamed;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * The chapter-page loader that ChapterLoader2 calls: hands each load to ChapterInfoLoader2 (chapter cache first, or
 * the service). The flags follow ChapterLoader2's parameter names: needLocalFirst reads the cache first, forceRefresh
 * goes to the request, a page step above 0 sets the page size.
 */
public final class BookChaptersLoader {
    private static final BookChaptersLoader INSTANCE = new BookChaptersLoader();

    private final ChapterInfoLoader2 loader = new ChapterInfoLoader2();

    private BookChaptersLoader() {
    }

    public static BookChaptersLoader getInstance() {
        return INSTANCE;
    }

    public void loadChapterInfo(GetBookChaptersEvent event,
        ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback, boolean forceRefresh) {
        loader.loadChapterInfo(event, callback, forceRefresh);
    }

    public void loadChapterInfo(GetBookChaptersEvent event,
        ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback, boolean needLocalFirst,
        boolean forceRefresh, int step) {
        if (event != null && step > 0) {
            event.setCount(step);
        }
        if (needLocalFirst) {
            loader.loadChapterInfo(event, callback, forceRefresh);
        } else {
            loader.loadChapterFromService(event, callback, forceRefresh);
        }
    }

    public void loadChapterFromService(GetBookChaptersEvent event, boolean needLocalFirst,
        ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback, boolean forceRefresh,
        int step) {
        loadChapterInfo(event, callback, needLocalFirst, forceRefresh, step);
    }

    /**
     * Loads the whole page of the event from the service, asking again up to retryCount times after an error.
     */
    public void loadAllChapterInfo(final GetBookChaptersEvent event, final int retryCount,
        final ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> callback) {
        loader.loadChapterFromService(event,
            new ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp>() {
                @Override
                public void onLoadCallback(GetBookChaptersEvent loadedEvent, GetBookChaptersResp response) {
                    if (callback != null) {
                        callback.onLoadCallback(loadedEvent, response);
                    }
                }

                @Override
                public void onLoadError(GetBookChaptersEvent failedEvent, String errorCode, String errorMsg) {
                    if (retryCount > 0) {
                        loadAllChapterInfo(event, retryCount - 1, callback);
                    } else if (callback != null) {
                        callback.onLoadError(failedEvent, errorCode, errorMsg);
                    }
                }
            }, false);
    }
}
