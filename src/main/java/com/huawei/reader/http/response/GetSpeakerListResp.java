/*
 * Response body carrying a SpeakerInfo list, with a getter but no setter, so the field is written
 * directly.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.SpeakerInfo;

public class GetSpeakerListResp extends BaseCloudRESTfulResp {
    public List<SpeakerInfo> speakerList;

    public List<SpeakerInfo> getSpeakerList() {
        return speakerList;
    }
}
