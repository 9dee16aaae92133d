/*
 * Builds OM104 maintenance events for reader actions and hands each one to
 * MaintenanceAPI.onReportOM104UserAction. The actions are opening, closing and chapter reads,
 * notes, bookmarks, collections, license billing and playback. Each report method first checks its
 * required inputs, and if one is missing it logs an error and returns without reporting. Otherwise
 * it fills in the model and user ID from AnalysisUtil, and all but the three read events stamp the
 * current local time. Playback is gated by shared static state: needToReport arms a single report
 * for one content ID, and reportWhenPlay uses it up.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om104.OM104BookMarkEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104BookNoteEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104CollectEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104LicenseEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104PlayEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104ReadEvent;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;

public class ReaderOm104Reporter {
    /**
     * Content ID that the armed play report is limited to. While this is empty, reportWhenPlay
     * accepts any content ID.
     */
    public static String lastPlayContentId = "";

    /**
     * True once the armed play report has been sent. It blocks further play reports until
     * needToReport clears it.
     */
    public static boolean playReported = false;

    /**
     * Start time of the play event. It is set when the class loads and reset by each needToReport,
     * so a play report spans from arming to reporting.
     */
    public static String lastReportTime = TimeUtils5.getLocalSystemCurrentTimeStr();

    /**
     * Arms one play report for contentId by clearing the sent flag and restarting the time window.
     * Passing an empty ID lifts the content restriction.
     */
    public static void needToReport(String contentId) {
        playReported = false;
        lastPlayContentId = contentId;
        lastReportTime = TimeUtils5.getLocalSystemCurrentTimeStr();
    }

    /**
     * 开启阅读
     *
     * @param captureInfo 捕获埋点
     */
    public static void reportOpenReader(ReaderCaptureInfo captureInfo) {
        // An invalid capture is dropped before improveInfo is called, so nothing is reported for
        // it.
        if (captureInfo == null || captureInfo.isInvalidInfo()) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportOpenReader captureInfo are null or not valid");
            return;
        }
        // improveInfo runs before the getters below are read, so the event sees whatever it fills
        // in.
        captureInfo.improveInfo();
        // The open event carries start position, duration, cache state, URL and downloaded size,
        // but no end position.
        MaintenanceAPI.onReportOM104UserAction(new OM104ReadEvent(AnalysisUtil.getHAModel(), ReaderActionType.OPENREAD.getIfType(),
                AnalysisUtil.getUserId(), captureInfo.getStartTime(), captureInfo.getEndTime(), captureInfo.getErrorCode(),
                captureInfo.getContentId(), captureInfo.getContentName(), captureInfo.getSpId(),
                captureInfo.getChapterId(), captureInfo.getChapterName(), captureInfo.getFilePath(),
                captureInfo.getFileSize(), captureInfo.getStartPosition(), captureInfo.getDurationTime(),
                captureInfo.getCacheState(), captureInfo.getUrl(), captureInfo.getDownloadSize()));
    }

    /**
     * 关闭阅读
     *
     * @param captureInfo 捕获埋点
     */
    public static void reportCloseReader(ReaderCaptureInfo captureInfo) {
        if (captureInfo == null || captureInfo.isInvalidInfo()) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportCloseReader captureInfo are null or not valid");
            return;
        }
        captureInfo.improveInfo();
        // This call uses the 16-argument OM104ReadEvent constructor, unlike the open and chapter
        // events. It passes duration before start position, adds the end position, and has no
        // cache state, URL or download size.
        MaintenanceAPI.onReportOM104UserAction(new OM104ReadEvent(AnalysisUtil.getHAModel(), ReaderActionType.CLOSEREAD.getIfType(),
                AnalysisUtil.getUserId(), captureInfo.getStartTime(), captureInfo.getEndTime(), captureInfo.getErrorCode(),
                captureInfo.getContentId(), captureInfo.getContentName(), captureInfo.getSpId(), captureInfo.getChapterId(),
                captureInfo.getChapterName(), captureInfo.getFilePath(), captureInfo.getFileSize(), captureInfo.getDurationTime(),
                captureInfo.getStartPosition(), captureInfo.getEndPosition()));
    }

    /**
     * 阅读章节
     *
     * @param captureInfo 捕获埋点
     */
    public static void reportChapterRead(ReaderCaptureInfo captureInfo) {
        if (captureInfo == null || captureInfo.isInvalidInfo()) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportChapterRead captureInfo are null or not valid");
            return;
        }
        captureInfo.improveInfo();
        // Same fields and order as the open event; only the action type differs.
        MaintenanceAPI.onReportOM104UserAction(new OM104ReadEvent(AnalysisUtil.getHAModel(), ReaderActionType.CHAPTERREAD.getIfType(),
                AnalysisUtil.getUserId(), captureInfo.getStartTime(), captureInfo.getEndTime(), captureInfo.getErrorCode(),
                captureInfo.getContentId(), captureInfo.getContentName(), captureInfo.getSpId(), captureInfo.getChapterId(),
                captureInfo.getChapterName(), captureInfo.getFilePath(), captureInfo.getFileSize(), captureInfo.getStartPosition(),
                captureInfo.getDurationTime(), captureInfo.getCacheState(), captureInfo.getUrl(), captureInfo.getDownloadSize()));
    }

    /**
     * 添加笔记
     *
     * @param contentId      书籍id
     * @param bookName       书籍名称
     * @param spId           Id
     * @param filePath       存储地址
     * @param fileSize       存储文件大小
     * @param bookMark       书签
     * @param nodeContent    笔记内容
     * @param nodeType       笔记类型
     * @param readSpeed      阅读速度
     * @param location       阅读位置
     * @param notePosition   笔记的位置
     * @param noteCompleteId 笔记补充的ID
     */
    public static void reportAddNoteBook(String contentId, String bookName, String spId, String filePath, String fileSize,
                                         String bookMark, String nodeContent, String nodeType, String readSpeed,
                                         String location, String notePosition, String noteCompleteId) {
        // contentId, bookName, spId, filePath, bookMark and nodeContent must be non-empty.
        // fileSize, nodeType, readSpeed, location, notePosition and noteCompleteId may be empty
        // and are passed through as given.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(bookName) || StringUtils.isEmpty(spId)
                || StringUtils.isEmpty(filePath) || StringUtils.isEmpty(bookMark) || StringUtils.isEmpty(nodeContent)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportAddNoteBook any params are null");
            return;
        }
        // The event time is the local clock at the moment of reporting, not a time supplied by the
        // caller.
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        // Note events put spId and filePath before the model and action type, unlike the read
        // events.
        MaintenanceAPI.onReportOM104UserAction(new OM104BookNoteEvent(spId, filePath, AnalysisUtil.getHAModel(),
                ReaderActionType.ADDNOTE.getIfType(), AnalysisUtil.getUserId(), contentId, doneTime,
                bookName, fileSize, bookMark, nodeContent, nodeType, readSpeed, location, notePosition,
                noteCompleteId));
    }

    /**
     * 删除笔记
     *
     * @param contentId      书籍id
     * @param bookName       书籍名称
     * @param spId           Id
     * @param filePath       存储地址
     * @param fileSize       存储文件大小
     * @param bookMark       书签
     * @param nodeContent    笔记内容
     * @param nodeType       笔记类型
     * @param readSpeed      阅读速度
     * @param location       阅读位置
     * @param notePosition   笔记的位置
     * @param noteCompleteId 笔记补充的ID
     */
    public static void reportDeleteNoteBook(String contentId, String bookName, String spId, String filePath, String fileSize,
                                            String bookMark, String nodeContent, String nodeType, String readSpeed,
                                            String location, String notePosition, String noteCompleteId) {
        // Same required fields as reportAddNoteBook; the event differs only in the DELNOTE action
        // type.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(bookName) || StringUtils.isEmpty(spId)
                || StringUtils.isEmpty(filePath) || StringUtils.isEmpty(bookMark) || StringUtils.isEmpty(nodeContent)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportDeleteNoteBook any params are null");
            return;
        }
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM104UserAction(new OM104BookNoteEvent(spId, filePath, AnalysisUtil.getHAModel(),
                ReaderActionType.DELNOTE.getIfType(), AnalysisUtil.getUserId(), contentId, doneTime,
                bookName, fileSize, bookMark, nodeContent, nodeType, readSpeed, location, notePosition,
                noteCompleteId));
    }

    /**
     * 添加书签
     *
     * @param contentId     书籍ID
     * @param bookName      书籍名称
     * @param spId          本地ID
     * @param filePath      存储地址
     * @param fileSize      存储的文件大小
     * @param bookMark      书签
     * @param markContent   书签内容
     * @param markPostion   书签位置
     * @param markCompleteId 书签补充的ID
     * @param markLocation  书签阅读位置
     */
    public static void reportAddMarkBook(String contentId, String bookName, String spId, String filePath, String fileSize,
                                         String bookMark, String markContent, String markPostion, String markCompleteId,
                                         String markLocation) {
        // Requires the same six fields as the note reports, with markContent in place of
        // nodeContent. Position, completion ID, location and fileSize may be empty.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(bookName) || StringUtils.isEmpty(spId)
                || StringUtils.isEmpty(filePath) || StringUtils.isEmpty(bookMark) || StringUtils.isEmpty(markContent)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportAddMarkBook any params are null");
            return;
        }
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        // Bookmark events follow the note layout up to fileSize, then add markContent,
        // markPostion, markCompleteId and markLocation.
        MaintenanceAPI.onReportOM104UserAction(new OM104BookMarkEvent(spId, filePath, AnalysisUtil.getHAModel(),
                ReaderActionType.ADDMARK.getIfType(), AnalysisUtil.getUserId(), contentId, doneTime,
                bookName, fileSize, bookMark, markContent, markPostion, markCompleteId, markLocation));
    }

    /**
     * 删除书签
     *
     * @param contentId     书籍ID
     * @param bookName      书籍名称
     * @param spId          本地ID
     * @param filePath      存储地址
     * @param fileSize      存储的文件大小
     * @param bookMark      书签
     * @param markContent   书签内容
     * @param markPostion   书签位置
     * @param markCompleteId 书签补充的ID
     * @param markLocation  书签阅读位置
     */
    public static void reportCancelMarkBook(String contentId, String bookName, String spId, String filePath, String fileSize,
                                            String bookMark, String markContent, String markPostion, String markCompleteId,
                                            String markLocation) {
        // Mirror of reportAddMarkBook with the DELMARK action type.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(bookName) || StringUtils.isEmpty(spId)
                || StringUtils.isEmpty(filePath) || StringUtils.isEmpty(bookMark) || StringUtils.isEmpty(markContent)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportCancelMarkBook any params are null");
            return;
        }
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM104UserAction(new OM104BookMarkEvent(spId, filePath, AnalysisUtil.getHAModel(),
                ReaderActionType.DELMARK.getIfType(), AnalysisUtil.getUserId(), contentId, doneTime,
                bookName, fileSize, bookMark, markContent, markPostion, markCompleteId, markLocation));
    }

    /**
     * 添加收藏
     *
     * @param contentId 书籍ID
     * @param spId      本地ID
     * @param filePath  存储地址
     * @param fileSize  存储的文件大小
     * @param bookMark  书签
     */
    public static void reportAddCollection(String contentId, String spId, String filePath, String fileSize, String bookMark) {
        // Collection reports also require fileSize, unlike note and bookmark reports.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(spId) || StringUtils.isEmpty(filePath)
                || StringUtils.isEmpty(fileSize) || StringUtils.isEmpty(bookMark)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportAddCollection any params are null");
            return;
        }
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        // bookMark is placed before spId, filePath and fileSize in the collect event.
        MaintenanceAPI.onReportOM104UserAction(new OM104CollectEvent(AnalysisUtil.getHAModel(), ReaderActionType.COLLECT.getIfType(),
                AnalysisUtil.getUserId(), contentId, doneTime, bookMark, spId, filePath, fileSize));
    }

    /**
     * 删除收藏
     *
     * @param contentId 书籍ID
     * @param spId      本地ID
     * @param filePath  存储地址
     * @param fileSize  存储的文件大小
     * @param bookMark  书签
     */
    public static void reportCancelCollection(String contentId, String spId, String filePath, String fileSize, String bookMark) {
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(spId) || StringUtils.isEmpty(filePath)
                || StringUtils.isEmpty(fileSize) || StringUtils.isEmpty(bookMark)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportCancelCollection any params are null");
            return;
        }
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        // Mirror of reportAddCollection with the CANCEL_COLLECT action type.
        MaintenanceAPI.onReportOM104UserAction(new OM104CollectEvent(AnalysisUtil.getHAModel(), ReaderActionType.CANCEL_COLLECT.getIfType(),
                AnalysisUtil.getUserId(), contentId, doneTime, bookMark, spId, filePath, fileSize));
    }

    /**
     * 版权计费事件上报
     *
     * @param token        鉴权Token
     * @param event        事件类型
     * @param orderId      订单号
     * @param productId    商品ID
     * @param contentId    内容ID
     * @param requestId    请求标识
     * @param buyType      计费类型
     */
    public static void reportLicenseEvent(String token, String event, String orderId, String productId, String contentId,
                                          String requestId, String buyType) {
        // Only orderId, productId and token are checked. event, contentId, requestId and buyType
        // pass through unchecked, and event itself is used as the action type.
        if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(productId) || StringUtils.isEmpty(token)) {
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportLicenseEvent any params are null");
            return;
        }
        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM104UserAction(new OM104LicenseEvent(token, AnalysisUtil.getHAModel(), event,
                AnalysisUtil.getUserId(), orderId, doneTime, productId, contentId, requestId, buyType));
    }

    /**
     * 播放事件上报，每次 needToReport 后只上报一次
     *
     * @param playType    播放类型
     * @param errorCode   错误码
     * @param chapterId   章节ID
     * @param contentId   书籍ID
     * @param contentName 书籍名称
     * @param chapterName 章节名称
     */
    public static void reportWhenPlay(String playType, String errorCode, String chapterId,
                                      String contentId, String contentName, String chapterName) {
        // All six inputs, errorCode included, must be non-empty, so a successful play must still
        // pass a non-empty error code.
        if (StringUtils.isEmpty(playType) || StringUtils.isEmpty(chapterId) || StringUtils.isEmpty(contentId)
                || StringUtils.isEmpty(contentName) || StringUtils.isEmpty(chapterName) || StringUtils.isEmpty(errorCode)) {
            // Logged as an error, unlike the already-reported case below, which logs a warning.
            Logger.e("ReaderCommon_Analysis_OM104Util", "reportWhenPlay some params are null");
            return;
        }

        // 已经上报过 或 当前播放内容和期望内容 不一致 不能上报
        if (playReported || (StringUtils.isNotEmpty(lastPlayContentId) && !StringUtils.isEqual(contentId, lastPlayContentId))) {
            // Example: after needToReport("b1"), a call for "b2" ends here. A call for "b1"
            // reports and sets playReported, so a later call for "b1" also ends here until the
            // next needToReport.
            Logger.w("ReaderCommon_Analysis_OM104Util", "current play event don't have to report");
            return;
        }
        // The flag is set before the event is built, so the armed report is used up even if
        // building or sending throws.
        playReported = true;

        String doneTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        OM104PlayEvent OM104Event;
        // On the self version the model field is the fixed string "M17" instead of the HA model;
        // the rest of the event is the same.
        if (DeviceUtils.isSelfVersion()) {
            OM104Event = new OM104PlayEvent("M17", ReaderActionType.PLAY.getIfType(),
                    AnalysisUtil.getUserId(), lastReportTime, doneTime, chapterName, playType, errorCode, chapterId, contentId, contentName);
        } else {
            // The start time is lastReportTime, so a report with no earlier needToReport measures
            // from when the class was loaded.
            OM104Event = new OM104PlayEvent(AnalysisUtil.getHAModel(), ReaderActionType.PLAY.getIfType(),
                    AnalysisUtil.getUserId(), lastReportTime, doneTime, chapterName, playType, errorCode, chapterId, contentId, contentName);
        }
        MaintenanceAPI.onReportOM104UserAction(OM104Event);
    }

}
