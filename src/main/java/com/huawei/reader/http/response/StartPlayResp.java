/*
 * Collects ad compositions, book and chapter details, a bypass flag, a device count threshold, the
 * latest play record, play info and a user book right. Gson fills two of these from JSON keys that
 * differ from their field names. getHeaderPlayInfo derives a fresh PlayInfo for the head source
 * from playInfo. isResponseSuccess replaces the inherited success test with a check of retCode
 * against -1.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.AdComposition;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlaySourceInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;

public class StartPlayResp extends BaseCloudRESTfulResp {
    public List<AdComposition> adCompositionList;

    /**
     * Gson reads this field from the JSON key "bookDetail", not "bookInfo".
     */
    @SerializedName("bookDetail")
    public BookInfo bookInfo;
    // 旁路计费标记
    public int bypassFlag;

    /**
     * Mapped from the JSON key "playChapterInfo", so renaming the Java field is harmless but
     * changing the string is not.
     */
    @SerializedName("playChapterInfo")
    public ChapterInfo chapterInfo;

    /**
     * A boxed Integer, so it is null when absent instead of 0.
     */
    public Integer deviceCountThreshold;

    public PlayRecord latestPlayRecord;

    public PlayInfo playInfo;

    public UserBookRight userBookRight;

    public List<AdComposition> getAdCompositionList() {
        return adCompositionList;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public int getBypassFlag() {
        return bypassFlag;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public Integer getDeviceCountThreshold() {
        return deviceCountThreshold;
    }

    /**
     * 获取首段播放播放的播放文件信息
     *
     * @return 播放文件信息
     */
    public PlayInfo getHeaderPlayInfo() {
        // Both checks are needed. A null playInfo would throw NullPointerException, and a null
        // head source leaves nothing to copy; either case returns null.
        if (playInfo != null && playInfo.getHeadSource() != null) {
            PlaySourceInfo headSource = playInfo.getHeadSource();
            // A new object is built, so the result never aliases playInfo. Six values come from
            // headSource and spId comes from the outer playInfo. Anything not set here keeps
            // whatever a new PlayInfo starts with.
            PlayInfo headPlayInfo = new PlayInfo();
            headPlayInfo.setSpChapterId(headSource.getSpChapterId());
            headPlayInfo.setPlayUrl(headSource.getPlayUrl());
            headPlayInfo.setSize(headSource.getSize());
            headPlayInfo.setFormat(headSource.getFormat());
            headPlayInfo.setPlaySourceType(headSource.getPlaySourceType());
            headPlayInfo.setPlaySourceVer(headSource.getPlaySourceVer());
            headPlayInfo.setSpId(playInfo.getSpId());

            return headPlayInfo;
        }
        return null;
    }

    public PlayRecord getLatestPlayRecord() {
        return latestPlayRecord;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public UserBookRight getUserBookRight() {
        return userBookRight;
    }

    @Override
    public boolean isResponseSuccess() {
        // Any retCode except -1 counts as success: 0 or 200 give true, and -1 gives false.
        return getRetCode() != -1;
    }

    public void setAdCompositionList(List<AdComposition> adCompositionList) {
        this.adCompositionList = adCompositionList;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setBypassFlag(int bypassFlag) {
        this.bypassFlag = bypassFlag;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public void setDeviceCountThreshold(Integer deviceCountThreshold) {
        this.deviceCountThreshold = deviceCountThreshold;
    }

    public void setLatestPlayRecord(PlayRecord latestPlayRecord) {
        this.latestPlayRecord = latestPlayRecord;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
    }


}
