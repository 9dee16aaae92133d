/*
 * Declares what a speech player view must offer: playing a chapter or session, resetting,
 * cancelling progress messages and showing play state and duration. It also reports and switches
 * TTS mode and exposes configuration, language, voice person and local record saving.
 */
package unnamed;

import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.TTSMlConfig;

/**********************************************************************
 功能说明：        音频View
 **********************************************************************/
public interface SpeechPlayerView extends BasePlayerView<SpeechPlaybackSession, SpeechChapterInfo>
{
    void playChapter(SpeechChapterInfo speechChapterInfo);

    void play(SpeechPlaybackSession session);

    void cancelProgressMsg();

    void setPlayingStatus(boolean isPlaying);

    void setCurrentDuration(int duration);

    void resetPlayer(SpeechPlaybackSession session);

    void modeSwitching();

    /**
     * The mode comes as a TTSMlConfig mode type, while getMLTtsConfig returns a separate
     * TtsConfig.
     */
    TTSMlConfig.TtsModeType getSpeechMode();

    TtsConfig getMLTtsConfig();

    void resumeOperation();

    String getLanguage();

    boolean isLocalTtsOnline();

    void setPerson(String name);

    void saveTTSLocalRecord();
}
