/*
 * Extends the 104 event with a note's chapter, action, position range, note text, quote and
 * content name. The two full constructors differ only in spId: the shorter one leaves spId null,
 * and the longer one takes spId between errorCode and chapterId. Both pass the seven shared values
 * to OM104BaseEvent first and then set the note fields, while the no-argument constructor leaves
 * everything null for the setters. The JSON keys are lowercase except for endPosition, which keeps
 * its mixed case while the start key is startposition.
 */
package com.huawei.reader.pen.impl.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * Note-taking maintenance and measurement model (104).
 */
public final class OM104BookNoteEvent extends OM104BaseEvent {
    /**
     * SP ID.
     */
    @SerializedName("spid")
    public String spId;

    /**
     * Chapter ID.
     */
    @SerializedName("chapterid")
    public String chapterId;

    /**
     * Chapter name.
     */
    @SerializedName("chaptername")
    public String chapterName;

    /**
     * Action type.
     */
    @SerializedName("action")
    public String action;

    /**
     * The start position where the note is recorded.
     */
    @SerializedName("startposition")
    public String startPosition;

    /**
     * The end position where the note is recorded.
     */
    @SerializedName("endPosition")
    public String endPosition;

    /**
     * The content of the note.
     */
    @SerializedName("note")
    public String note;

    /**
     * Quote the text content.
     */
    @SerializedName("quote")
    public String quote;

    /**
     * The content name.
     */
    @SerializedName("contentname")
    public String contentName;

    /**
     * contentName comes second, right after contentId, but is stored last. Since every parameter
     * is a String, a misplaced argument compiles and silently swaps values.
     */
    public OM104BookNoteEvent(String contentId, String contentName, String model, String ifType, String userAccountId,
                              String startTs, String endTs, String errorCode, String chapterId, String chapterName,
                              String action, String startPosition, String endPosition, String note, String quote) {
        // Fills contentId, model, ifType, user, timestamps and errorCode in the parent before the
        // note fields are set.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.action = action;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.note = note;
        this.quote = quote;
        this.contentName = contentName;
    }

    /**
     * The same as the constructor above, with spId added after errorCode. Because both overloads
     * take only Strings, the argument count alone (15 or 16) selects between them.
     */
    public OM104BookNoteEvent(String contentId, String contentName, String model, String ifType, String userAccountId,
                              String startTs, String endTs, String errorCode, String spId, String chapterId,
                              String chapterName, String action, String startPosition, String endPosition, String note,
                              String quote) {
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        // Of the two full constructors, only this one sets spId.
        this.spId = spId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.action = action;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.note = note;
        this.quote = quote;
        this.contentName = contentName;
    }

    /**
     * Leaves every field, spId included, null until a setter or Gson fills it.
     */
    public OM104BookNoteEvent() {
    }

    public String getAction() {
        return action;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContentName() {
        return contentName;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public String getNote() {
        return note;
    }

    public String getQuote() {
        return quote;
    }

    public String getSpId() {
        return spId;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }
}
