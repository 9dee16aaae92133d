/*
 * Describes one source of a chapter as public fields with plain getters and setters, covering
 * audio bitrate and sample rate, duration, file details, version and url. It also carries the
 * AudioQuality enum, which maps the int codes 1 to 4 to quality levels. ChapterInfo.getSpId reads
 * getSpId from the first of these sources when the chapter's own spId is blank.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 章节来源信息
 *
 */
public class ChapterSourceInfo extends CustomFieldHolder implements Serializable {
    /**
     * 音频质量类型
     */
    public enum AudioQuality {
        /**
         * 流畅
         */
        SMOOTH(1),
        /**
         * 标准
         */
        STANDARD(2),
        /**
         * 高音质
         */
        HIGHQUALITY(3),
        /**
         * 无损
         */
        LOSSLESS(4);

        /**
         * Code of each constant, set by its constructor argument; getType matches against it.
         */
        public int mType;

        AudioQuality(int type) {
            this.mType = type;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals
         * type; any other code, such as 0 or 5, returns null, so callers must check before use.
         */
        public static AudioQuality getType(int type) {
            for (AudioQuality quality : values()) {
                if (quality.getmType() == type) {
                    return quality;
                }
            }
            return null;
        }

        public int getmType() {
            return mType;
        }
    }

    /**
     * Fixed stream version for Serializable; changing it makes instances written before the change
     * fail to deserialize.
     */
    public static final long serialVersionUID = -2477403223878862159L;

    /**
     * 音频比特率
     */
    public String audioKbps;

    /**
     * 音频采样率
     */
    public String audioSample;

    /**
     * Starts at 2 rather than 0, so an instance whose definition is never set holds 2; read
     * through AudioQuality.getType, 2 gives STANDARD.
     */
    public int definition = 2;

    /**
     * 音频/视频时长
     */
    public int duration;

    public int encryptType;

    public int fileSize;

    public String fileType;

    public String language;

    public String onlineTime;

    public int preview;

    /**
     * 章节文件版本号
     */
    public long sourceVer;

    public String spChapterId;

    public String spId;

    public int tailleaderFlag;

    public int titlesFlag;

    public String url;

    public String getAudioKbps() {
        return audioKbps;
    }

    public String getAudioSample() {
        return audioSample;
    }

    public int getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getLanguage() {
        return language;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public int getPreview() {
        return preview;
    }

    public long getSourceVer() {
        return sourceVer;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    /**
     * Returned as stored, with no fallback; ChapterInfo.getSpId uses this value from the first
     * source when its own spId is blank.
     */
    public String getSpId() {
        return spId;
    }

    public int getTailleaderFlag() {
        return tailleaderFlag;
    }

    public int getTitlesFlag() {
        return titlesFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setAudioKbps(String audioKbps) {
        this.audioKbps = audioKbps;
    }

    public void setAudioSample(String audioSample) {
        this.audioSample = audioSample;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setSourceVer(long sourceVer) {
        this.sourceVer = sourceVer;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setTailleaderFlag(int tailleaderFlag) {
        this.tailleaderFlag = tailleaderFlag;
    }

    public void setTitlesFlag(int titlesFlag) {
        this.titlesFlag = titlesFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
