/*
 * Groups speaker entries under a title and a voice category for a voice list. Each VoiceType
 * constant carries the template type string "0", "1" or "2", which getTemplateType returns.
 */
package com.huawei.reader.content.impl.speech.player.bean;

import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.SpeakerInfo;

/**
 * 音色列表分类bean
 */
public class VoiceListBean extends CustomFieldHolder {
    public String title;

    public VoiceType voiceType;

    public List<SpeakerInfo> voiceList;

    /**
     * The constructor argument becomes templateType, so BASIC_SOUND yields "0" and PERSONAL_SOUND
     * yields "2".
     */
    public enum VoiceType {
        BASIC_SOUND("0"),  QUALITY_SOUND("1"), PERSONAL_SOUND("2");

        public String templateType;

        VoiceType(String type) {
            this.templateType = type;
        }

        public String getTemplateType() {
            return templateType;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<SpeakerInfo> getVoiceList() {
        return voiceList;
    }

    public VoiceType getVoiceType() {
        return voiceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoiceList(List<SpeakerInfo> voiceList) {
        this.voiceList = voiceList;
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }
}
