/*
 * Builds and reports a 102 download event from the PlayerCacheLogInfo cached under a session key.
 * A single instance comes from a Singleton and shares the two-entry cache of its base class.
 * Callers put the record during a download, then call sendEvent with the same key. The end
 * timestamp and the download time come from the synchronized clock at send time.
 */
package com.huawei.reader.common.player.log;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om102.OM102DownLoadEvent;
import com.huawei.reader.common.analysis.maintenance.om102.OM102IfType;
import com.huawei.reader.common.utils.Singleton;
import com.huawei.reader.utils.base.HRStringUtils;
import com.huawei.reader.utils.base.TimeSyncUtils;

/**
 * 收集播放器缓存相关数据，使用om102上报。
 */
public class PlayerCacheLogUtils extends BasePlayerLogUtils<PlayerCacheLogInfo> {

    public static final String TAG = "ReaderCommon_PlayerCacheLogUtils";

    public static final Singleton<PlayerCacheLogUtils> SINGLETON = new Singleton<PlayerCacheLogUtils>() {
        @Override
        public PlayerCacheLogUtils create() {
            return new PlayerCacheLogUtils();
        }
    };

    /**
     * Error code values for the event's errorCode, which sendEvent passes through unchanged.
     */
    public interface ResultCode {
        String SUCCESS = "0";
        //下载取消
        String CANCEL = "910000";
        //下载失败
        String FAILED = "910001";
    }

    public static PlayerCacheLogUtils getInstance() {
        return SINGLETON.get();
    }

    private PlayerCacheLogUtils() {}

    /**
     * 发送缓存文件事件
     *
     * @param sid 事件key
     */
    public void sendEvent(String sid) {
        Logger.i(TAG, "sendEvent ");
        PlayerCacheLogInfo event = getEvent(sid);
        // A key with no cached record sends nothing.
        if (event == null) {
            return;
        }

        OM102DownLoadEvent om102PlayEvent = new OM102DownLoadEvent();
        om102PlayEvent.setIfType(OM102IfType.DOWNLOAD_BOOK.getIfType());

        // Example: start 2048 and end 10240 give "8192"; a difference of 0 or less is reported as
        // "0".
        long downloadSize = event.getEndSize() - event.getStartSize();
        om102PlayEvent.setDownloadSize(downloadSize <= 0 ? 0L + "" : downloadSize + "");
        // 下载地址
        om102PlayEvent.setDownloadUrl(HRStringUtils.filterParameters(event.getDownloadUrl()));
        om102PlayEvent.setDetailName(event.getDetailName());
        om102PlayEvent.setDetailId(event.getDetailId());
        // spId is attached only when a detail ID is present.
        if (StringUtils.isNotEmpty(event.getDetailId())) {
            om102PlayEvent.setSpId(event.getSpId());
        }
        // 错误码
        om102PlayEvent.setErrorCode(event.getErrorCode());
        // 开始时间
        om102PlayEvent.setStartTs(event.getStartTime());
        om102PlayEvent.setContentInfo(event.getContentInfo());

        // 下载结束时间
        long endTime = TimeSyncUtils.getInstance().getCurrentTime();

        om102PlayEvent.setEndTs(String.valueOf(endTime));
        // 下载花费时间
        if (StringUtils.isNotEmpty(event.getStartTime())) {
            // Example: start "1000" and end 4000 give "3000". A start that cannot be parsed falls
            // back to 0, so the whole end time is reported.
            om102PlayEvent.setDownloadTime(String.valueOf(endTime - MathUtils.parseLong(event.getStartTime(), 0L)));
        }

        // 下载地址
        om102PlayEvent.setUrl(event.getDownloadUrl());
        MaintenanceAPI.onReportOM102DownLoad(om102PlayEvent);
    }
}
