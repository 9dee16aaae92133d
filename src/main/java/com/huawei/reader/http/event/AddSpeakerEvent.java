/*
 * Request event for adding a speaker, carrying the speaker's name and the id of a material file;
 * both are plain strings with pass-through accessors.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class AddSpeakerEvent extends BaseInnerEvent {
    public String speakerName;

    public String materialFileId;

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }


    public String getMaterialFileId() {
        return materialFileId;
    }

    public void setMaterialFileId(String materialFileId) {
        this.materialFileId = materialFileId;
    }
}
