/*
 * Contract for the view side of book playback, which acts both as a player listener for PlayerItem
 * events and as a book detail view.
 */
package unnamed;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

/**
 * 播放内容contract
 */
public interface PlayBookContract {
    /**
     * An implementing view must also implement every callback of
     * PlayerCallbacks.PlayerListener<PlayerItem> and BookDetailView2.
     */
    interface PlayBookView extends PlayerCallbacks.PlayerListener<PlayerItem>, BookDetailView2 {
        /**
         * 拿到当前展示的书籍信息
         * @return 当前展示的书籍信息
         */
        BookBriefInfo getCurrentShowBookInfo();

        /**
         * 刷新数据
         *
         * @param data       刷新数据
         * @param updateType 刷新类型
         */
        void refreshData(CommonPlayerInfo<PlayBookInfo, PlayerItem> data, int updateType);

        void onBookInfoRefresh(BookInfo bookInfo);

        void onDataSuccess(boolean isSuccess, CommonPlayerInfo commonPlayerInfo);

        void onDownloadStatus(LoadState loadState, String path);

    }
}
