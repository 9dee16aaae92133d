/*
 * Mutable chapter record for speech playback that extends CommonChapterInfo with a duration, a
 * language, a progress id, a start position and a current-progress value. The two string getters
 * return an empty string in place of null, so callers can compare them without null checks. The
 * start position begins at -1, and getStartSec reports currentPercent, which only setStartSecond
 * writes.
 */
package com.huawei.reader.content.impl.speech.player.bean;

import com.huawei.reader.common.player.model.CommonChapterInfo;

/**
 * 听书播放bean
 */
public class SpeechChapterInfo extends CommonChapterInfo {
    public static final long serialVersionUID = -6782458900293545940L;

    /**
     * 章节播放时长
     */
    public int duration;

    /**
     * TTS播放当前章多语言语种
     */
    public String language;

    /**
     * 章节进度id
     *
     */
    public String progressId;

    /**
     * 章节开始播放点
     */
    public int startPosition;

    /**
     * TTS播放当前章播放进度
     */
    public int currentPercent;

    /**
     * 构造方法
     */
    public SpeechChapterInfo() {
        // The start position stays at -1 until setStartPosition writes a value, so -1 tells an
        // unset start apart from position 0.
        startPosition = -1;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    /**
     * 获取TTS播放当前章多语言语种
     *
     * @return 语种
     */
    public String getLanguage() {
        if (language == null) {
            return "";
        }
        return language;
    }

    /**
     * 获取章节进度id
     *
     * @return 章节进度id
     */
    public String getProgressId() {
        if (progressId == null) {
            return "";
        }
        return progressId;
    }

    /**
     * 获取章节开始播放点
     *
     * @return 开始播放点
     */
    public int getStartPosition() {
        return startPosition;
    }

    /**
     * Reports currentPercent, the value stored by setStartSecond, as the inherited start second.
     */
    @Override
    public int getStartSec() {
        return currentPercent;
    }

    /**
     * 设置章节播放时长
     *
     * @param duration 时长值
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 设置TTS播放当前章多语言语种
     *
     * @param language 语种
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 设置章节进度id
     *
     * @param progressId 章节进度id
     */
    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    /**
     * 设置章节开始播放点
     *
     * @param startPosition 开始播放点
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 设置TTS播放当前章播放进度
     *
     * @param currentPercent 百分比值
     */
    public void setStartSecond(int currentPercent) {
        this.currentPercent = currentPercent;
    }
}
