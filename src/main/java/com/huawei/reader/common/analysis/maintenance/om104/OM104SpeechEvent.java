package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

import unnamed.AnalysisUtil;

/**
 * 语音播报质量事件实体类
 */
public final class OM104SpeechEvent extends OM104BaseEvent {
    /**
     * Values for ttsModel. They are strings because ttsModel is a String field that Gson writes
     * out as given.
     */
    public static final String TTS_ONLINE_MODE = "1";

    /**
     * The offline counterpart of TTS_ONLINE_MODE. Nothing in this class checks that ttsModel holds
     * one of these two values.
     */
    public static final String TTS_OFFLINE_MODE = "0";

    /**
     * Marks a ttsConfig that has no configuration. The setter accepts any string, so callers must
     * put this marker in themselves.
     */
    public static final String TTS_EMPTY_CONFIG = "-";

    /**
     * 缓存状态
     */
    @SerializedName("cachestate")
    public String cacheState;

    /**
     * 章节id
     */
    @SerializedName("chapterid")
    public String chapterId;

    /**
     * 章节名称
     */
    @SerializedName("chaptername")
    public String chapterName;

    /**
     * 章节字数
     */
    @SerializedName("charlength")
    public String charLength;

    /**
     * 已播放的字数
     */
    @SerializedName("charoffset")
    public String charOffset;

    /**
     * 内容语言
     */
    @SerializedName("contentlanguage")
    public String contentLanguage;

    /**
     * 首次语音合成时间
     */
    @SerializedName("firstspeechtime")
    public String firstSpeechTime;

    /**
     * 文本获取时间
     */
    @SerializedName("firsttexttime")
    public String firstTextTime;

    /**
     * 服务商ID
     */
    @SerializedName("spid")
    public String spId;

    /**
     * 语音播放时长
     */
    @SerializedName("speechduration")
    public String speechDuration;

    /**
     * 首次语音合成下载时间
     */
    @SerializedName("speechtime")
    public String speechTime;

    /**
     * 首次文本下载时间
     */
    @SerializedName("texttime")
    public String textTime;

    /**
     * TTS配置 取值说明: “-” 无配置
     */
    @SerializedName("ttsconfig")
    public String ttsConfig;

    /**
     * TTS模式 取值说明： 1：在线； 0：离线；
     */
    @SerializedName("ttsmodel")
    public String ttsModel;

    /**
     * Leaves every field declared here null. Of the getters, only getCacheState turns null into an
     * empty string.
     */
    public OM104SpeechEvent() {
    }

    /**
     * 构造函数
     *
     * @param startTS     开始时间
     * @param endTS       结束时间
     * @param errorCode   错误码
     * @param fromType    进入类型
     * @param errorDesc   错误描述
     * @param dataSource  数据来源
     * @param model       车机型号
     * @param contentName 内容名称
     * @param chapterId   章节ID
     * @param chapterName 章节名称
     */
    public OM104SpeechEvent(String startTS, String endTS, String errorCode, String fromType, String errorDesc,
                            String dataSource, String model, String contentName, String chapterId,
                            String chapterName) {
        // The base constructor takes model first, even though it is the seventh parameter here.
        // All the arguments are Strings, so a reordering mistake still compiles.
        super(model, startTS, endTS, errorCode, fromType, errorDesc, dataSource);
        // Chapter id and name always go through AnalysisUtil.cutHAString, here and in their
        // setters. contentName and spId are stored unchanged.
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
        this.contentName = contentName;
    }

    /**
     * 构造函数
     *
     * @param startTS     开始时间
     * @param endTS       结束时间
     * @param errorCode   错误码
     * @param fromType    进入类型
     * @param errorDesc   错误描述
     * @param dataSource  数据来源
     * @param model       车机型号
     * @param spId        服务商ID
     * @param contentName 内容名称
     * @param chapterId   章节ID
     * @param chapterName 章节名称
     */
    public OM104SpeechEvent(String startTS, String endTS, String errorCode, String fromType, String errorDesc,
                            String dataSource, String model, String spId, String contentName, String chapterId,
                            String chapterName) {
        // Same as the constructor above, except that spId is also stored. spId is the eighth
        // argument, so it must come after model and before contentName.
        super(model, startTS, endTS, errorCode, fromType, errorDesc, dataSource);
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
        this.spId = spId;
        this.contentName = contentName;
    }

    /**
     * 获取缓存状态
     *
     * @return 缓存状态
     */
    public String getCacheState() {
        // This is the only getter here that maps a null field to "". Every other getter can return
        // null.
        return cacheState == null ? "" : cacheState;
    }

    /**
     * 获取章节id
     *
     * @return 章节id
     */
    public String getChapterId() {
        return chapterId;
    }

    /**
     * 获取章节名称
     *
     * @return 章节名称
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * 获取章节字数
     *
     * @return 章节字数
     */
    public String getCharLength() {
        return charLength;
    }

    /**
     * 获取已播放的字数
     *
     * @return 已播放的字数
     */
    public String getCharOffset() {
        return charOffset;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    /**
     * 获取首次语音合成时间
     *
     * @return 首次语音合成时间
     */
    public String getFirstSpeechTime() {
        return firstSpeechTime;
    }

    /**
     * 获取文本获取时间
     *
     * @return 文本获取时间
     */
    public String getFirstTextTime() {
        return firstTextTime;
    }

    public String getSpId() {
        return spId;
    }

    /**
     * 获取语音播放时长
     *
     * @return 语音播放时长
     */
    public String getSpeechDuration() {
        return speechDuration;
    }

    /**
     * 获取首次语音合成下载时间
     *
     * @return 首次语音合成下载时间
     */
    public String getSpeechTime() {
        return speechTime;
    }

    /**
     * 获取首次文本下载时间
     *
     * @return 首次文本下载时间
     */
    public String getTextTime() {
        return textTime;
    }

    /**
     * 获取TTS配置 取值说明: “-” 无配置
     *
     * @return TTS配置
     */
    public String getTtsConfig() {
        return ttsConfig;
    }

    /**
     * 获取TTS模式 取值说明： 1：在线； 0：离线；
     *
     * @return TTS模式
     */
    public String getTtsModel() {
        return ttsModel;
    }

    /**
     * 设置缓存状态
     *
     * @param cacheState 缓存状态
     */
    public void setCacheState(String cacheState) {
        this.cacheState = cacheState;
    }

    /**
     * 设置章节id
     *
     * @param chapterId 章节id
     */
    public void setChapterId(String chapterId) {
        // Goes through cutHAString so that values set later get the same treatment as values set
        // in the constructor.
        this.chapterId = AnalysisUtil.cutHAString(chapterId);
    }

    /**
     * 设置章节名称
     *
     * @param chapterName 章节名称
     */
    public void setChapterName(String chapterName) {
        this.chapterName = AnalysisUtil.cutHAString(chapterName);
    }

    /**
     * 设置章节字数
     *
     * @param charLength 章节字数
     */
    public void setCharLength(String charLength) {
        // Stored as text with no numeric check. charOffset is not compared against charLength.
        this.charLength = charLength;
    }

    /**
     * 设置已播放的字数
     *
     * @param charOffset 已播放的字数
     */
    public void setCharOffset(String charOffset) {
        this.charOffset = charOffset;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    /**
     * 设置首次语音合成时间
     *
     * @param firstSpeechTime 首次语音合成时间
     */
    public void setFirstSpeechTime(String firstSpeechTime) {
        this.firstSpeechTime = firstSpeechTime;
    }

    public void setFirstTextTime(String firstTextTime) {
        this.firstTextTime = firstTextTime;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * 设置语音播放时长
     *
     * @param speechDuration 语音播放时长
     */
    public void setSpeechDuration(String speechDuration) {
        this.speechDuration = speechDuration;
    }

    /**
     * 设置首次语音合成下载时间
     *
     * @param speechTime 首次语音合成下载时间
     */
    public void setSpeechTime(String speechTime) {
        this.speechTime = speechTime;
    }

    /**
     * 设置首次文本下载时间
     *
     * @param textTime 首次文本下载时间
     */
    public void setTextTime(String textTime) {
        this.textTime = textTime;
    }

    /**
     * 设置TTS配置 取值说明: “-” 无配置
     *
     * @param ttsConfig TTS配置
     */
    public void setTtsConfig(String ttsConfig) {
        this.ttsConfig = ttsConfig;
    }

    /**
     * 设置TTS模式 取值说明： 1：在线； 0：离线；
     *
     * @param ttsModel TTS模式
     */
    public void setTtsModel(String ttsModel) {
        this.ttsModel = ttsModel;
    }
}
