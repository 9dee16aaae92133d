package com.huawei.reader.common.analysis.maintenance.om104;

/**
 * 《电子书阅读》内容系列统计事件
 */
public final class OM104BookMarkEvent extends OM104BookOptBaseEvent {


    public OM104BookMarkEvent() {
        super();
    }

    /**
     * OM104 构造器
     *
     * @param contentId     内容，对于电子书为bookid
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param chapterId     章节编号
     * @param chapterName   章节名称
     * @param action        动作
     */
    public OM104BookMarkEvent(String contentId, String contentName, String model, String ifType, String userAccountId, String startTs, String endTs,
                              String errorCode, String chapterId, String chapterName, String action, String startPosition, String endPosition) {
        // The base constructor does not take contentName, so it and the chapter and position
        // values are set after super returns. Each setter only assigns its own field, so their
        // order does not matter.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setChapterId(chapterId);
        super.setChapterName(chapterName);
        super.setAction(action);
        super.setContentName(contentName);
        super.setStartPosition(startPosition);
        super.setEndPosition(endPosition);
    }

    /**
     * OM104 构造器
     *
     * @param contentId     内容，对于电子书为bookid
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
     */
    public OM104BookMarkEvent(String contentId, String contentName, String model, String ifType, String userAccountId, String startTs, String endTs,
                              String errorCode, String spid, String chapterId, String chapterName, String action, String startPosition, String endPosition) {
        // Same as the overload above but also sets spId, which the other overload leaves null.
        // spid sits between errorCode and chapterId, so every later argument shifts by one
        // position.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setSpId(spid);
        super.setChapterId(chapterId);
        super.setChapterName(chapterName);
        super.setAction(action);
        super.setContentName(contentName);
        super.setStartPosition(startPosition);
        super.setEndPosition(endPosition);
    }


}
