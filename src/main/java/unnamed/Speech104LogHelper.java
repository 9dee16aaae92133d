/*
 * Collects timing and position data for one text-to-speech playback session and reports it as a
 * speech event. startLog opens a session from the playback book info. startText/endText and
 * startSpeechStream/endSpeechStream bracket intervals whose lengths are summed, and setCharOffset
 * keeps the first offset. sendLog builds the event, reports it and clears the session. All of this
 * state lives in one shared instance, so calls from different sessions act on the same fields.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om104.OM104SpeechEvent;
import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.http.bean.TTSMlConfig;
import com.huawei.hvi.ability.component.log.Logger;

public class Speech104LogHelper {
    private static final String TAG = "Content_Speech_Player_Speech104LogHelper";

    public static final LazyValue<Speech104LogHelper> INSTANCE = new LazyValue<Speech104LogHelper>() {
        @Override
        public Speech104LogHelper compute() {
            return new Speech104LogHelper();
        }
    };

    public SpeechReport logInfo;

    public long textDuration;

    public long textStartTime;

    public long firstTextDuration;

    public long speechDuration;

    public long speechStreamStartTime;

    public long firstSpeechDuration;

    public int charLength;

    public Speech104LogHelper() {
    }

    /**
     * Clears the session and the timers, so checkParams fails until the next startLog.
     */
    private void resetLog() {
        firstTextDuration = 0;
        textStartTime = 0;
        textDuration = 0;
        firstSpeechDuration = 0;
        speechStreamStartTime = 0;
        speechDuration = 0;
        logInfo = null;
    }

    /**
     * A report needs an open session with a non-empty sp id; no other field is checked.
     */
    private boolean checkParams() {
        if(logInfo == null) {
            Logger.e(TAG, "checkParams speech104LogInfo is null");
            return false;
        }
        if(StringUtils.isEmpty(logInfo.getSpId())) {
            Logger.e(TAG, "checkParams sp is empty");
            return false;
        }
        return true;
    }

    public static Speech104LogHelper getInstance() {
        return INSTANCE.get();
    }

    public void addCharLength(int charLength) {
        this.charLength += charLength;
    }

    /**
     * Call this after startSpeechStream. Each interval adds to speechDuration, and the first
     * non-zero interval also sets firstSpeechDuration. For example, a stream from 1000 to 1250 ms
     * gives 250 for both, and a later 100 ms stream raises only the total, to 350.
     */
    public void endSpeechStream() {
        if(firstSpeechDuration == 0) {
            firstSpeechDuration = System.currentTimeMillis() - speechStreamStartTime;
        }
        speechDuration += System.currentTimeMillis() - speechStreamStartTime;
    }

    /**
     * Same scheme for text intervals started by startText.
     */
    public void endText() {
        if(firstTextDuration == 0) {
            firstTextDuration = System.currentTimeMillis() - textStartTime;
        }
        textDuration += System.currentTimeMillis() - textStartTime;
    }

    public void sendLog(String errorCode) {
        if(!checkParams()) {
            Logger.e(TAG, "sendLog params is invalid");
            return;
        }
        Logger.i(TAG, "sendLog errorCode: " + errorCode + ",chapterId:" + logInfo.getChapterId());
        String localTimeStr = TimeUtils5.getLocalSystemCurrentTimeStr();
        OM104SpeechEvent speechEvent = new OM104SpeechEvent(AnalysisUtil.getHAModel(),
                                                            ReaderActionType.PLAYTTS.getIfType(),
                                                            AnalysisUtil.getUserId(),
                                                            logInfo.getStartTime() + "", localTimeStr,
                                                            errorCode, logInfo.getContentId(), logInfo.getSpId(),
                                                            logInfo.getContentName(), logInfo.getChapterId(),
                                                            logInfo.getChapterName());
        speechEvent.setCharOffset(logInfo.getCharOffset());
        speechEvent.setCacheState(logInfo.getCacheState());
        // Total session length: the report time string parsed as milliseconds, minus the start
        // time. If parsing fails, 0 is used as the parsed value.
        speechEvent.setSpeechDuration(String.valueOf(
                FloatUtils.parseLong(localTimeStr, 0L) - logInfo.getStartTime()));
        speechEvent.setFirstSpeechTime(firstSpeechDuration + "");
        speechEvent.setSpeechTime(speechDuration + "");
        speechEvent.setFirstTextTime(firstTextDuration + "");
        speechEvent.setTextTime(textDuration + "");
        speechEvent.setCharLength(charLength + "");
        speechEvent.setContentLanguage(logInfo.getContentLanguage());
        // Offline mode is reported as "0" and any other mode as "1"; a missing ML config is sent
        // as "-".
        speechEvent.setTtsModel(SpeechPlayerManager.getInstance().getSpeechMode() == TTSMlConfig.TtsModeType.OFFLINE
                                        ? "0" : "1");
        TtsConfig config = SpeechPlayerManager.getInstance().getMLTtsConfig();
        speechEvent.setTtsConfig(config == null ? "-" : config.toString());
        AnalysisApi2.onReportOM104UserAction(speechEvent);
        // The reset happens only after a report is sent, so a rejected call keeps the session for
        // a later attempt.
        resetLog();
    }

    public void setCharOffset(int charLocation) {
        // Ignored when there is no session or the chapter id is blank. Only the first offset of a
        // session is kept; later ones are logged and dropped.
        if (logInfo == null || !StringUtils.isNotBlank(logInfo.getChapterId())) {
            return;
        }

        if (StringUtils.isBlank(logInfo.getCharOffset())) {
            logInfo.setCharOffset(charLocation + "");
        } else {
            Logger.w(TAG, "setCharOffset already has chaOffset");
        }
    }

    public void startLog(SpeechPlaybackSession speechInfo) {
        Logger.i(TAG, "startLog");
        if (speechInfo == null) {
            Logger.e(TAG, "startLog, speechInfo is null");
            return;
        }
        CommonBookInfo commonBookInfo = speechInfo.getPlayBookInfo();
        if(commonBookInfo == null) {
            Logger.e(TAG, "sendLog, CommonBookInfo is null");
            return;
        }
        // A new session replaces any unsent one without reporting it. Timers are not reset here,
        // so intervals recorded before startLog still count.
        logInfo = new SpeechReport();
        logInfo.setStartTime(System.currentTimeMillis());
        logInfo.setContentName(commonBookInfo.getBookName());
        logInfo.setCacheState("3");
        logInfo.setContentId(commonBookInfo.getBookId());
        logInfo.setContentLanguage(commonBookInfo.getAudioLanguage());
        // The chapter name stays unset when there is no current play item.
        if(speechInfo.getCurrentPlayItem() != null) {
            logInfo.setChapterName(speechInfo.getCurrentPlayItem().getChapterName());
        }
        logInfo.setChapterId(speechInfo.getPlayChapterId());
        logInfo.setSpId(commonBookInfo.getSpId());
    }

    public void startSpeechStream() {
        speechStreamStartTime = System.currentTimeMillis();
    }

    public void startText() {
        textStartTime = System.currentTimeMillis();
    }


}
