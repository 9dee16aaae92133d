/*
 * Holds one play history entry, or a date heading when only dateGroup is set, as a serializable
 * bean with getters and setters for its fields. Hashing comes from contentId, while equality is
 * left to the superclass. toString gives a short contentId|playTime|chapterId summary and also
 * logs when the chapter name does not contain the content name. The checked flag can be set
 * directly or flipped by reverseChecked.
 */
package com.huawei.reader.user.api.history;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.BaseBean;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;

public class AggregationPlayHistory extends BaseBean implements Serializable {

    public static final String TAG = "User_AggregationPlayHistory";

    /**
     * Fixes the serialized form; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 8844373735560087004L;

    /**
     * Int codes for state; this class stores state as given and never checks it against them.
     */
    public static final int STATE_CLOUD = 0;

    public static final int STATE_ADD = 1;

    public static final int STATE_DELETE = 2;

    public static final int STATE_UPLOAD = 3;

    public static final int STATE_SYN_UNLOGIN = 4;

    /**
     * String codes that this class declares but never reads.
     */
    public static final String LOCAL_BOOK = "0";

    public static final String AUDIO_BOOK = "2";

    /**
     * Marker strings; no method here reads or writes them, including the queryDetail accessors.
     */
    public static final String QUERY_DETAIL_FAILED = "query_detail_failed";

    public static final String HAS_QUERY_DETAIL = "has_query_detail";

    public static final String NOT_QUERY_DETAIL = "not_query_detail";

    /**
     * Boxed so it can stay null; the no-arg and date constructors leave it unset.
     */
    public Long id;

    public String uid;

    public int state;

    public int playTime;

    public int progress;

    public int seriesNum;

    public String createTime;

    public String contentId;

    public String chapterId;

    public String spId;

    public String spContentId;

    public String spChapterId;

    public String contentName;

    public String chapterName;

    public String picture;

    public String type;

    public String category;

    /**
     * isDateTitle reports true exactly when this is non-empty, and the String constructor is the
     * only constructor that sets it.
     */
    public String dateGroup;

    public String queryDetail;

    public String versionCode;

    public String bookInfo;

    public String authorName;

    public String anchorName;

    /**
     * Selection flag that no constructor sets, so it starts false.
     */
    public boolean checked;

    /**
     * The full constructor sets none of currentPos, duration and playType, so set them through
     * their setters. duration and playType are boxed and may be null, so unboxing them without a
     * check throws.
     */
    public long currentPos;

    public Integer duration;

    public Integer playType;

    public AggregationPlayHistory() {
    }

    public AggregationPlayHistory(Long id) {
        this.id = id;
    }

    /**
     * Builds a heading entry: only dateGroup is set, so isDateTitle answers true when date is
     * non-empty, and every other field keeps its default.
     */
    public AggregationPlayHistory(String date) {
        dateGroup = date;
    }

    /**
     * The Integer arguments for state, playTime, progress and seriesNum are unboxed into int
     * fields, so passing null throws NullPointerException. uid, versionCode, dateGroup, checked,
     * currentPos, duration and playType are not set here. Many adjacent String parameters make
     * swapped arguments easy to miss at call sites.
     */
    public AggregationPlayHistory(Long id, Integer state, Integer playTime, Integer progress, Integer seriesNum,
        String createTime, String contentId, String chapterId, String spId, String spContentId, String spChapterId,
        String contentName, String chapterName, String picture, String type, String category, String queryDetail,
        String bookInfo, String authorName, String anchorName) {
        this.id = id;
        this.state = state;
        this.playTime = playTime;
        this.progress = progress;
        this.seriesNum = seriesNum;
        this.createTime = createTime;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.spId = spId;
        this.spContentId = spContentId;
        this.spChapterId = spChapterId;
        this.contentName = contentName;
        this.chapterName = chapterName;
        this.picture = picture;
        this.type = type;
        this.category = category;
        this.queryDetail = queryDetail;
        this.bookInfo = bookInfo;
        this.authorName = authorName;
        this.anchorName = anchorName;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBookInfo() {
        return bookInfo;
    }

    public String getCategory() {
        return category;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCurrentPos() {
        return this.currentPos;
    }

    public String getDateGroup() {
        return dateGroup;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public Long getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public int getPlayTime() {
        return playTime;
    }

    public Integer getPlayType() {
        return this.playType;
    }

    public int getProgress() {
        return progress;
    }

    public String getQueryDetail() {
        return queryDetail;
    }

    public int getSeriesNum() {
        return seriesNum;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    public String getSpContentId() {
        return spContentId;
    }

    public String getSpId() {
        return spId;
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public int hashCode() {
        // Uses contentId's hash when contentId is not blank, so entries sharing a contentId land
        // in the same bucket; a blank or null id falls back to the superclass hash.
        return StringUtils.isNotBlank(contentId) ? contentId.hashCode() : super.hashCode();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isDateTitle() {
        // TextUtils.isEmpty treats both null and an empty string as not a title.
        return !TextUtils.isEmpty(this.dateGroup);
    }

    public void reverseChecked() {
        this.checked = !checked;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public void setDateGroup(String dateGroup) {
        this.dateGroup = dateGroup;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQueryDetail(String queryDetail) {
        this.queryDetail = queryDetail;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public void setSpContentId(String spContentId) {
        this.spContentId = spContentId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // For example, contentId c1, playTime 30 and chapterId ch2 give c1|30|ch2; null fields
        // print as null.
        str.append(contentId).append('|').append(playTime).append('|').append(chapterId);
        // A side check inside toString: when both names are non-empty and chapterName lacks
        // contentName, an error is logged, for example content Book with chapter Part 1. The
        // returned string is the same either way.
        if (!TextUtils.isEmpty(chapterName) && !TextUtils.isEmpty(contentName)
            && !chapterName.contains(contentName)) {
            Logger.e(TAG, "may_data_exception");
        }
        return str.toString();
    }

    @Override
    public boolean equals(Object object) {
        // Delegates to the superclass, so two entries with the same contentId are not made equal
        // here even though their hash codes match.
        return super.equals(object);
    }

}
