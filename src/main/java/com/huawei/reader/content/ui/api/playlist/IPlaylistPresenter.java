package com.huawei.reader.content.ui.api.playlist;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;

/**
 * What the playlist sheet of the audio player asks of its presenter.
 */
public interface IPlaylistPresenter {
    /**
     * The player info to play the given chapter of the sheet's book.
     */
    PlayerInfo getCurrentPlayerInfo(ChapterInfo chapterInfo);

    void initData();

    void onDestroy();

    void onPause();

    void onResume();

    void pullDownLoadMore();

    void pullUpLoadMore();

    void refreshCurrentStatus();

    void resumePlay();

    void setmSort(GetBookChaptersEvent.ChaptersSortOrder sort);

    void startSort(GetBookChaptersEvent.ChaptersSortOrder sort);
}
