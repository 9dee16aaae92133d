package unnamed;

import com.huawei.reader.content.impl.player.net.GetChaptersByIdEventParams;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

/**
 * The by-chapter-id loader that ChapterLoader2 calls: hands the load to ChapterInfoLoader and answers the caller with
 * the event it passed in.
 */
public final class ChaptersByIdLoader {
    private static final ChaptersByIdLoader INSTANCE = new ChaptersByIdLoader();

    private final ChapterInfoLoader loader = new ChapterInfoLoader();

    private ChaptersByIdLoader() {
    }

    public static ChaptersByIdLoader getInstance() {
        return INSTANCE;
    }

    public void loadChapterInfo(final GetChaptersByIdEventParams event,
        final ChapterLoader.ChapterLoadListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp> callback,
        boolean needLocalFirst) {
        loader.loadChapterInfo(event,
            new ChapterLoader.ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp>() {
                @Override
                public void onLoadCallback(GetBookChaptersByIdEvent loadedEvent, GetBookChaptersByIdResp response) {
                    if (callback != null) {
                        callback.onLoadCallback(event, response);
                    }
                }

                @Override
                public void onLoadError(GetBookChaptersByIdEvent failedEvent, String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onLoadError(event, errorCode, errorMsg);
                    }
                }
            }, needLocalFirst);
    }
}
