/*
 * Collects speaker ids for a delete request in a list that starts empty and grows through
 * addSpeakerId, which keeps duplicates and nulls as given.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.ArrayList;
import java.util.List;

public class DeleteSpeakerEvent extends BaseInnerEvent {
    public List<String> speakerIdList = new ArrayList<>();

    public void addSpeakerId(String speakerId) {
        speakerIdList.add(speakerId);
    }

    public List<String> getSpeakerIdList() {
        return speakerIdList;
    }
}
