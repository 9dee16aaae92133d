/*
 * Response body for play info: the current PlayInfo, its ChapterInfo, a device count threshold and
 * a last update time string. It overrides the success check so that two return codes count as
 * success, and every other member is a plain getter or setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayInfo;

public class GetPlayInfoResp extends BaseCloudRESTfulResp {

    /**
     * Boxed Integer, so it stays null until set, unlike a primitive int that would default to 0.
     */
    public Integer deviceCountThreshold;

    public String lastUpdateTime;

    public ChapterInfo playChapterInfo;

    public PlayInfo playInfo;

    public Integer getDeviceCountThreshold() {
        return deviceCountThreshold;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ChapterInfo getPlayChapterInfo() {
        return playChapterInfo;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    // retCode 404033 counts as success as well as 0
    @Override
    public boolean isResponseSuccess() {
        // getRetCode comes from the base class, and any other code, for example 500, makes this
        // return false.
        return (getRetCode() == 0)
                || (getRetCode() == 404033);
    }

    public void setDeviceCountThreshold(Integer deviceCountThreshold) {
        this.deviceCountThreshold = deviceCountThreshold;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPlayChapterInfo(ChapterInfo playChapterInfo) {
        this.playChapterInfo = playChapterInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }
}
