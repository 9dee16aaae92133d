/*
 * Declares a scheduler service for play history. It offers an offline record sync and lookups by
 * content and chapter ids that answer through callbacks, with an overload that adds spId. It also
 * has one synchronous PlayRecord lookup by content id, and deletes local read history for a list
 * of spIds, reporting through an IntFinishCallback.
 */
package com.huawei.reader.user.api.history;

import com.huawei.reader.http.bean.PlayRecord;

import java.util.List;

import com.huawei.reader.user.api.callback.IPlayRecordCallback;
import com.huawei.reader.user.api.history.callback.AggregationPlayHistoryCallback;
import com.huawei.reader.user.api.history.callback.IntFinishCallback;
import com.huawei.xcom.scheduler.IService;

public interface IPlayHistoryNetService extends IService {
    void syncPlayRecordOffline();

    void getPlayHistoryInfo(IPlayRecordCallback playHistoryInfoCallback, String contentId, String chapterId);

    void getPlayHistoryRecent(IPlayRecordCallback playHistoryInfoCallback, String chapterId);

    void getHistoryInfo(AggregationPlayHistoryCallback callback, String contentId, String chapterId);

    void getHistoryInfo(AggregationPlayHistoryCallback callback, String contentId, String chapterId, String spId);

    PlayRecord getPlayHistoryInfoForBookshelf(String contentId);

    void deleteLocalReadHistory(List<String> spIds, IntFinishCallback callback);
}
