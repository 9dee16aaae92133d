package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * 《电子书阅读》内容系列统计事件
 */
public final class OM104BookNoteEvent extends OM104BookOptBaseEvent {

    /**
     * note and quote are declared here rather than in the shared base, so only note events carry
     * them.
     */
    @SerializedName("note")
    public String note;

    @SerializedName("quote")
    public String quote;

    /**
     * Leaves every field null.
     */
    public OM104BookNoteEvent() {
        super();
    }

    /**
     * OM104 构造器
     *  @param contentId     内容，对于电子书为bookid
     * @param contentName   内容名称
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param chapterId     章节编号
     * @param chapterName   章节名称
     * @param action        动作
     * @param startPosition 开始位置
     * @param endPosition   结束位置
     * @param note          笔记
     * @param quote         引用原文
     */
    public OM104BookNoteEvent(String contentId, String contentName, String model, String ifType, String userAccountId, String startTs, String endTs,
                              String errorCode, String chapterId, String chapterName, String action, String startPosition, String endPosition,
                              String note, String quote) {
        // Setting contentName last does not change the result, because each setter only assigns
        // its own field.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setChapterId(chapterId);
        super.setChapterName(chapterName);
        super.setAction(action);
        super.setStartPosition(startPosition);
        super.setEndPosition(endPosition);
        this.note = note;
        this.quote = quote;
        super.setContentName(contentName);
    }

    public String getNote() {
        return note;
    }

    public String getQuote() {
        return quote;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }


    /**
     * OM104 构造器
     *
     * @param contentId     内容，对于电子书为bookid
     * @param contentName   内容名称
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param spid          SP编号
     * @param chapterId     章节编号
     * @param chapterName   章节名称
     * @param action        动作
     * @param startPosition 开始位置
     * @param endPosition   结束位置
     * @param note          笔记
     * @param quote         引用原文
     */
    public OM104BookNoteEvent(String contentId, String contentName, String model, String ifType, String userAccountId, String startTs, String endTs,
                              String errorCode, String spid, String chapterId, String chapterName, String action, String startPosition, String endPosition,
                              String note, String quote) {
        // Differs from the other constructor only by spid, placed after errorCode. Without it spId
        // stays null. note and quote are the last two arguments in both.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setSpId(spid);
        super.setChapterId(chapterId);
        super.setChapterName(chapterName);
        super.setAction(action);
        super.setStartPosition(startPosition);
        super.setEndPosition(endPosition);
        this.note = note;
        this.quote = quote;
        super.setContentName(contentName);
    }
}
