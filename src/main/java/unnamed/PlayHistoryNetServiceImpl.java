package unnamed;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.AddPlayRecordEvent;
import com.huawei.reader.http.response.AddPlayRecordResp;
import com.huawei.reader.user.api.IPlayHistoryNetService;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.api.history.bean.PlayRecordOffline;
import com.huawei.reader.user.api.history.callback.AggregationPlayHistoryCallback;
import com.huawei.reader.user.api.history.callback.IntFinishCallback;
import com.huawei.reader.user.api.history.callback.PlayRecordCallback;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史网络服务: reads and writes play history through PlayHistoryModel (memory cache, then the
 * database) and uploads the records that were stored while offline.
 */
public class PlayHistoryNetServiceImpl implements IPlayHistoryNetService {
    public static final String TAG = "User_History_PlayHistoryNetService";

    /**
     * The chapter id comes back as the key of the callback.
     */
    @Override
    public void getHistoryInfo(AggregationPlayHistoryCallback aggregationPlayHistoryCallback, String bookId,
        String chapterId) {
        if (aggregationPlayHistoryCallback == null) {
            Logger.w(TAG, "getHistoryInfo, callback is null");
            return;
        }
        PlayHistoryModel.getInstance().getHistoryInfoSync(
            new AggregationPlayHistoryDatabaseCallback(aggregationPlayHistoryCallback), chapterId, bookId);
    }

    /**
     * As above for a sample (preview) book: its record is kept under the sample id when one is
     * given.
     */
    @Override
    public void getHistoryInfo(AggregationPlayHistoryCallback aggregationPlayHistoryCallback, String bookId,
        String chapterId, String sampleId) {
        getHistoryInfo(aggregationPlayHistoryCallback, TextUtils.isEmpty(sampleId) ? bookId : sampleId,
            chapterId);
    }

    /**
     * playType 0 takes the latest record of any play mode, 4 the latest of mode 2 or 3.
     */
    @Override
    public void getLastPlayRecord(PlayRecordCallback playRecordCallback, int playType) {
        if (playRecordCallback == null) {
            Logger.w(TAG, "getLastPlayRecord, callback is null");
            return;
        }
        PlayHistoryModel.getInstance().getPlayHistoryRecent(new PlayRecordDatabaseCallback(playRecordCallback),
            playType);
    }

    @Override
    public void insertLocalReadHistory(AggregationPlayHistory aggregationPlayHistory) {
        if (aggregationPlayHistory == null) {
            Logger.w(TAG, "insertLocalReadHistory, history is null");
            return;
        }
        PlayHistoryModel.getInstance().addLocalHistory(aggregationPlayHistory);
    }

    /**
     * The callback gets 0 on success and 1 on failure.
     */
    @Override
    public void deleteLocalReadHistory(List<String> bookIds, IntFinishCallback deleteCallback) {
        PlayHistoryModel.getInstance().deleteLocalHistoryList(bookIds, new LocalHistoryDatabaseCallback(deleteCallback));
    }

    /**
     * Merges the cloud records into the local history.
     */
    @Override
    public void registerAndSendSyncPlayRecordEvent() {
        Logger.i(TAG, "registerAndSendSyncPlayRecordEvent");
        PlayRecordSyncManager.getInstance().syncPlayRecord();
    }

    /**
     * The key comes back unchanged with the record of bookId.
     */
    @Override
    public void getPlayHistoryInfo(PlayRecordCallback readRecordCallback, String key, String bookId) {
        if (readRecordCallback == null) {
            Logger.w(TAG, "getPlayHistoryInfo, callback is null");
            return;
        }
        PlayHistoryModel.getInstance().getHistoryInfoSync(new PlayRecordDatabaseCallback(readRecordCallback), key,
            bookId);
    }

    /**
     * Answers from the memory cache only, so the bookshelf can ask without waiting; null when the
     * book has no cached record.
     */
    @Override
    public PlayRecord getPlayHistoryInfoForBookshelf(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return null;
        }
        AggregationPlayHistory history = PlayHistoryCache.getInstance().getCacheData(contentId);
        return history == null ? null : MyHistoryUtils.history2PlayRecord(history);
    }

    /**
     * Uploads the records queued while there was no network; they are removed from the queue once
     * the server has taken them.
     */
    @Override
    public void syncPlayRecordOffline() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            Logger.i(TAG, "syncPlayRecordOffline, no network");
            return;
        }
        PlayRecordOfflineManager.getInstance().getPlayRecordList(new unnamed.PlayRecordCallback() {
            @Override
            public void onCallback(List<PlayRecordOffline> playRecordOffLines) {
                uploadOfflineRecords(playRecordOffLines);
            }
        });
    }

    private static void uploadOfflineRecords(final List<PlayRecordOffline> offlineRecords) {
        if (CollectionUtils.isEmpty(offlineRecords)) {
            Logger.i(TAG, "uploadOfflineRecords, nothing to upload");
            return;
        }
        List<PlayRecord> records = new ArrayList<>();
        for (PlayRecordOffline offline : offlineRecords) {
            if (offline != null) {
                records.add(toPlayRecord(offline));
            }
        }
        AddPlayRecordEvent event = new AddPlayRecordEvent();
        event.setRecords(records);
        if (LoginManager3.getInstance().checkAccountState()) {
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }
        new AddPlayRecordRequest(new InnerEventListener<AddPlayRecordEvent, AddPlayRecordResp>() {
            @Override
            public void onComplete(AddPlayRecordEvent addPlayRecordEvent, AddPlayRecordResp response) {
                Logger.i(TAG, "uploadOfflineRecords success, count: " + offlineRecords.size());
                PlayRecordOfflineManager.getInstance().delete(offlineRecords);
            }

            @Override
            public void onError(AddPlayRecordEvent addPlayRecordEvent, String errorCode, String errorMsg) {
                Logger.e(TAG, "uploadOfflineRecords onError:" + errorCode + ", " + errorMsg);
            }
        }).addPlayRecordAsync(event);
    }

    private static PlayRecord toPlayRecord(PlayRecordOffline offline) {
        PlayRecord playRecord = new PlayRecord();
        playRecord.setContentId(offline.getContentId());
        playRecord.setChapterId(offline.getChapterId());
        playRecord.setSpChapterId(offline.getSpChapterId());
        playRecord.setSpContentId(offline.getSpContentId());
        playRecord.setSpId(offline.getSpId());
        playRecord.setProgress(offline.getProgress());
        playRecord.setPlayTime(offline.getPlayTime());
        playRecord.setCreateTime(offline.getCreateTime());
        playRecord.setType(offline.getType());
        playRecord.setCategory(offline.getCategory());
        playRecord.setContentName(offline.getContentName());
        playRecord.setChapterName(offline.getChapterName() != null ? offline.getChapterName() : "");
        playRecord.setChapterIndex(offline.getChapterIndex());
        playRecord.setRightId(offline.getRightId());
        playRecord.setCategoryId(offline.getCategoryId());
        playRecord.setDuration(offline.getDuration());
        playRecord.setPlayType(offline.getPlayType());
        playRecord.setSourceType(1);
        playRecord.setSourceId(HrRequestSdk.getCommonRequestConfig().getAppId());
        playRecord.setPlayMode(offline.getPlayMode());
        playRecord.setDomPos(offline.getDomPos());
        playRecord.setCreateTimeUTC(offline.getCreateTimeUTC());
        playRecord.setFinishTimeUTC(offline.getFinishTimeUTC());
        return playRecord;
    }
}
