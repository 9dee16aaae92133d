/*
 * Models one play or reading history record: content and chapter ids, provider ids, names,
 * playback progress, timing and sync state. A record can also serve as a date header row when
 * dateGroup is set. The class is Serializable with a fixed serialVersionUID and carries a
 * selection flag that can be set or toggled. Callers build records either field by field or
 * through the long constructor. Records are compared through a hashCode keyed on contentId, equals
 * inherited from the superclass, and a short toString built from contentId, playTime and
 * chapterId.
 */
package com.huawei.reader.user.api.history.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.StringUtils4;

public class AggregationPlayHistory extends CustomFieldHolder implements Serializable {
    /**
     * These codes are declared as strings, matching the String type of the type field, so compare
     * them with equals, not ==.
     */
    public static final String AUDIO_BOOK = "2";
    public static final String HAS_QUERY_DETAIL = "has_query_detail";
    public static final String LOCAL_BOOK = "0";
    public static final String NOT_QUERY_DETAIL = "not_query_detail";
    public static final String QUERY_DETAIL_FAILED = "query_detail_failed";
    /**
     * These are integer codes of the same type as state. state is a primitive int, so a record
     * whose state was never set reads as 0, the value of STATE_CLOUD.
     */
    public static final int STATE_ADD = 1;
    public static final int STATE_CLOUD = 0;
    public static final int STATE_DELETE = 2;
    public static final int STATE_SYN_UNLOGIN = 4;
    public static final int STATE_UPLOAD = 3;
    public static final String TAG = "User_AggregationPlayHistory";
    /**
     * Keeping this value fixed lets earlier serialized records deserialize after compatible class
     * changes. Changing it makes those earlier forms fail to deserialize.
     */
    public static final long serialVersionUID = -6176923668833017668L;
    public String anchorName;
    public String authorName;
    public String bookInfo;
    public String category;
    public String categoryId;
    public String chapterId;
    public String chapterName;
    /**
     * No constructor sets this flag, so it starts false.
     */
    public boolean checked;
    public String contentId;
    public String contentName;
    public String createTime;
    public String createTimeUTC;
    public long currentPos;
    /**
     * Only header rows set this field, and isDateTitle tests this field alone.
     */
    public String dateGroup;
    public String domPos;
    /**
     * Boxed, unlike playTime and progress, so getDuration and getPlayType return null when unset.
     */
    public Integer duration;
    public String finishTimeUTC;
    public Long id;
    public String picture;
    public int playMode;
    public int playTime;
    public Integer playType;
    public int progress;
    public String queryDetail;
    public String rightId;
    public int seriesNum;
    public String spChapterId;
    public String spContentId;
    public String spId;
    public int state;
    public int totalProgress;
    public String type;
    public String uid;
    public String versionCode;

    public AggregationPlayHistory() {
    }

    public AggregationPlayHistory(Long id) {
        this.id = id;
    }

    /**
     * Every Integer parameter is unboxed with intValue(), so passing null for state, playTime,
     * progress, seriesNum or playMode throws NullPointerException. Fields not in the parameter
     * list keep their defaults, null for objects and 0 for primitives. These include duration,
     * playType, categoryId, rightId, currentPos, totalProgress, uid, versionCode and dateGroup.
     */
    public AggregationPlayHistory(Long id, Integer state, Integer playTime, Integer progress, Integer seriesNum, String createTime, String contentId, String chapterId, String spId, String spContentId, String spChapterId, String contentName, String chapterName, String picture, String type, String category, String queryDetail, String bookInfo, String authorName, String anchorName, String domPos, Integer playMode, String createTimeUTC, String finishTimeUTC) {
        this.id = id;
        this.state = state.intValue();
        this.playTime = playTime.intValue();
        this.progress = progress.intValue();
        this.seriesNum = seriesNum.intValue();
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
        this.domPos = domPos;
        this.playMode = playMode.intValue();
        this.createTimeUTC = createTimeUTC;
        this.finishTimeUTC = finishTimeUTC;
    }

    /**
     * Builds a header row. With a non-empty dateGroup, isDateTitle returns true and the content
     * fields stay null.
     */
    public AggregationPlayHistory(String dateGroup) {
        this.dateGroup = dateGroup;
    }

    public String getCategoryId() {
        // Turns whatever StringUtils4.isEmpty reports as empty into null, so callers see one form
        // of missing value. getRightId does the same for rightId.
        return StringUtils4.isEmpty(this.categoryId) ? null : this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getRightId() {
        return StringUtils4.isEmpty(this.rightId) ? null : this.rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSeriesNum() {
        return this.seriesNum;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSpId() {
        return this.spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpContentId() {
        return this.spContentId;
    }

    public void setSpContentId(String spContentId) {
        this.spContentId = spContentId;
    }

    public String getSpChapterId() {
        return this.spChapterId;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQueryDetail() {
        return this.queryDetail;
    }

    public void setQueryDetail(String queryDetail) {
        this.queryDetail = queryDetail;
    }

    public String getBookInfo() {
        return this.bookInfo;
    }

    public void setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAnchorName() {
        return this.anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getCreateTimeUTC() {
        return this.createTimeUTC;
    }

    public void setCreateTimeUTC(String createTimeUTC) {
        this.createTimeUTC = createTimeUTC;
    }

    public String getFinishTimeUTC() {
        return this.finishTimeUTC;
    }

    public void setFinishTimeUTC(String finishTimeUTC) {
        this.finishTimeUTC = finishTimeUTC;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getPlayType() {
        return this.playType;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public String getDomPos() {
        return this.domPos;
    }

    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    public String getDateGroup() {
        return this.dateGroup;
    }

    public void setDateGroup(String dateGroup) {
        this.dateGroup = dateGroup;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so either one marks a normal
     * record. A dateGroup of only spaces still marks a header.
     */
    public boolean isDateTitle() {
        return !TextUtils.isEmpty(this.dateGroup);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the selection flag in place, so two calls restore the original state.
     */
    public void reverseChecked() {
        this.checked = !this.checked;
    }

    public long getCurrentPos() {
        return this.currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public int getTotalProgress() {
        return this.totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Records with the same non-blank contentId hash alike, whatever their chapter or play
        // time. When contentId fails StringUtils4.isNotBlank, the superclass hash is used instead.
        // Objects that are equal under equals must share a hash, and equals comes from the
        // superclass, so change the two methods together.
        return StringUtils4.isNotBlank(this.contentId) ? this.contentId.hashCode() : super.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        // Example: contentId "c1", playTime 30 and chapterId "ch2" give "c1|30|ch2". A null id
        // prints as the text null.
        return this.contentId + "|" + this.playTime + "|" + this.chapterId;
    }
}
