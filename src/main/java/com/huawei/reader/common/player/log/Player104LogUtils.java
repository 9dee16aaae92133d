/*
 * Builds and reports a 104 play event from the Player104LogInfo cached under a key. A single
 * instance comes from a Singleton. Callers put an event into the shared two-entry cache during
 * playback, then call sendEvent with the same key and an item type. An event that is missing or
 * has a blank chapter ID is not reported.
 */
package com.huawei.reader.common.player.log;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om104.OM104IfType;
import com.huawei.reader.common.analysis.maintenance.om104.OM104PlayEvent;
import com.huawei.reader.common.utils.Singleton;
import com.huawei.reader.utils.base.HRStringUtils;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * 收集播放器相关数据，使用104 log上报。
 */
public class Player104LogUtils extends BasePlayerLogUtils<Player104LogInfo> {

    public static final String TAG = "ReaderCommon_Player104LogUtils";

    /**
     * Reported in place of a cached size of 0 or less.
     */
    public static final String NO_CACHED_SIZE = "0";

    public static final Singleton<Player104LogUtils> SINGLETON = new Singleton<Player104LogUtils>() {
        @Override
        public Player104LogUtils create() {
            return new Player104LogUtils();
        }
    };

    public static Player104LogUtils getInstance() {
        return SINGLETON.get();
    }

    private Player104LogUtils() {}

    /**
     * 发送播放事件
     *
     * @param key      事件key
     * @param itemType 类型
     */
    public void sendEvent(String key, String itemType) {
        Logger.i(TAG, "sendEvent ");
        Player104LogInfo event = getEvent(key);
        // The event stays in the cache after reporting, since getEvent only reads it.
        if (event == null || StringUtils.isBlank(event.getChapterId())) {
            return;
        }
        String endTime = HRTimeUtils.getLocalSystemCurrentTimeStr();

        // The end time is the local system time string taken at send time.
        OM104PlayEvent om104PlayEvent = new OM104PlayEvent(AnalysisUtil.getHAModel(),
            OM104IfType.PLAY.getIfType(), AnalysisUtil.getUserId(), event.getStartTime() + "", endTime, itemType,
            event.getContentId(), event.getContentName(), event.getChapterId(), event.getChapterName());
        // spId is attached only when a content ID is present.
        if (StringUtils.isNotEmpty(event.getContentId())) {
            om104PlayEvent.setSpId(event.getSpId());
        }
        // 缓存状态
        om104PlayEvent.setCacheState(event.getCacheState());
        // 时长
        om104PlayEvent.setDuration(event.getDuration());
        //文件大小需要上报
        om104PlayEvent.setFileSize(event.getFileSize() + "");

        // 缓存大小需要上报
        if (event.getCachedSize() > 0) {
            // A positive size is reported as a string. Otherwise "0" is sent and the cache state
            // set above is replaced with NO_CACHE.
            om104PlayEvent.setCachedSize(event.getCachedSize() + "");
        } else {
            om104PlayEvent.setCachedSize(NO_CACHED_SIZE);
            om104PlayEvent.setCacheState(Player104LogInfo.CacheState.NO_CACHE);
        }

        // 播放器准备耗时
        om104PlayEvent.setPendingTime(event.getPendingTime() + "");
        om104PlayEvent.setPlayOffset(event.getPlayOffset());
        // Skipped when playTime is 0 or less, so a playback that never started reports no starting
        // time.
        if (event.getPlayTime() > 0) {
            om104PlayEvent.setStartingTime(event.getPlayTime() - event.getStartTime() + "");
        }
        // Query parameters are filtered from the URL before reporting.
        om104PlayEvent.setUrl(HRStringUtils.filterParameters(event.getUrl()));
        MaintenanceAPI.onReportOM104UserAction(om104PlayEvent);
    }
}
