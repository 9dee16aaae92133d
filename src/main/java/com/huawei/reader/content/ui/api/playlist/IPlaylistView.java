package com.huawei.reader.content.ui.api.playlist;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;

/**
 * The playlist sheet of the audio player as its presenter (PlaylistBottomDialogFragmentPresenter)
 * fills it: chapters of the play list held locally, or chapter pages fetched from the server.
 */
public interface IPlaylistView {
    /**
     * First or earlier page of chapters; hasMore tells whether more can be loaded.
     */
    void onDownFetchChapterInfoSuccess(List<ChapterInfo> chapterInfos, boolean hasMore);

    /**
     * Later page of chapters; hasMore tells whether more can be loaded.
     */
    void onUpFetchChapterInfoSuccess(List<ChapterInfo> chapterInfos, boolean hasMore);

    void setLocalData(boolean isLocalData);

    void setLimitFree(boolean isLimitFree);

    void setTotalEpisodesNum(int num);

    void onFetchUserBookRightSuccess(UserBookRight userBookRight);

    void onFetchBookInfoSuccess(BookInfo bookInfo);

    void onFetchChapterInfoFailed();

    /**
     * The play list's own items, in display order.
     */
    void onLocalDataFetchSuccess(List<PlayerItem> result);

    void onLocalDataFetchFailed();

    /**
     * Marks the chapter the player is on.
     */
    void refreshPlayStatus(String chapterId);

    void startDismiss();

    void scrollToPosition(int position);
}
