package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.TTSMlConfig;
import com.huawei.reader.user.api.IPlayHistoryNetService;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The read-aloud (TTS) player of the listen module, the speech counterpart of {@link PlayerManager}: it holds the
 * playing {@link SpeechPlaybackSession}, its state and voice settings, and reads the text segments of the current
 * chapter that the reader hands to {@link SpeechProcessManager} through the platform speech engine. Listeners
 * registered under {@link PlayerListenerManager.RegisterType#SPEECH} get its events.
 */
public final class SpeechPlayerManager implements SpeechPlayerView {
    private static final String TAG = "Content_Speech_Player_SpeechPlayerManager";

    /**
     * Result code of a failed synthesis (shown as an inner play error).
     */
    private static final int RESULT_SYNTHESIS_FAILED = 40020724;

    /**
     * Result code when the phone has no usable speech engine.
     */
    private static final int RESULT_ENGINE_NOT_SUPPORTED = 40020727;

    private static final int PERCENT = 100;

    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private static final PlayerListenerManager.RegisterType TYPE = PlayerListenerManager.RegisterType.SPEECH;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = this::reportProgress;

    private SpeechPlaybackSession speechInfo;

    private volatile PlayerState2 playerStatus = PlayerState2.IDLE;

    private PlayerSource whichToPlayer;

    private boolean playingStatus;

    private TTSMlConfig.TtsModeType speechMode;

    /**
     * Set when the online mode fell back to the local engine because the network was lost, so that the online
     * mode comes back with the network.
     */
    private boolean localTtsOnline;

    private final TtsConfig ttsConfig = new TtsConfig();

    private TextToSpeech engine;

    private boolean engineReady;

    /**
     * Set while the segments wait for the engine to finish its start.
     */
    private boolean pendingSpeak;

    /**
     * The segments of the current chapter in reading order and the index of the one being read.
     */
    private final List<TtsTextSegment> segments = new ArrayList<>();

    private int segmentIndex;

    /**
     * Raised on each start of a chapter; engine callbacks of an older start are dropped.
     */
    private int generation;

    private static final class InstanceHolder {
        private static final SpeechPlayerManager INSTANCE = new SpeechPlayerManager();
    }

    private SpeechPlayerManager() {
    }

    public static SpeechPlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void play(SpeechPlaybackSession session) {
        AppLog2.i(TAG, "play");
        if (session == null) {
            AppLog2.e(TAG, "play, session is null");
            return;
        }
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.SPEECH);
        stopEngine();
        speechInfo = session;
        SpeechProcessManager.getInstance().setBookEnd(false);
        resetTtsConfig();
        startChapter(session.getCurrentPlayItem());
    }

    @Override
    public void playChapter(SpeechChapterInfo speechChapterInfo) {
        AppLog2.i(TAG, "playChapter");
        if (speechInfo == null || speechChapterInfo == null) {
            AppLog2.e(TAG, "playChapter, speechInfo or chapter is null");
            return;
        }
        SpeechChapterInfo current = speechInfo.getCurrentPlayItem();
        if (!speechInfo.changeCurrentChapter(speechChapterInfo)) {
            AppLog2.e(TAG, "playChapter, chapter is not in the play list");
            return;
        }
        switchTo(current, speechInfo.getCurrentPlayItem());
    }

    @Override
    public void resetPlayer(SpeechPlaybackSession session) {
        AppLog2.i(TAG, "resetPlayer");
        stopEngine();
        speechInfo = session;
        setStatus(PlayerState2.IDLE);
        playingStatus = false;
    }

    @Override
    public void playCurrent() {
        if (speechInfo == null) {
            AppLog2.e(TAG, "playCurrent, speechInfo is null");
            return;
        }
        if (playerStatus == PlayerState2.PAUSE && !segments.isEmpty()) {
            // Goes on with the segment that was paused.
            speakFrom(segmentIndex);
            return;
        }
        startChapter(speechInfo.getCurrentPlayItem());
    }

    @Override
    public void resume() {
        playCurrent();
    }

    @Override
    public void resume(boolean isForceRefresh) {
        if (isForceRefresh) {
            stopEngine();
            startChapter(speechInfo == null ? null : speechInfo.getCurrentPlayItem());
        } else {
            playCurrent();
        }
    }

    @Override
    public void resumeOperation() {
        AppLog2.i(TAG, "resumeOperation, status : " + playerStatus);
        if (playerStatus != PlayerState2.STARTED) {
            playCurrent();
        }
    }

    @Override
    public void pause() {
        AppLog2.i(TAG, "pause");
        generation++;
        pendingSpeak = false;
        if (engine != null) {
            engine.stop();
        }
        cancelProgressMsg();
        playingStatus = false;
        setStatus(PlayerState2.PAUSE);
        notifyPause();
    }

    @Override
    public void stop() {
        AppLog2.i(TAG, "stop");
        stopEngine();
        playingStatus = false;
        setStatus(PlayerState2.IDLE);
        notifyPause();
    }

    @Override
    public void onRelease() {
        AppLog2.i(TAG, "onRelease");
        stopEngine();
        if (engine != null) {
            engine.shutdown();
            engine = null;
            engineReady = false;
        }
        playingStatus = false;
        setStatus(PlayerState2.IDLE);
        SpeechProcessManager.getInstance().onRelease();
    }

    @Override
    public void notifyOnPrepare(boolean isPrepare) {
        PlayerListenerNotifier.notifyOnPrepare(TYPE, isPrepare);
    }

    @Override
    public boolean isPlaying() {
        return playingStatus;
    }

    @Override
    public void setPlayingStatus(boolean isPlaying) {
        playingStatus = isPlaying;
    }

    /**
     * @return the reading progress of the current chapter in percent
     */
    @Override
    public int getPosition() {
        SpeechChapterInfo chapter = getPlayerItem();
        return chapter == null ? 0 : chapter.getStartSec();
    }

    @Override
    public int getDuration() {
        SpeechChapterInfo chapter = getPlayerItem();
        return chapter == null ? 0 : chapter.getDuration();
    }

    @Override
    public void setCurrentDuration(int duration) {
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter != null) {
            chapter.setDuration(duration);
        }
    }

    /**
     * Moves to the segment at the given progress percent of the current chapter.
     */
    @Override
    public void seekTo(int position) {
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter == null) {
            AppLog2.e(TAG, "seekTo, no current chapter");
            return;
        }
        chapter.setStartSecond(position);
        if (segments.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getStartProgress() <= position) {
                index = i;
            }
        }
        if (playerStatus == PlayerState2.STARTED) {
            speakFrom(index);
        } else {
            segmentIndex = index;
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        ttsConfig.setSpeed(speed);
        if (engine != null) {
            engine.setSpeechRate(speed);
        }
        restartIfReading();
    }

    @Override
    public void playPrevious(boolean canAutoPlay) {
        if (speechInfo == null || !speechInfo.hasPrevious()) {
            AppLog2.w(TAG, "playPrevious, no previous chapter");
            return;
        }
        SpeechChapterInfo current = speechInfo.getCurrentPlayItem();
        SpeechChapterInfo previous = speechInfo.getPrevious();
        if (previous != null) {
            speechInfo.resetPrePlayStartSec();
            switchTo(current, previous);
        }
    }

    @Override
    public void playPrevious() {
        playPrevious(true);
    }

    @Override
    public void playNext(boolean canAutoPlay) {
        if (speechInfo == null || !speechInfo.hasNext()) {
            AppLog2.w(TAG, "playNext, no next chapter");
            return;
        }
        SpeechChapterInfo current = speechInfo.getCurrentPlayItem();
        SpeechChapterInfo next = speechInfo.getNext();
        if (next != null) {
            speechInfo.resetPrePlayStartSec();
            switchTo(current, next);
        }
    }

    @Override
    public void playNext() {
        playNext(true);
    }

    @Override
    public void autoPlayNext() {
        if (speechInfo != null && speechInfo.hasNext()) {
            playNext(true);
            return;
        }
        AppLog2.i(TAG, "autoPlayNext, the book is read to the end");
        SpeechProcessManager.getInstance().setBookEnd(true);
        playingStatus = false;
        setStatus(PlayerState2.END);
    }

    @Override
    public boolean hasNext() {
        return speechInfo != null && speechInfo.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return speechInfo != null && speechInfo.hasPrevious();
    }

    @Override
    public PlayerState2 getPlayerStatus() {
        return playerStatus;
    }

    @Override
    public SpeechPlaybackSession getPlayerItemList() {
        return speechInfo;
    }

    @Override
    public SpeechChapterInfo getPlayerItem() {
        return speechInfo == null ? null : speechInfo.getCurrentPlayItem();
    }

    @Override
    public PlayerSource getWhichToPlayer() {
        return whichToPlayer;
    }

    @Override
    public void setWhichToPlayer(PlayerSource source) {
        whichToPlayer = source;
    }

    @Override
    public void cancelProgressMsg() {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public TTSMlConfig.TtsModeType getSpeechMode() {
        if (speechMode == null) {
            speechMode = TtsParamsConfigManager.getInstance().getCurrentSpeechMode();
        }
        if (speechMode == null) {
            speechMode = NetworkChangeMonitor.isNetworkConn() || !TtsParamsConfigManager.isSupportOfflineTTS()
                ? TTSMlConfig.TtsModeType.ONLINE : TTSMlConfig.TtsModeType.OFFLINE;
        }
        return speechMode;
    }

    /**
     * Online without network falls back to the local engine; the local engine taken as such a fallback goes back
     * online once the network is there again.
     */
    @Override
    public void modeSwitching() {
        TTSMlConfig.TtsModeType mode = getSpeechMode();
        if (mode != TTSMlConfig.TtsModeType.OFFLINE && !NetworkChangeMonitor.isNetworkConn()) {
            if (!TtsParamsConfigManager.isSupportOfflineTTS()) {
                AppLog2.w(TAG, "modeSwitching, no network and no local engine");
                return;
            }
            speechMode = TTSMlConfig.TtsModeType.OFFLINE;
            localTtsOnline = true;
        } else if (mode == TTSMlConfig.TtsModeType.OFFLINE && localTtsOnline
            && NetworkChangeMonitor.isNetworkConn()) {
            speechMode = TTSMlConfig.TtsModeType.ONLINE;
            localTtsOnline = false;
        } else {
            AppLog2.i(TAG, "modeSwitching, mode stays " + mode);
            return;
        }
        AppLog2.i(TAG, "modeSwitching, mode now " + speechMode);
        SpeechProcessManager.getInstance().setNeedSwitchMode(true);
        resetTtsConfig();
        restartIfReading();
        SpeechProcessManager.getInstance().setNeedSwitchMode(false);
    }

    @Override
    public boolean isLocalTtsOnline() {
        return localTtsOnline;
    }

    @Override
    public TtsConfig getMLTtsConfig() {
        return ttsConfig;
    }

    @Override
    public String getLanguage() {
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter != null && StringUtils4.isNotBlank(chapter.getLanguage())) {
            return chapter.getLanguage();
        }
        SpeechBookInfo bookInfo = speechInfo == null ? null : speechInfo.getPlayBookInfo();
        if (bookInfo != null && StringUtils4.isNotBlank(bookInfo.getAudioLanguage())) {
            return bookInfo.getAudioLanguage();
        }
        return TtsParamsConfigManager.getInstance().getCurrentLanguageCode();
    }

    /**
     * Stores the voice gender and takes the matching voice of the current config.
     */
    @Override
    public void setPerson(String name) {
        TtsParamsConfigManager.getInstance().setGender(name);
        TTSConfig config = TtsParamsConfigManager.getInstance().getTTSConfig(getSpeechMode(), getLanguage());
        ttsConfig.setPerson(TtsParamsConfigManager.getInstance().getTargetVoiceCode(config, name));
        applyVoice();
        restartIfReading();
    }

    /**
     * Keeps the reading position (chapter, progress and text position) in the local play history.
     */
    @Override
    public void saveTTSLocalRecord() {
        SpeechChapterInfo chapter = getPlayerItem();
        SpeechBookInfo bookInfo = speechInfo == null ? null : speechInfo.getPlayBookInfo();
        if (chapter == null || bookInfo == null) {
            AppLog2.e(TAG, "saveTTSLocalRecord, no chapter or book");
            return;
        }
        IPlayHistoryNetService historyService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (historyService == null) {
            AppLog2.e(TAG, "saveTTSLocalRecord, play history service is null");
            return;
        }
        AggregationPlayHistory history = new AggregationPlayHistory();
        history.setContentId(bookInfo.getBookId());
        history.setContentName(bookInfo.getBookName());
        history.setSpId(bookInfo.getSpId());
        history.setChapterId(chapter.getChapterId());
        history.setChapterName(chapter.getChapterName());
        history.setProgress(chapter.getStartSec());
        TtsTextSegment playing = SpeechProcessManager.getInstance().getPlayingSpeechTextInfo();
        if (playing != null) {
            history.setDomPos(playing.getTtsDomInfo());
        }
        history.setCreateTime(String.valueOf(System.currentTimeMillis()));
        historyService.insertLocalReadHistory(history);
    }

    private void resetTtsConfig() {
        TTSMlConfig.TtsModeType mode = getSpeechMode();
        String language = getLanguage();
        TtsParamsConfigManager configManager = TtsParamsConfigManager.getInstance();
        configManager.resetTtsConfig(mode, language, false);
        TTSConfig config = configManager.getTTSConfig(mode, language);
        ttsConfig.setSynthesizeMode(mode.value);
        ttsConfig.setLanguage(language);
        ttsConfig.setPerson(configManager.getTargetVoiceCode(config));
        applyVoice();
    }

    private void switchTo(SpeechChapterInfo current, SpeechChapterInfo target) {
        stopEngine();
        if (current != null && target != null) {
            PlayerListenerNotifier.notifySwitch(TYPE, target, current);
        }
        startChapter(target);
    }

    /**
     * Loads the segments of the chapter from the process manager and reads them from the chapter's saved
     * progress.
     */
    private void startChapter(SpeechChapterInfo chapter) {
        if (chapter == null) {
            AppLog2.e(TAG, "startChapter, chapter is null");
            notifyOnPrepare(false);
            return;
        }
        setStatus(PlayerState2.INITIALIZED);
        notifyOnPrepare(true);
        segments.clear();
        segments.addAll(loadSegments(chapter.getChapterId()));
        segmentIndex = 0;
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getStartProgress() <= chapter.getStartSec()) {
                segmentIndex = i;
            }
        }
        if (segments.isEmpty()) {
            AppLog2.e(TAG, "startChapter, no text for chapter " + chapter.getChapterId());
            fail(chapter, RESULT_SYNTHESIS_FAILED);
            return;
        }
        speakFrom(segmentIndex);
    }

    private List<TtsTextSegment> loadSegments(String chapterId) {
        List<TtsTextSegment> list = new ArrayList<>();
        for (Map.Entry<String, TtsTextSegment> entry : SpeechProcessManager.taskMap.entrySet()) {
            TtsTextSegment segment = entry.getValue();
            if (segment != null && StringUtils4.isEqual(chapterId, segment.getChapterId())) {
                if (StringUtils4.isEmpty(segment.getProcessId())) {
                    segment.setProcessId(entry.getKey());
                }
                list.add(segment);
            }
        }
        Collections.sort(list, (left, right) -> Integer.compare(left.getSeq(), right.getSeq()));
        return list;
    }

    private void speakFrom(int index) {
        int start = generation + 1;
        generation = start;
        segmentIndex = index;
        if (engine != null && engineReady) {
            queueSegments(start);
            return;
        }
        pendingSpeak = true;
        if (engine == null) {
            engine = new TextToSpeech(AppContext.getContext(), this::onEngineInit);
            engine.setOnUtteranceProgressListener(new SegmentListener());
        }
    }

    private void onEngineInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            AppLog2.e(TAG, "speech engine init failed : " + status);
            if (engine != null) {
                engine.shutdown();
                engine = null;
            }
            pendingSpeak = false;
            fail(getPlayerItem(), RESULT_ENGINE_NOT_SUPPORTED);
            return;
        }
        engineReady = true;
        applyVoice();
        if (pendingSpeak && engine != null) {
            pendingSpeak = false;
            queueSegments(generation);
        }
    }

    private void queueSegments(int start) {
        engine.stop();
        if (ttsConfig.getSpeed() > 0) {
            engine.setSpeechRate(ttsConfig.getSpeed());
        }
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME,
            ttsConfig.getVolume() > 0 ? Math.min(ttsConfig.getVolume(), 1f) : 1f);
        for (int i = segmentIndex; i < segments.size(); i++) {
            TtsTextSegment segment = segments.get(i);
            String text = StringUtils4.isNotBlank(segment.getTextFilter()) ? segment.getTextFilter()
                : segment.getOriginText();
            engine.speak(text == null ? "" : text, TextToSpeech.QUEUE_ADD, params, start + ":" + i);
        }
        if (!segments.isEmpty()) {
            SpeechProcessManager.getInstance().setChapterLastTaskId(
                segments.get(segments.size() - 1).getProcessId());
        }
    }

    private void applyVoice() {
        if (engine == null || !engineReady) {
            return;
        }
        String language = ttsConfig.getLanguage();
        if (StringUtils4.isNotBlank(language)) {
            engine.setLanguage(Locale.forLanguageTag(language.replace('_', '-')));
        }
        String person = ttsConfig.getPerson();
        Set<Voice> voices = StringUtils4.isBlank(person) ? null : engine.getVoices();
        if (voices != null) {
            for (Voice voice : voices) {
                if (person.equals(voice.getName())) {
                    engine.setVoice(voice);
                    break;
                }
            }
        }
    }

    private void restartIfReading() {
        if (playerStatus == PlayerState2.STARTED && !segments.isEmpty()) {
            speakFrom(segmentIndex);
        }
    }

    private void stopEngine() {
        generation++;
        pendingSpeak = false;
        cancelProgressMsg();
        if (engine != null) {
            engine.stop();
        }
        segments.clear();
        segmentIndex = 0;
        SpeechProcessManager.getInstance().setPlayingItem(null);
    }

    private void setStatus(PlayerState2 status) {
        playerStatus = status;
    }

    private void fail(SpeechChapterInfo chapter, int resultCode) {
        cancelProgressMsg();
        playingStatus = false;
        setStatus(PlayerState2.ERROR);
        notifyOnPrepare(false);
        TtsTextSegment playing = SpeechProcessManager.getInstance().getPlayingSpeechTextInfo();
        SpeechProcessManager.getInstance().setErrorPlayItem(playing == null ? null : playing.getProcessId());
        if (chapter != null) {
            PlayerListenerNotifier.notifyResultCode(TYPE, chapter, resultCode);
        }
    }

    private void notifyPause() {
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter != null) {
            PlayerListenerNotifier.notifyPause(TYPE, chapter);
        }
    }

    private void reportProgress() {
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter == null || playerStatus != PlayerState2.STARTED) {
            return;
        }
        PlayerListenerNotifier.notifyBufferUpdate(TYPE, chapter, chapter.getStartSec(), PERCENT);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    /**
     * Engine callbacks come on a binder thread; they are handed to the main thread with the start they belong to.
     */
    private final class SegmentListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            handler.post(() -> onSegmentStart(utteranceId));
        }

        @Override
        public void onDone(String utteranceId) {
            handler.post(() -> onSegmentDone(utteranceId));
        }

        @Override
        public void onError(String utteranceId) {
            handler.post(() -> onSegmentError(utteranceId));
        }
    }

    /**
     * @return the segment index of an utterance id of the current start, or -1 for an older start
     */
    private int indexOf(String utteranceId) {
        int split = utteranceId == null ? -1 : utteranceId.indexOf(':');
        if (split < 0 || !String.valueOf(generation).equals(utteranceId.substring(0, split))) {
            return -1;
        }
        int index = Integer.parseInt(utteranceId.substring(split + 1));
        return index < segments.size() ? index : -1;
    }

    private void onSegmentStart(String utteranceId) {
        int index = indexOf(utteranceId);
        if (index < 0) {
            return;
        }
        segmentIndex = index;
        TtsTextSegment segment = segments.get(index);
        SpeechProcessManager.getInstance().setPlayingItem(segment.getProcessId());
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter == null) {
            return;
        }
        chapter.setStartSecond(segment.getStartProgress());
        if (playerStatus != PlayerState2.STARTED) {
            setStatus(PlayerState2.STARTED);
            playingStatus = true;
            notifyOnPrepare(false);
            PlayerListenerNotifier.notifyLoadSuccess(TYPE, chapter);
            cancelProgressMsg();
            handler.post(progressTask);
        }
    }

    private void onSegmentDone(String utteranceId) {
        int index = indexOf(utteranceId);
        if (index < 0) {
            return;
        }
        TtsTextSegment segment = segments.get(index);
        SpeechChapterInfo chapter = getPlayerItem();
        if (chapter != null) {
            chapter.setStartSecond(segment.getEndProgress());
        }
        if (index < segments.size() - 1 && !segment.isChapterEnd()) {
            return;
        }
        // The last segment of the chapter is read.
        cancelProgressMsg();
        setStatus(PlayerState2.END);
        if (chapter != null) {
            PlayerListenerNotifier.notifyCompletion(TYPE, chapter);
        }
        autoPlayNext();
    }

    private void onSegmentError(String utteranceId) {
        int index = indexOf(utteranceId);
        if (index < 0) {
            return;
        }
        AppLog2.e(TAG, "synthesis failed at segment " + index);
        if (engine != null) {
            engine.stop();
        }
        fail(getPlayerItem(), RESULT_SYNTHESIS_FAILED);
    }
}
