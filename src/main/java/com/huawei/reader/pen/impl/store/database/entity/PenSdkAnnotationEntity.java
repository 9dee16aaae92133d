/*
 * Plain data holder for one pen annotation record. Every attribute is a public boxed field that
 * can also be reached through a matching getter and setter. Three constructors cover three cases:
 * an empty record, a record known only by its annotationId, and a fully populated record whose
 * long argument list must follow the constructor's own order. No method reads any other field or
 * checks a value, so a record carries whatever the caller puts in, nulls included.
 */
package com.huawei.reader.pen.impl.store.database.entity;

import androidx.annotation.Keep;

@Keep
public class PenSdkAnnotationEntity {
    /**
     * Fields are public and also have accessors. Writing a field directly has the same effect as
     * calling its setter, since each setter only assigns.
     */
    public String anchorPos;
    public String annotationId;
    public String bookId;
    /**
     * Numbers use wrapper types such as Integer, Long and Float, so null can stand for a value
     * that was never set. Code that unboxes one of them into an int, long or float throws
     * NullPointerException if that field was left empty.
     */
    public Integer category;
    public String chapterId;
    public String chapterName;
    public Integer characterOffset;
    public String contentName;
    public Long createTime;
    public Long deleteTime;
    public Long lastUpdateTime;
    public String littleThumbnailPath;
    public Long noteId;
    public String noteTitle;
    public Integer paragraphIndex;
    public String pos;
    public String position;
    public Float relativeX;
    public Float relativeY;
    public Integer screenType;
    public Long serverSyncTime;
    public Integer sortInt;
    public String strokesPath;
    public String thumbnailPath;
    public String thumbnailUrl;
    public Float xSizeAdjust;
    public Float ySizeAdjust;

    /**
     * Leaves every field null; callers fill the record afterwards through setters or direct field
     * writes.
     */
    public PenSdkAnnotationEntity() {
    }

    /**
     * Sets only annotationId and leaves all other fields null.
     */
    public PenSdkAnnotationEntity(String annotationId) {
        this.annotationId = annotationId;
    }

    public String getAnchorPos() {
        return this.anchorPos;
    }

    public String getAnnotationId() {
        return this.annotationId;
    }

    public String getBookId() {
        return this.bookId;
    }

    public Integer getCategory() {
        return this.category;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public Integer getCharacterOffset() {
        return this.characterOffset;
    }

    public String getContentName() {
        return this.contentName;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Long getDeleteTime() {
        return this.deleteTime;
    }

    public Long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getLittleThumbnailPath() {
        return this.littleThumbnailPath;
    }

    public Long getNoteId() {
        return this.noteId;
    }

    public String getNoteTitle() {
        return this.noteTitle;
    }

    public Integer getParagraphIndex() {
        return this.paragraphIndex;
    }

    public String getPos() {
        return this.pos;
    }

    public String getPosition() {
        return this.position;
    }

    public Float getRelativeX() {
        return this.relativeX;
    }

    public Float getRelativeY() {
        return this.relativeY;
    }

    public Integer getScreenType() {
        return this.screenType;
    }

    public Long getServerSyncTime() {
        return this.serverSyncTime;
    }

    public Integer getSortInt() {
        return this.sortInt;
    }

    public String getStrokesPath() {
        return this.strokesPath;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    /**
     * Under JavaBeans naming, getXSizeAdjust and setXSizeAdjust describe a property named
     * XSizeAdjust rather than xSizeAdjust, because a name whose first two letters are capitals
     * keeps its case. Tools that match accessors to fields by that rule see two different names.
     */
    public Float getXSizeAdjust() {
        return this.xSizeAdjust;
    }

    public Float getYSizeAdjust() {
        return this.ySizeAdjust;
    }

    public void setAnchorPos(String anchorPos) {
        this.anchorPos = anchorPos;
    }

    public void setAnnotationId(String annotationId) {
        this.annotationId = annotationId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCharacterOffset(Integer characterOffset) {
        this.characterOffset = characterOffset;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLittleThumbnailPath(String littleThumbnailPath) {
        this.littleThumbnailPath = littleThumbnailPath;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setParagraphIndex(Integer paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRelativeX(Float relativeX) {
        this.relativeX = relativeX;
    }

    public void setRelativeY(Float relativeY) {
        this.relativeY = relativeY;
    }

    public void setScreenType(Integer screenType) {
        this.screenType = screenType;
    }

    public void setServerSyncTime(Long serverSyncTime) {
        this.serverSyncTime = serverSyncTime;
    }

    public void setSortInt(Integer sortInt) {
        this.sortInt = sortInt;
    }

    public void setStrokesPath(String strokesPath) {
        this.strokesPath = strokesPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setXSizeAdjust(Float xSizeAdjust) {
        this.xSizeAdjust = xSizeAdjust;
    }

    public void setYSizeAdjust(Float ySizeAdjust) {
        this.ySizeAdjust = ySizeAdjust;
    }

    /**
     * Parameters come in a different order from the field declarations, and many neighbours share
     * a type (two Floats, two Longs, runs of Strings). Swapping two such arguments compiles
     * silently and stores values in the wrong fields. For example, passing createTime and
     * lastUpdateTime reversed gives a record whose two times are exchanged with no error.
     */
    public PenSdkAnnotationEntity(String annotationId, Float xSizeAdjust, Float ySizeAdjust, Long createTime, Long lastUpdateTime, String bookId, String chapterId, Integer paragraphIndex, Integer characterOffset, Float relativeX, Float relativeY, String thumbnailUrl, String thumbnailPath, String strokesPath, Long serverSyncTime, Long deleteTime, String contentName, String chapterName, Integer category, String noteTitle, String pos, Long noteId, String littleThumbnailPath, String position, String anchorPos, Integer sortInt, Integer screenType) {
        // Each argument is stored as given, with no checking or defaulting, so a null argument
        // leaves that field null.
        this.annotationId = annotationId;
        this.xSizeAdjust = xSizeAdjust;
        this.ySizeAdjust = ySizeAdjust;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphIndex = paragraphIndex;
        this.characterOffset = characterOffset;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailPath = thumbnailPath;
        this.strokesPath = strokesPath;
        this.serverSyncTime = serverSyncTime;
        this.deleteTime = deleteTime;
        this.contentName = contentName;
        this.chapterName = chapterName;
        this.category = category;
        this.noteTitle = noteTitle;
        this.pos = pos;
        this.noteId = noteId;
        this.littleThumbnailPath = littleThumbnailPath;
        this.position = position;
        this.anchorPos = anchorPos;
        this.sortInt = sortInt;
        // sortInt and screenType are the last two arguments and both are Integer, so their order
        // also needs care at call sites.
        this.screenType = screenType;
    }
}
