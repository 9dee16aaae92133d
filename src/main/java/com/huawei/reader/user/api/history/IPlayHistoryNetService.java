package com.huawei.reader.user.api.history;

import com.huawei.reader.http.bean.PlayRecord;

import java.util.List;

import unnamed.DeleteHistoryCallback;
import unnamed.HistoryInfoCallback;
import com.huawei.xcom.scheduler.IService;
import unnamed.PlayHistoryInfoCallback;

/**
 * Play-history calls. Most return through callbacks, but the bookshelf lookup returns directly.
 */
public interface IPlayHistoryNetService extends IService {
    void syncPlayRecordOffline();

    void getPlayHistoryInfo(PlayHistoryInfoCallback playHistoryInfoCallback, String contentId, String chapterId);

    void getPlayHistoryRecent(PlayHistoryInfoCallback playHistoryInfoCallback, String chapterId);

    void getHistoryInfo(HistoryInfoCallback callback, String contentId, String chapterId);

    /**
     * Same as the overload above, with spId also given.
     */
    void getHistoryInfo(HistoryInfoCallback callback, String contentId, String chapterId, String spId);

    PlayRecord getPlayHistoryInfoForBookshelf(String contentId);

    void deleteLocalReadHistory(List<String> spIds, DeleteHistoryCallback callback);
}
