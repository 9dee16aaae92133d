/*
 * One play-history entry sent inside HwPlayRecordData. It holds content and chapter ids with their
 * matching sp ids, the chapter index, progress, play time and creation time. The constructor
 * presets a source type of "1" and an sp id. setAddOrCancleParams fills most of the fields in one
 * call, while the other setters change one field each. chapterName, contentName and createTimeUTC
 * are set only through their own setters.
 */
package fm.qingting.customize.huaweireader.common.model.hw.request.playrecord;

import androidx.annotation.Keep;

import unnamed.AppBranding;

@Keep
public class HwPlayRecord {
  public String category;
  public String chapterId;
  public int chapterIndex;
  public String chapterName;
  public String contentId;
  public String contentName;
  public long createTime;
  public String createTimeUTC;
  public long playTime;
  public long progress;
  public String sourceId;
  public String sourceType;
  public String spChapterId;
  public String spContentId;
  public String spId;

  /**
   * category, sourceId and every id field except spId stay null here, and the numeric fields stay
   * 0, until a setter runs.
   */
  public HwPlayRecord() {
    sourceType = "1";
    spId = "900086000000027294";
  }

  public String getCategory() {
    return category;
  }

  public String getChapterId() {
    return chapterId;
  }

  public int getChapterIndex() {
    return chapterIndex;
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

  public long getCreateTime() {
    return createTime;
  }

  public String getCreateTimeUTC() {
    return createTimeUTC;
  }

  public long getPlayTime() {
    return playTime;
  }

  public long getProgress() {
    return progress;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getSourceType() {
    return sourceType;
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

  /**
   * Fills the record in one call and overwrites spId with the argument. If null is passed, the
   * constructor's preset sp id is lost. chapterName, contentName and createTimeUTC are left
   * unchanged, so a record built only through this method has them null.
   */
  public void setAddOrCancleParams(String contentId, String chapterId, String spId, String spContentId,
      String spChapterId, int chapterIndex, long progress, long playTime) {
    this.category = "2";
    // Epoch milliseconds from the device clock. createTimeUTC is a separate string that this
    // method does not set.
    this.createTime = System.currentTimeMillis();
    this.sourceType = "1";
    // sourceId comes from AppBranding at call time, not from a parameter, so it cannot be chosen
    // by the caller here.
    this.sourceId = AppBranding.getInstance().getBrandingId();
    this.playTime = playTime;
    this.progress = progress;
    this.spChapterId = spChapterId;
    this.spContentId = spContentId;
    this.spId = spId;
    this.chapterId = chapterId;
    this.contentId = contentId;
    this.chapterIndex = chapterIndex;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setChapterId(String chapterId) {
    this.chapterId = chapterId;
  }

  public void setChapterIndex(int chapterIndex) {
    this.chapterIndex = chapterIndex;
  }

  public void setChapterName(String chapterName) {
    this.chapterName = chapterName;
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  public void setContentName(String contentName) {
    this.contentName = contentName;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setCreateTimeUTC(String createTimeUTC) {
    this.createTimeUTC = createTimeUTC;
  }

  public void setPlayTime(long playTime) {
    this.playTime = playTime;
  }

  public void setProgress(long progress) {
    this.progress = progress;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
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
}
