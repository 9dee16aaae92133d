package com.huawei.reader.user.api;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.api.history.callback.AggregationPlayHistoryCallback;
import com.huawei.reader.user.api.history.callback.IntFinishCallback;
import com.huawei.reader.user.api.history.callback.PlayRecordCallback;

import java.util.List;

import unnamed.BaseService;

/**
 * 播放历史网络服务接口。
 *
 */
public interface IPlayHistoryNetService extends BaseService {
    /**
     * 获取上次播放章节
     */
    void getHistoryInfo(AggregationPlayHistoryCallback aggregationPlayHistoryCallback,
        String bookId, String chapterId);

    /**
     * 获取指定
     */
    void getHistoryInfo(AggregationPlayHistoryCallback aggregationPlayHistoryCallback,
        String bookId, String chapterId, String sampleId);

    /**
     * 获取上次播放到章节
     */
    void getLastPlayRecord(PlayRecordCallback playRecordCallback, int errorType);

    /**
     * 插入阅读记录到本地。
     *
     * @param aggregationPlayHistory aggregationPlayHistory
     */
    void insertLocalReadHistory(AggregationPlayHistory aggregationPlayHistory);

    /**
     * 删除本地插入的阅读记录。
     *
     * @param bookIds bookIds
     * @param deleteCallback deleteCallback
     */
    void deleteLocalReadHistory(List<String> bookIds, IntFinishCallback deleteCallback);

    /**
     * 注册并发送补充阅读历史的事件。
     */
    void registerAndSendSyncPlayRecordEvent();

    /**
     * 获取指定book 书籍的阅读记录。
     * 该方法只支持调用EPub的阅读记录的获取。
     *
     * @param book book
     */
    void getPlayHistoryInfo(PlayRecordCallback readRecordCallback, String book, String bookId);

    /**
     * 获取指定book 书籍的阅读记录。
     */
    PlayRecord getPlayHistoryInfoForBookshelf(String item);

    /**
     * 同步使用户离线阅读记录。
     */
    void syncPlayRecordOffline();
}
