/*
 * Turns a cached playback record into an OM104 play event and reports it through AnalysisApi2.
 * getInstance returns the logger built by instanceFactory's compute. sendEvent looks up the record
 * for an event type in the inherited cache, fills the report from it and sends it.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om104.OM104PlayEvent;

public class AudioPlayer104Logger extends EventCache<DownloadRecord3> {

    public static final LazyValue<AudioPlayer104Logger> instanceFactory = new LazyValue<AudioPlayer104Logger>() {
        @Override
        public AudioPlayer104Logger compute() {
            return new AudioPlayer104Logger();
        }
    };

    public static AudioPlayer104Logger getInstance() {
        return instanceFactory.get();
    }

    public AudioPlayer104Logger() {

    }

    public void sendEvent(String eventType, String sdkErrType) {
        AppLog2.info3("ReaderCommon_Audio_Player_Player104LogUtils", "sendEvent ");

        // Records come from the inherited cache; with no record, or with a blank chapter id,
        // nothing is reported.
        DownloadRecord3 event = getEvent(eventType);

        if (null == event) {
            return;
        }

        if (!StringUtils4.isNotBlank(event.getChapterId())) {
            return;
        }

        String currentTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        // The model field is the fixed "M17" when isSelfVersion is true, otherwise the HA model.
        OM104PlayEvent om104Event = new OM104PlayEvent(
                AppSignatureChecker.isSelfVersion() ? "M17" : AnalysisUtil.getHAModel(),
                ReaderActionType.PLAY.getIfType(), AnalysisUtil.getUserId(), event.getStartTime() + "", currentTime,
                sdkErrType, event.getContentId(), event.getSpId(), event
                    .getContentName(), event.getChapterId(), event.getChapterName());

        om104Event.setCacheState(event.getCacheState());
        om104Event.setDuration(event.getDuration());
        om104Event.setFileSize(event.getFileSize() + "");
        // A record with no cached bytes reports size "0" and overrides the cache state set just
        // above with "3", so this override must stay after that call.
        if (event.getCachedSize() > 0) {
            om104Event.setCachedSize(event.getCachedSize() + "");
        } else{
            om104Event.setCachedSize("0");
            // 没有缓存
            om104Event.setCacheState("3");
        }
        om104Event.setPendingTime(event.getPendingTime() + "");
        om104Event.setPlayOffset(event.getPlayOffset());
        // Starting time is set only when a play time exists; for example, play time 1500 minus
        // start time 1000 gives "500".
        if (event.getPlayTime() > 0) {
            om104Event.setStartingTime(event.getPlayTime() - event.getStartTime() + "");
        }

        // 播放url，过滤参数
        String url = StringUtils3.filterParameters(event.getUrl());
        om104Event.setUrl(url);

        AnalysisApi2.onReportOM104UserAction(om104Event);
    }
}
