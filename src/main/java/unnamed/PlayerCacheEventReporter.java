/*
 * Turns a cached download record, looked up by key through the EventCache base, into an OM102
 * download-book event and reports it. One shared instance is built lazily by singletonFactory on
 * the first getInstance call. sendEvent derives the downloaded size from the record's start and
 * end sizes, the end timestamp from the current clock and, when a start time exists, the duration.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om102.OM102IfType;

import com.huawei.reader.common.analysis.maintenance.om102.OM102DownLoadEvent;

/**
 * 缓存成功日志事件
 */
public class PlayerCacheEventReporter extends EventCache<DownloadRecord4> {
    public static final LazyValue<PlayerCacheEventReporter> singletonFactory =
            new LazyValue<PlayerCacheEventReporter>() {
                @Override
                public PlayerCacheEventReporter compute() {
                    return new PlayerCacheEventReporter();
                }
            };

    public PlayerCacheEventReporter() {
    }

    public static PlayerCacheEventReporter getInstance() {
        return singletonFactory.get();
    }

    public void sendEvent(String key) {
        AppLog2.i("ReaderCommon_Audio_Player_PlayerCacheLogUtils", "sendEvent ");
        DownloadRecord4 record = getEvent(key);
        // An unknown key reports nothing.
        if (record == null) {
            return;
        }

        OM102DownLoadEvent event = new OM102DownLoadEvent();
        event.setIfType(OM102IfType.DOWNLOAD_BOOK.getIfType());
        // Differences of zero or below are reported as 0. For example, start 500 and end 300 give
        // 0, while start 300 and end 500 give 200.
        long size = record.getEndSize() - record.getStartSize();
        if (size <= 0) {
            size = 0L;
        }
        event.setDownloadSize(size + "");
        event.setDownloadUrl(StringUtils3.filterParameters(record.getDownloadUrl()));
        event.setUrl(record.getDownloadUrl());
        event.setDetailName(record.getDetailName());
        event.setDetailId(record.getDetailId());
        // The sp id is copied only when a detail id is present.
        if (StringUtils4.isNotEmpty(record.getDetailId())) {
            event.setSpId(record.getSpId());
        }
        event.setErrorCode(record.getErrorCode());
        event.setStartTs(record.getStartTime());
        event.setContentInfo(record.getContentInfo());
        long currentTime = System.currentTimeMillis();
        event.setEndTs(String.valueOf(currentTime));
        if (StringUtils4.isNotEmpty(record.getStartTime())) {
            // The duration is the current time minus the parsed start time, so a start of 1000
            // with a current time of 4000 gives "3000".
            event.setDownloadTime(String.valueOf(currentTime - FloatUtils.parseLong(record.getStartTime(), 0L)));
        }
        event.setModel(AppSignatureChecker.isSelfVersion() ? "M17" : AnalysisUtil.getHAModel());
        AnalysisApi2.onReportOM102DownLoad(event);
    }

    public interface DownloadCodes {
        String CODE_PRIMARY = "910000";
        String CODE_NONE = "0";
        String CODE_SECONDARY = "910001";
    }
}
