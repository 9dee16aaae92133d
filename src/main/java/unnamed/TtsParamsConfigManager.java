/*
 * Holds the process-wide TTS configuration. It keeps a list of per-mode configs, each listing
 * per-language TTSConfig entries, plus a current mode, language and config chosen by
 * resetTtsConfig. setTtsMlConfigList must fill the list first; until then, lookups return a fresh
 * TTSConfig. getTTSConfig returns the cached current config when mode and language match it and
 * otherwise searches the list, and the person, voice code, read speed and speed or voice change
 * queries all derive from its result. The chosen voice gender is stored through SpUtils under
 * SPEECH_PERSON_SET_KEY, and registered callbacks receive each reset result on the main thread.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.TTSLanguageConfig;
import com.huawei.reader.http.bean.TTSMlConfig;
import com.huawei.reader.http.bean.TTSMlConfig.TtsModeType;
import com.huawei.reader.http.bean.TTSPersonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * TTS参数配置信息（TTS目前支持的语音等信息）
 */
public class TtsParamsConfigManager {
    private static final String TAG = "Request_Speech_Player_TTSParamsConfigManager";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";
    public static final String SPEECH_PERSON_SET_KEY = "tts_speech_person_set";
    public static final String PRIORITY_MODE_SWITCH_KEY = "tts_priority_mode_switch";
    public static final int DEFAULT_READ_PER_SECOND = 5;
    /**
     * Maps locale-style codes to language tags for translateLanguage. zh_CN and zh_HK both map to
     * zh-Hans.
     */
    public static final Map<String, String> LANGUAGE_CODE_MAP = new HashMap<>();

    static {
        LANGUAGE_CODE_MAP.put("zh_CN", "zh-Hans");
        LANGUAGE_CODE_MAP.put("zh_HK", "zh-Hans");
        LANGUAGE_CODE_MAP.put("en_US", "en-US");
        LANGUAGE_CODE_MAP.put("fr_FR", "fr-FR");
        LANGUAGE_CODE_MAP.put("it_IT", "it-IT");
        LANGUAGE_CODE_MAP.put("es_ES", "es-ES");
        LANGUAGE_CODE_MAP.put("de_DE", "de-DE");
    }

    /**
     * Copy-on-write list, so the for-each loops below iterate a snapshot and do not throw
     * ConcurrentModificationException if the list is replaced meanwhile.
     */
    public CopyOnWriteArrayList<TTSMlConfig> ttsMlConfigList = new CopyOnWriteArrayList<>();
    /**
     * The current mode, language and config form one selection, which after construction is
     * written only by resetTtsConfig and innerHandleConfig. checkConfigParams compares each
     * request against the first two.
     */
    public String currentLanguageCode;
    public TtsModeType currentSpeechMode;
    public TTSConfig currentTtsConfig;
    /**
     * Plain list. addCallback rejects nulls but keeps duplicates, so a callback registered twice
     * is notified twice.
     */
    public List<ResultCallback11<Pair<TTSConfig, Boolean>>> ttsConfigCallbacks = new ArrayList<>();

    public TtsParamsConfigManager() {
        currentTtsConfig = new TTSConfig();
    }

    public static TtsParamsConfigManager getInstance() {
        return TtsParamsConfigManager.InstanceHolder.getInstance64();
    }

    /**
     * 判断当前设备是否支持离线TTS
     *
     * @return boolean
     */
    public static boolean isSupportOfflineTTS() {
        // True only on a device whose ABI list property contains arm64-v8a and whose
        // DeviceBrandInfo.isOVersion check passes. A missing property reads as empty and yields
        // false.
        return SystemPropertiesUtil.getString("ro.product.cpu.abilist", "").contains("arm64-v8a") && DeviceBrandInfo.isOVersion();
    }

    private void notifyCallbacks(@NonNull TTSConfig ttsConfig, @NonNull Boolean isCallback) {
        // One pair is shared by every callback. On the main thread, callbacks run inline in
        // registration order; from any other thread, each is posted to the main thread. When
        // reached from resetTtsConfig on the main thread, they run while this object's monitor is
        // held.
        Pair<TTSConfig, Boolean> pair = new Pair<>(ttsConfig, isCallback);
        for (ResultCallback11<Pair<TTSConfig, Boolean>> ttsConfigChangeCallback : ttsConfigCallbacks) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ttsConfigChangeCallback.callback(pair);
            } else {
                ThreadPoolUtil.postToMain(() -> ttsConfigChangeCallback.callback(pair));
            }
        }
    }

    public synchronized String getCurrentLanguageCode() {
        return currentLanguageCode;
    }

    public synchronized TtsModeType getCurrentSpeechMode() {
        return currentSpeechMode;
    }

    public synchronized TTSConfig getCurrentTTSConfig() {
        return currentTtsConfig;
    }

    public String getGender() {
        // Defaults to female when nothing has been stored.
        return SpUtils.getString("content_sp", SPEECH_PERSON_SET_KEY, GENDER_FEMALE);
    }

    @NonNull
    public List<TTSPersonConfig> getPersonConfigList(TtsModeType ttsModeType, String languageCode) {
        return getPersonConfigList(getTTSConfig(ttsModeType, languageCode));
    }

    public int getReadPerSecond(TtsModeType ttsModeType, String languageCode) {
        return getReadPerSecond(getTTSConfig(ttsModeType, languageCode));
    }

    @NonNull
    public synchronized TTSConfig getTTSConfig(TtsModeType ttsModeType, String languageCode) {
        AppLog2.info3(TAG, "getTTSConfig, speechMode : " + ttsModeType + " languageCode : " + languageCode);
        // A valid request that matches the current mode and language returns the cached config.
        // Otherwise the result is still never null, because invalid arguments or an empty list
        // give a fresh TTSConfig.
        if (!checkConfigParams(ttsModeType, languageCode) || currentTtsConfig == null) {
            TTSConfig ttsConfig = new TTSConfig();
            if (ttsModeType == null || StringUtils4.isBlank(languageCode)) {
                AppLog2.error5(TAG, "getTTSConfig, speechMode is null or currentLanguageCode is blank");
                return ttsConfig;
            } else if (CollectionUtils.isEmpty(ttsMlConfigList)) {
                AppLog2.error5(TAG, "getTTSConfig, mTtsMlConfigList is null");
                return ttsConfig;
            } else {
                for (TTSMlConfig tTSMlConfig : ttsMlConfigList) {
                    // Matches entries whose mode type string equals the requested mode's value.
                    // Every matching mode entry is scanned, not just the first.
                    if (!(tTSMlConfig == null || !StringUtils4.isEqual(ttsModeType.getValue(), tTSMlConfig.getModeType())) ) {
                        List<TTSConfig> ttsConfigList = tTSMlConfig.getTtsConfigList();
                        // An empty config list in a matching mode ends the search at once with a
                        // fresh config, even if a later mode entry would match.
                        if (CollectionUtils.isEmpty(ttsConfigList)) {
                            AppLog2.error5(TAG, "getTTSConfig, ttsConfigList is empty");
                            return ttsConfig;
                        }

                        for (TTSConfig tTSConfig : ttsConfigList) {
                            if (tTSConfig != null) {
                                TTSLanguageConfig languageConfig = tTSConfig.getLanguageConfig();
                                if (languageConfig != null && StringUtils4.isEqual(languageConfig.getCode(), languageCode)) {
                                    // There is no break, so the last matching language across all
                                    // matching modes wins. With two entries coded en_US, the
                                    // second is returned.
                                    ttsConfig = tTSConfig;
                                }
                            }
                        }
                    }
                }
                // A result without a language config signals that nothing matched.
                if (ttsConfig.getLanguageConfig() == null) {
                    AppLog2.error5(TAG, "getTTSConfig, not found target TTSConfig in TtsMlConfigList or languageConfig is null");
                }
                return ttsConfig;
            }
        } else {
            return currentTtsConfig;
        }
    }

    public String getTargetVoiceCode(TtsModeType ttsModeType, String languageCode) {
        return getTargetVoiceCode(getTTSConfig(ttsModeType, languageCode));
    }

    public synchronized void setTtsMlConfigList(List<TTSMlConfig> list) {
        // Empty input is ignored and keeps the previous list. Replacing the list leaves the
        // current selection alone, so getTTSConfig keeps returning the cached config while mode
        // and language still match.
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.error5(TAG, "ttsMlConfigList is empty");
            return;
        }
        if (CollectionUtils.isNotEmpty(ttsMlConfigList)) {
            ttsMlConfigList.clear();
        }
        ttsMlConfigList.addAll(list);
        for (TTSMlConfig tTSMlConfig : ttsMlConfigList) {
            AppLog2.info3(TAG, tTSMlConfig);
        }
    }

    public synchronized boolean isLanguageSupported(String languageCode) {
        if (DeviceInfoUtils.isFreemeRom()) {
            // On a Freeme ROM the list is not consulted. Any non-blank code found inside the
            // literal, such as zh_CN, en_US or zh_HK, counts as supported.
            return StringUtils4.isNotBlank(languageCode) && "zh_CNen_USzh_HK".contains(languageCode);
        }
        if (StringUtils4.isBlank(languageCode)) {
            AppLog2.error5(TAG, "isLanguageSupported, languageCode is null");
            return false;
        } else if (CollectionUtils.isEmpty(ttsMlConfigList)) {
            AppLog2.error5(TAG, "isLanguageSupported, mTtsMlConfigList is null");
            return false;
        } else if (!DeviceBrandInfo.isOVersion()) {
            AppLog2.info3(TAG, "isLanguageSupported, EMUI version code not support TTS. ");
            return false;
        } else {
            AppLog2.info3(TAG, "isLanguageSupported, languageCode : " + languageCode);
            // Mode types are ignored here: the first config in any mode whose language code
            // matches returns true.
            for (TTSMlConfig tTSMlConfig : ttsMlConfigList) {
                if (tTSMlConfig != null) {
                    List<TTSConfig> ttsConfigList = tTSMlConfig.getTtsConfigList();
                    if (CollectionUtils.isEmpty(ttsConfigList)) {
                        AppLog2.error5(TAG, "getTTSConfig, ttsConfigList is empty");
                    } else {
                        for (TTSConfig tTSConfig : ttsConfigList) {
                            if (tTSConfig != null) {
                                TTSLanguageConfig languageConfig = tTSConfig.getLanguageConfig();
                                if (languageConfig != null && StringUtils4.isEqual(languageConfig.getCode(), languageCode)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    @NonNull
    public List<TTSPersonConfig> getPersonConfigList(TTSConfig ttsConfig) {
        // Never returns null. A missing config or an empty person list yields a new empty list.
        if (ttsConfig == null) {
            AppLog2.error5(TAG, "getPersonConfigList(ttsConfig), personConfigList is null");
            return new ArrayList<>();
        }
        List<TTSPersonConfig> personConfigList = ttsConfig.getPersonConfigList();
        if (CollectionUtils.isEmpty(personConfigList)) {
            AppLog2.error5(TAG, "getPersonConfigList, personConfigList is null");
            return new ArrayList<>();
        }
        return personConfigList;
    }

    private boolean checkConfigParams(TtsModeType ttsModeType, String languageCode) {
        // True only for a valid request whose mode is == currentSpeechMode and whose language
        // equals currentLanguageCode.
        if (ttsModeType == null || StringUtils4.isBlank(languageCode)) {
            AppLog2.error5(TAG, "checkConfigParams, speechMode is null or languageCode is blank");
            return false;
        }
        return currentSpeechMode == ttsModeType && StringUtils4.isEqual(currentLanguageCode, languageCode);
    }

    /**
     * 获取每秒读的字数
     * @param ttsConfig TTSConfig
     * @return int
     */
    public int getReadPerSecond(TTSConfig ttsConfig) {
        // Falls back to 5, the same value as DEFAULT_READ_PER_SECOND, when either the config or
        // its language config is missing.
        if (ttsConfig == null) {
            AppLog2.error5(TAG, "getReadPerSecond(ttsConfig), ttsConfig is null");
            return 5;
        }
        TTSLanguageConfig languageConfig = ttsConfig.getLanguageConfig();
        if (languageConfig == null) {
            AppLog2.error5(TAG, "getReadPerSecond(ttsConfig), languageConfig is null");
            return 5;
        }
        return languageConfig.getReadPerSecond();
    }

    public String getTargetVoiceCode(TTSConfig ttsConfig) {
        // Uses the stored gender preference, which the fallback in the two-argument overload may
        // switch.
        return getTargetVoiceCode(ttsConfig, getGender());
    }

    /**
     * If no voice of the given gender exists, the other gender is tried and stored
     * as the new preference. For example, asking for female with only male voices returns the male
     * code and saves male. A blank gender skips this fallback.
     */
    public String getTargetVoiceCode(TTSConfig ttsConfig, String gender) {
        if (ttsConfig == null) {
            AppLog2.error5(TAG, "getTargetVoiceCode(gender, ttsConfig), ttsConfig is null");
            return null;
        }
        List<TTSPersonConfig> personConfigList = ttsConfig.getPersonConfigList();
        if (CollectionUtils.isEmpty(personConfigList)) {
            AppLog2.error5(TAG, "getTargetVoiceCode, personConfigList is empty");
            return null;
        }

        String code = findPersonCode(gender, personConfigList);
        if (StringUtils4.isNotBlank(gender) && StringUtils4.isBlank(code)) {
            // 未找到目标性别的音色时切换为另一性别
            boolean isEqual = StringUtils4.isEqual(gender, GENDER_FEMALE);
            code = findPersonCode(isEqual ? GENDER_MALE : GENDER_FEMALE, personConfigList);
            setGender(isEqual ? GENDER_MALE : GENDER_FEMALE);
            AppLog2.warn3(TAG, "getTargetVoiceCode, not found target voice config");
        }
        if (StringUtils4.isBlank(code)) {
            AppLog2.error5(TAG, "getTargetVoiceCode, not found voice code in personConfig list, gender : " + gender);
        }
        return code;
    }

    public boolean isSupportSpeedChange(TtsModeType ttsModeType, String languageCode) {
        return isSupportSpeedChange(getTTSConfig(ttsModeType, languageCode));
    }

    /**
     * 判断是否支持调速
     * @param ttsConfig TTSConfig
     * @return boolean
     */
    public boolean isSupportSpeedChange(TTSConfig ttsConfig) {
        // Speed change needs at least one person config as well as the config's own speed-change
        // flag.
        if (ttsConfig == null) {
            AppLog2.error5(TAG, "isSupportSpeedChange(ttsConfig), ttsConfig is null");
            return false;
        } else if (CollectionUtils.isEmpty(ttsConfig.getPersonConfigList())) {
            AppLog2.error5(TAG, "getPersonConfigList(ttsConfig), personConfigList is null");
            return false;
        } else {
            return ttsConfig.isSpeedChange();
        }
    }

    public boolean isSupportVoiceChange(TTSConfig ttsConfig) {
        boolean supported = false;
        if (ttsConfig == null) {
            AppLog2.error5(TAG, "isSupportVoiceChange(ttsConfig), ttsConfig is null");
            return false;
        }
        // Voice change needs more than one person config: two voices give true, and one gives
        // false.
        if (CollectionUtils.getListSize(ttsConfig.getPersonConfigList()) > 1) {
            supported = true;
        }
        return supported;
    }

    public void register(ResultCallback11<Pair<TTSConfig, Boolean>> resultCallback) {
        addCallback(resultCallback);
    }

    /**
     * Every path notifies the callbacks once, passing isCallback through unchanged.
     */
    public synchronized void resetTtsConfig(TtsModeType ttsModeType, String languageCode, boolean isCallback) {
        getTTSConfig(ttsModeType, languageCode);
        AppLog2.info3(TAG, "resetTtsConfig, languageCode : " + languageCode);
        // A new or invalid request replaces the selection with a fresh config before searching.
        // Invalid arguments are still stored, so repeating them takes this branch again and
        // notifies with the empty config.
        if (!checkConfigParams(ttsModeType, languageCode) || currentTtsConfig == null) {

            currentSpeechMode = ttsModeType;
            currentLanguageCode = languageCode;
            currentTtsConfig = new TTSConfig();

            if (currentSpeechMode == null || StringUtils4.isBlank(currentLanguageCode)) {
                AppLog2.error5(TAG, "getTTSConfig, currentModeType or currentLanguageCode is blank");
                notifyCallbacks(currentTtsConfig, isCallback);
            } else {
                innerHandleConfig(currentSpeechMode, languageCode, isCallback);
            }
        } else {
            // For the same mode and language as before, the existing config is re-sent without a
            // new search.
            notifyCallbacks(currentTtsConfig, isCallback);
        }
    }

    public void setGender(String gender) {
        SpUtils.put("content_sp", SPEECH_PERSON_SET_KEY, gender);
    }

    /**
     * 转换语言编码
     * @param language String
     * @return String
     */
    public String translateLanguage(String language) {
        if (StringUtils4.isBlank(language)) {
            AppLog2.error5(TAG, "translateLanguage, language is blank");
            return null;
        }
        // Unmapped codes return null, as does a blank input.
        return LANGUAGE_CODE_MAP.get(language);
    }

    public void unRegister(ResultCallback11<Pair<TTSConfig, Boolean>> resultCallback) {
        removeCallback(resultCallback);
    }

    private String findPersonCode(String gender, @NonNull List<TTSPersonConfig> personConfigList) {
        String code = null;
        for (TTSPersonConfig tTSPersonConfig : personConfigList) {
            // When several persons share a gender, the last match wins.
            if (tTSPersonConfig != null && StringUtils4.isEqual(tTSPersonConfig.getGender(), gender)) {
                code = tTSPersonConfig.getCode();
            }
        }
        return code;
    }

    /**
     * Mirrors the search in getTTSConfig but writes matches into currentTtsConfig; with no match,
     * the fresh config set by resetTtsConfig stays. Returns true when it stops early on an empty
     * list and false after a full scan, and every path notifies once.
     */
    private boolean innerHandleConfig(@NonNull TtsModeType ttsModeType, @NonNull String languageCode, boolean isCallback) {
        if (CollectionUtils.isEmpty(ttsMlConfigList)) {
            AppLog2.error5(TAG, "innerHandleConfig, mTtsMlConfigList is null");
            notifyCallbacks(currentTtsConfig, isCallback);
            return true;
        }
        for (TTSMlConfig tTSMlConfig : ttsMlConfigList) {
            if (!(tTSMlConfig == null || !StringUtils4.isEqual(ttsModeType.getValue(), tTSMlConfig.getModeType())) ) {
                List<TTSConfig> ttsConfigList = tTSMlConfig.getTtsConfigList();
                if (CollectionUtils.isEmpty(ttsConfigList)) {
                    AppLog2.error5(TAG, "innerHandleConfig, ttsConfigList is empty");
                    notifyCallbacks(currentTtsConfig, isCallback);
                    return true;
                }
                for (TTSConfig tTSConfig : ttsConfigList) {
                    if (tTSConfig != null) {
                        TTSLanguageConfig languageConfig = tTSConfig.getLanguageConfig();
                        if (languageConfig != null && StringUtils4.isEqual(languageConfig.getCode(), languageCode)) {
                            currentTtsConfig = tTSConfig;
                        }
                    }
                }
            }
        }
        notifyCallbacks(currentTtsConfig, isCallback);
        return false;
    }

    private void addCallback(ResultCallback11<Pair<TTSConfig, Boolean>> resultCallback) {
        if (resultCallback == null) {
            AppLog2.warn3(TAG, "addTtsConfigChangeCallback, ttsConfigCallback is null");
        } else {
            ttsConfigCallbacks.add(resultCallback);
        }
    }

    private void removeCallback(ResultCallback11<Pair<TTSConfig, Boolean>> resultCallback) {
        if (resultCallback == null) {
            AppLog2.warn3(TAG, "remoteTtsConfigChangeCallback, ttsConfigCallback is null");
        } else {
            // Removes only the first occurrence of a callback that was registered more than once.
            ttsConfigCallbacks.remove(resultCallback);
        }
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and lazily on
         * first use of the holder.
         */
        public static final TtsParamsConfigManager INSTANCE = new TtsParamsConfigManager();

        public static TtsParamsConfigManager getInstance64() {
            return INSTANCE;
        }
    }
}
