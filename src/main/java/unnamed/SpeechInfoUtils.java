/*
 * Static helpers for speech playback sessions: getting the current session from the player
 * manager, recovering a session passed through an Intent, reading play flags from a Bundle and
 * checking that a session has a book id and book info. They also pick a TTS player mode by
 * comparing a voice gender with the voice configs for the manager's current speech mode and
 * language, and initTtsPlayerMode writes that mode into a session that has none yet. Problems are
 * logged and turned into null, false or "unusable" results rather than exceptions.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.http.bean.TTSPersonConfig;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * utils for speechInfo
 */
public class SpeechInfoUtils {
    /**
     * 获取当前语音播放的SpeechPlaybackSession
     *
     * @return SpeechPlaybackSession
     */
    public static SpeechPlaybackSession getCurrentPlayerInfo() {
        return SpeechPlayerManager.getInstance().getPlayerItemList();
    }

    /**
     * 从公共跳转打开语音    界面，取出携带的SpeechPlaybackSession
     *
     * @param intent intent
     * @return SpeechPlaybackSession
     */
    public static SpeechPlaybackSession getSpeechInfoFromReader(Intent intent) {
        if (intent == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "getSpeechInfoFromReader, intent is null");
            return null;
        }

        // This check only rejects an Intent with no extras; the session itself is found by the
        // long id under speech_info_key.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "getSpeechInfoFromReader, bundle is null");
            return null;
        }

        // A missing key gives id 0, which is looked up like any other id.
        long speechInfoId = intent.getLongExtra("speech_info_key", 0);

        return ObjectContainer.get(speechInfoId, SpeechPlaybackSession.class);
    }

    /**
     * 将当前用户选定的发音人与播放管理器支持的tts语音播放器模式进行比较
     *
     * @param gender 当前选定发音人
     * @return ttsPlayerMode
     */
    public static int getTtsPlayerMode(String gender) {
        // Results used here are 0 when undetermined, 1 when a config has the same gender and 2
        // when none does.
        int ttsPlayerMode = 0;

        // A blank gender returns 0 at once, skipping the config lookup.
        if (StringUtils.isBlank(gender)) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "getTtsPlayerMode: voice is invalid");
            return ttsPlayerMode;
        }

        List<TTSPersonConfig> personConfigs = TtsParamsConfigManager.getInstance()
            .getPersonConfigList(SpeechPlayerManager.getInstance().getSpeechMode(),
                SpeechPlayerManager.getInstance().getLanguage());
        if (CollectionUtils.isNotEmpty(personConfigs)) {
            // 取得当前优化音色的性别
            for (TTSPersonConfig config : personConfigs) {
                // A null entry ends the scan, so later configs are never compared and the result
                // becomes 2 unless an earlier one matched.
                if (config == null) {
                    break;
                }
                if (StringUtils.isEqual(config.getGender(), gender)) {
                    ttsPlayerMode = 1;
                    break;
                }
            }
        }

        // An empty or null config list also arrives here, so any non-blank gender yields 1 or 2,
        // never 0; a gender that only the second config has still returns 1.
        if (ttsPlayerMode == 0) {
            ttsPlayerMode = 2;
        }

        return ttsPlayerMode;
    }

    /**
     * 初始化SpeechPlaybackSession的TTS播放器模式（取决于当前播放器以及当前优化音色）
     *
     * @param speechInfo 播放信息实体
     */
    public static void initTtsPlayerMode(SpeechPlaybackSession speechInfo) {
        if (speechInfo == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "initTtsPlayerMode: speechInfo is null");
            return;
        }

        // A session whose mode is already non-zero keeps it; only mode 0 is initialised.
        if (speechInfo.getTtsPlayerMode() != 0) {
            return;
        }

        // The voice comes from the saved tts_speech_person_set value in content_sp. A blank value
        // gives mode 0, which is logged and leaves the session unchanged.
        String voice = SpUtils.getString("content_sp", "tts_speech_person_set");
        int ttsPlayerMode = getTtsPlayerMode(voice);
        if (ttsPlayerMode != 0) {
            speechInfo.setTtsPlayerMode(ttsPlayerMode);
        } else {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "initTtsPlayerMode: ttsPlayerMode is invalid");
        }
    }

    /**
     * 是否需要播放
     *
     * @param intent 参数
     * @return 以参数为准
     */
    public static boolean isNeedPlay(Bundle intent) {
        if (intent == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "isNeedPlay, bundle is null");
            return false;
        }
        // An absent key reads as false; isForceRePlay treats force_re_play the same way.
        boolean isNeedPlay = intent.getBoolean("speech_is_need_play", false);
        Logger.i("Content_Speech_Play_SpeechInfoUtils", "isNeedPlay, isNeedPlay : " + isNeedPlay);
        return isNeedPlay;
    }

    /**
     * 是否强制重新播放
     *
     * @param intent 参数
     * @return 以参数为准
     */
    public static boolean isForceRePlay(Bundle intent) {
        if (intent == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "isForceRePlay, bundle is null");
            return false;
        }
        boolean isForceRePlay = intent.getBoolean("force_re_play", false);
        Logger.i("Content_Speech_Play_SpeechInfoUtils", "isForceRePlay, isForceRePlay : " + isForceRePlay);
        return isForceRePlay;
    }

    /**
     * 功能描述：判断语音入参是否无效 <br>
     *
     * @param speechInfo 当前播放音频信息
     * @return 是否无效
     */
    public static boolean isParamsInAvailable(SpeechPlaybackSession speechInfo) {
        // Returns true for an unusable session, checking in order a null session, a blank book id
        // and missing book info, and logging the first failure.
        if (speechInfo == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "isParamsInAvailable, speechInfo is null");
            return true;
        }
        if (StringUtils.isBlank(speechInfo.getBookId())) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "isParamsInAvailable, bookId is blank");
            return true;
        }
        if (speechInfo.getPlayBookInfo() == null) {
            Logger.e("Content_Speech_Play_SpeechInfoUtils", "isParamsInAvailable, playBookInfo is null");
            return true;
        }
        return false;
    }
}
