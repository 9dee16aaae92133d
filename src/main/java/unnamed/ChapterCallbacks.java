package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;

public interface ChapterCallbacks {
    /**
     * Adds chapter-list, data-error and network-error callbacks to the player listener. Result
     * codes arrive as strings.
     */
    public interface ChapterListener extends PlayerCallbacks.PlayerListener<PlayerItem> {
        void onDownloadChapterList(final List<ChapterInfo> chapterList);

        void onGetChapter(GetBookChaptersResp getBookChaptersResp, boolean isFirst, String resultCode);

        void onDataError(String resultCode);

        void onNetworkError();
    }

    /**
     * The shelf chapter-list callback; the same contract as ChapterCallbacks2.ChapterListCallback, so a
     * callback made under this name can be handed to the shelf chapter db manager.
     */
    interface ChapterListCallback extends ChapterCallbacks2.ChapterListCallback {
    }
}
