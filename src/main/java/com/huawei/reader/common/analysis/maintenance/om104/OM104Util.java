/*
 * Reports OM104 user actions to MaintenanceAPI: adding or removing a collection, and one play
 * event per playback session. Collection reports are independent; they are timestamped when called
 * and carry the caller's operateTime as a separate value. Play reporting depends on shared static
 * state. needToReport arms it by clearing hasReported, choosing an optional target chapter and
 * recording the start time. After that, reportWhenPlay sends at most one event until needToReport
 * is called again.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * open104工具类
 */
public class OM104Util
{
    public static final String TAG = "ReaderCommon_Analysis_OM104Util";

    // 如果设置了需要被上报的播放章节Id，则正常播放时播放出来的章节id和该id相同才需要被上报，
    // 如果没有设置需要被上报的播放章节Id，那么播放时的第一次的播放事件需要被上报
    public static String needReportChapterId = "";

    // 是否已经上报过组件播放事件，如果已经上报过则不需要再次上报，否则需要上报本次播放事件
    public static boolean hasReported;

    /**
     * Start of the play interval. It is set at class load and by needToReport, and read by
     * reportWhenPlay.
     */
    public static String playStartts = HRTimeUtils.getLocalSystemCurrentTimeStr();

    /**
     * 设置需要被上报的播放章节事件的Id
     *
     * @param chapterId 章节Id
     */
    public static void needToReport(String chapterId)
    {
        // This is the only place the flag is cleared. Without a call here, no play event is
        // reported after the first one.
        hasReported = false;
        needReportChapterId = chapterId;
        playStartts = HRTimeUtils.getLocalSystemCurrentTimeStr();
    }

    /**
     * 收藏书籍时上报
     */
    public static void reportAddCollection(String contentId, String spId, String contentName, String contentType,
        String operateTime)
    {
        // If any required value is empty, the report is dropped with an error log and nothing is
        // sent. contentName is the one optional value.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(spId) || StringUtils.isEmpty(contentType)
            || StringUtils.isEmpty(operateTime))
        {
            Logger.e(TAG, "reportAddCollection any params are null");
            return;
        }

        String endts = HRTimeUtils.getLocalSystemCurrentTimeStr();

        OM104CollectEvent om104CollectEvent;

        // An empty contentName is left out of the event by using the shorter constructor;
        // otherwise it is included.
        if (StringUtils.isNotEmpty(contentName))
        {
            om104CollectEvent =
                new OM104CollectEvent(AnalysisUtil.getHAModel(), OM104IfType.COLLECT.getIfType(),
                    AnalysisUtil.getUserId(), contentId, endts, operateTime, spId, contentName, contentType);
        }
        else
        {
            om104CollectEvent =
                new OM104CollectEvent(AnalysisUtil.getHAModel(), OM104IfType.COLLECT.getIfType(),
                    AnalysisUtil.getUserId(), contentId, endts, operateTime, spId, contentType);
        }

        MaintenanceAPI.onReportOM104UserAction(om104CollectEvent);
    }

    /**
     * 取消收藏书籍时上报
     */
    public static void reportCancelCollection(String contentId, String spId, String contentName, String contentType,
        String operateTime)
    {
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(spId) || StringUtils.isEmpty(contentType)
            || StringUtils.isEmpty(operateTime))
        {
            Logger.e(TAG, "reportCancelCollection any params are null");
            return;
        }

        String endts = HRTimeUtils.getLocalSystemCurrentTimeStr();

        OM104CollectEvent om104CollectEvent;

        // Same optional contentName handling as the add report; only the ifType code differs.
        if (StringUtils.isNotEmpty(contentName))
        {
            om104CollectEvent =
                new OM104CollectEvent(AnalysisUtil.getHAModel(), OM104IfType.CANCEL_COLLECT.getIfType(),
                    AnalysisUtil.getUserId(), contentId, endts, operateTime, spId, contentName, contentType);
        }
        else
        {
            om104CollectEvent =
                new OM104CollectEvent(AnalysisUtil.getHAModel(), OM104IfType.CANCEL_COLLECT.getIfType(),
                    AnalysisUtil.getUserId(), contentId, endts, operateTime, spId, contentType);
        }

        MaintenanceAPI.onReportOM104UserAction(om104CollectEvent);
    }

    /**
     * 播放时上报
     */
    public static void reportWhenPlay(String bookId, String bookName, String spId, String chapterId,
        String chapterName, String resultCode)
    {
        // bookName is the only optional value. All the others must be non-empty, or the play is
        // ignored without touching the flag.
        if (StringUtils.isEmpty(bookId) || StringUtils.isEmpty(spId) || StringUtils.isEmpty(chapterId)
            || StringUtils.isEmpty(chapterName) || StringUtils.isEmpty(resultCode))
        {
            Logger.e(TAG, "reportWhenPlay some params are null");
            return;
        }

        // Skips the play when this session has already reported, or when a target chapter is set
        // and this chapter differs. For example, with target "c2", a play of "c1" is skipped and a
        // later play of "c2" is sent. With no target, the first valid play is sent.
        if (hasReported || (StringUtils.isNotEmpty(needReportChapterId) && !StringUtils.isEqual(chapterId,
            needReportChapterId)))
        {
            Logger.w(TAG, "current play event don't have to report");
            return;
        }

        // 本次播放事件已经被上报过了，不需要再次上报，需要被上报的事件只有一次
        hasReported = true;
        // The interval runs from the last needToReport call, or from class load, until now, so
        // time spent on skipped plays is included.
        String startts = playStartts;
        String endts = HRTimeUtils.getLocalSystemCurrentTimeStr();

        OM104PlayEvent om104PlayEvent;

        if (StringUtils.isNotEmpty(bookName))
        {
            om104PlayEvent =
                new OM104PlayEvent(AnalysisUtil.getHAModel(), OM104IfType.PLAY.getIfType(),
                    AnalysisUtil.getUserId(), startts, endts, resultCode, bookId, bookName, spId, chapterId,
                    chapterName);
        }
        else
        {
            om104PlayEvent =
                new OM104PlayEvent(AnalysisUtil.getHAModel(), OM104IfType.PLAY.getIfType(),
                    AnalysisUtil.getUserId(), startts, endts, resultCode, bookId, spId, chapterId, chapterName);
        }

        MaintenanceAPI.onReportOM104UserAction(om104PlayEvent);
    }
}
