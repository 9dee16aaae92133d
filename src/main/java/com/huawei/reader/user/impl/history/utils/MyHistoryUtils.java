/*
 * Converts listening progress between the player's PlayRecordItem, the AggregationPlayHistory used
 * for history, the PlayRecord request bean and PlayerInfo, and sorts history lists.
 * playRecordItem2History and buildPlayHistory work asynchronously. They look up book details
 * through the audiobook detail service and pass the built history to a PlayHistoryCallback. The
 * other conversions return their result directly and give null for null input. HistoryComparator
 * orders history newest first by the createTime string, then by contentId. isInSpIds checks a
 * service-provider id against a list read from the login custom config.
 */
package com.huawei.reader.user.impl.history.utils;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.LoginConfig;
import com.huawei.reader.common.player.impl.PlayTimeManager;
import com.huawei.reader.common.player.model.PlayRecordItem;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.callback.IGetBookInfoWithOffShelfCallback;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.user.api.history.AggregationPlayHistory;
import unnamed.ComponentManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史记录相关工具类
 */
public final class MyHistoryUtils
{
    private static final String TAG = "User_History_MyHistoryUtils";

    /**
     * Only a null item is rejected here. The history arrives later through the callback, never as
     * a return value.
     */
    public static void playRecordItem2History(PlayRecordItem item, String createTime, PlayHistoryCallback callback)
    {
        if (item == null)
        {
            Logger.w(TAG, "playRecordItem2History record is null");
            return;
        }
        MyHistoryUtils.buildPlayHistory(item, createTime, callback);
    }

    /**
     * Nothing is returned. The history is built inside the book-info callback and handed to
     * callback once that lookup answers. playRecordItem must not be null, because its book id is
     * read before the lookup starts.
     */
    public static void buildPlayHistory(final PlayRecordItem playRecordItem, final String createTime,
        final PlayHistoryCallback callback)
    {
        IAudioBookDetailService bookDetailService = ComponentManager.getService(IAudioBookDetailService.class);
        // Without the detail service the method returns silently and the callback is never
        // invoked, so a caller must not wait on it.
        if (bookDetailService == null)
        {
            return;
        }
        // The history is still built when bookInfo is null. Only the picture and artist fields
        // then stay unset.
        bookDetailService.getBookInfoWithOffShelf(playRecordItem.getBookId(), new IGetBookInfoWithOffShelfCallback() {
            @Override
            public void onResult(BookInfo bookInfo, String message) {
                AggregationPlayHistory aggregationPlayHistory = new AggregationPlayHistory();
                aggregationPlayHistory.setContentId(playRecordItem.getBookId());
                aggregationPlayHistory.setChapterId(playRecordItem.getChapterId());
                aggregationPlayHistory.setSpChapterId(playRecordItem.getSpChapterId());
                aggregationPlayHistory.setSpContentId(playRecordItem.getSpBookId());
                aggregationPlayHistory.setSpId(playRecordItem.getSpId());
                aggregationPlayHistory.setProgress(playRecordItem.getPlayProgress());
                // Integer division by 1000 drops the remainder, so a positionSec of 65432 gives a
                // play time of 65.
                aggregationPlayHistory.setPlayTime(playRecordItem.getPositionSec() / 1000);
                aggregationPlayHistory.setCreateTime(createTime);
                aggregationPlayHistory.setCategory("2");
                aggregationPlayHistory.setType("2");
                // 添加历史记录上报冗余字段
                aggregationPlayHistory.setContentName(playRecordItem.getBookName());
                aggregationPlayHistory.setChapterName(playRecordItem.getChapterName());
                aggregationPlayHistory.setSeriesNum(playRecordItem.getChapterIndex());
                // The duration comes from PlayTimeManager's record for this play id, not from the
                // item itself.
                int duration = PlayTimeManager.getInstance().getPlayDuration(playRecordItem.getPlayId());
                aggregationPlayHistory.setDuration(duration);
                // Play type is 0 while a network connection is up and 1 otherwise. It is read when
                // the book lookup answers, not when the method was called.
                aggregationPlayHistory.setPlayType(NetworkStartup.isNetworkConn() ? 0 : 1);
                if (bookInfo != null)
                {
                    // The picture object is stored as a JSON string, and the brief info below is
                    // stored the same way.
                    aggregationPlayHistory.setPicture(JSON.toJSONString(bookInfo.getPicture()));
                    // Only the artist is copied into a fresh object. The serialized bookInfo JSON
                    // therefore carries the artist plus whatever a new BookInfo holds by default.
                    BookBriefInfo bookBriefInfo = new BookInfo();
                    bookBriefInfo.setArtist(bookInfo.getArtist());
                    aggregationPlayHistory.setBookInfo(JSON.toJSONString(bookBriefInfo));
                }
                // With a null callback the built history is simply discarded.
                if (callback != null)
                {
                    callback.getPlayHistory(aggregationPlayHistory);
                }
            }
        });
    }

    /**
     * 历史记录 record比较器
     */
    public static class HistoryComparator implements Serializable, Comparator<AggregationPlayHistory>
    {
        public static final long serialVersionUID = 8152304165187470355L;

        /**
         * The constructor is private, so only code inside MyHistoryUtils, such as sortHistoryList,
         * can create a comparator.
         */
        private HistoryComparator()
        {
        }

        /**
         * This returns the reverse of natural string order, so sorting is descending: "0002"
         * against "0001" gives -1, putting "0002" first. An empty or null value sorts last, and two
         * such values count as equal.
         */
        private int compareStrings(String firstHistory, String secondHistory)
        {
            if (StringUtils.isEmpty(firstHistory) || StringUtils.isEmpty(secondHistory))
            {
                return Boolean.compare(StringUtils.isEmpty(firstHistory), StringUtils.isEmpty(secondHistory));
            }

            // This is a plain lexicographic comparison. For equal-length digit strings, such as
            // the yyyyMMddHHmmss times written by playRecord2History, it matches time order.
            // Strings of other lengths or formats compare character by character instead.
            int result = firstHistory.compareTo(secondHistory);
            if (result > 0)
            {
                return -1;
            }
            else if (result < 0)
            {
                return 1;
            }

            return 0;
        }

        @Override
        public int compare(AggregationPlayHistory firstHistory, AggregationPlayHistory secondHistory)
        {
            // A null entry sorts last.
            if (firstHistory == null || secondHistory == null)
            {
                return Boolean.compare(firstHistory == null, secondHistory == null);
            }

            // 先比较createTime
            int tDiff = compareStrings(firstHistory.getCreateTime(), secondHistory.getCreateTime());
            if (tDiff != 0)
            {
                return tDiff;
            }

            // 再比较contentId
            int pDiff = compareStrings(firstHistory.getContentId(), secondHistory.getContentId());
            if (pDiff != 0)
            {
                return pDiff;
            }

            return 0;
        }
    }

    /**
     * 根据时间降序，时间相同，根据contentId降序
     *
     * @param historyList 历史记录List<AggregationPlayHistory>
     */
    public static void sortHistoryList(List<AggregationPlayHistory> historyList)
    {
        // A null or empty list is logged and left untouched.
        if (CollectionUtils.isEmpty(historyList))
        {
            Logger.e(TAG, "sortHistoryList, historyList is empty!");
            return;
        }
        // The list is sorted in place. Collections.sort is stable, so entries the comparator
        // counts as equal keep their original relative order.
        Collections.sort(historyList, new HistoryComparator());
    }

    /**
     * historyList转换为playRecordList的.
     *
     * @param historyList 历史列表
     * @return List<PlayRecord>
     */
    public static List<PlayRecord> histories2PlayRecords(List<AggregationPlayHistory> historyList)
    {
        // historyList must not be null, because it is iterated directly. Entries that are null or
        // have an empty contentId are dropped, so the result can be shorter than the input.
        List<PlayRecord> playRecordList = new ArrayList<>();
        for (AggregationPlayHistory history : historyList)
        {
            if (history != null && StringUtils.isNotEmpty(history.getContentId()))
            {
                playRecordList.add(MyHistoryUtils.history2PlayRecord(history));
            }
        }
        return playRecordList;
    }

    /**
     * Copies the shared fields into a new PlayRecord and parses createTime to a long. It also
     * stamps source type 1 and uses the app id from the request SDK config as the source id.
     */
    public static PlayRecord history2PlayRecord(AggregationPlayHistory history)
    {
        if (history == null)
        {
            Logger.e(TAG, "history is null");
            return null;
        }
        PlayRecord playRecord = new PlayRecord();
        playRecord.setContentId(history.getContentId());
        playRecord.setChapterId(history.getChapterId());
        playRecord.setSpChapterId(history.getSpChapterId());
        playRecord.setSpContentId(history.getSpContentId());
        playRecord.setSpId(history.getSpId());
        playRecord.setProgress(history.getProgress());
        playRecord.setPlayTime(history.getPlayTime());
        playRecord.setCreateTime(TimeUtils.parseLongTime(history.getCreateTime()));
        playRecord.setType(history.getType());
        playRecord.setCategory(history.getCategory());
        // 同步的历史记录要添加对应的冗余字段
        playRecord.setContentName(history.getContentName());
        playRecord.setChapterName(history.getChapterName());
        playRecord.setChapterIndex(history.getSeriesNum());
        // Duration and play type are boxed and copied only when set. A null leaves the
        // PlayRecord's own default in place.
        Integer duration = history.getDuration();
        if (duration != null)
        {
            playRecord.setDuration(duration);
        }
        Integer playType = history.getPlayType();
        if (playType != null)
        {
            playRecord.setPlayType(playType);
        }
        playRecord.setSourceType(1);
        playRecord.setSourceId(HRRequestSDK.getCommonRequestConfig().getAppId());
        return playRecord;
    }

    /**
     * Fills the fields that history2PlayRecord reads, except that duration, play type and source
     * data are not carried over. type is always set to "2", whatever the record held.
     */
    public static AggregationPlayHistory playRecord2History(PlayRecord record)
    {
        if (record == null)
        {
            Logger.w(TAG, "playRecord2History record is null");
            return null;
        }
        AggregationPlayHistory playHistory = new AggregationPlayHistory();
        playHistory.setContentId(record.getContentId());
        playHistory.setChapterId(record.getChapterId());
        playHistory.setSpChapterId(record.getSpChapterId());
        playHistory.setSpContentId(record.getSpContentId());
        playHistory.setSpId(record.getSpId());
        playHistory.setProgress(record.getProgress());
        playHistory.setPlayTime(record.getPlayTime());
        // The long createTime is formatted as yyyyMMddHHmmss, a fixed-width form whose string
        // order HistoryComparator relies on.
        playHistory.setCreateTime(TimeUtils.formatTimeForShow(record.getCreateTime(), "yyyyMMddHHmmss"));
        playHistory.setType("2");
        playHistory.setCategory(record.getCategory());
        playHistory.setContentName(record.getContentName());
        playHistory.setChapterName(record.getChapterName());
        playHistory.setSeriesNum(record.getChapterIndex());
        return playHistory;
    }

    /**
     * The history's play time becomes the player's start time, and its series number becomes the
     * chapter index. Sp ids, duration and category are not carried over.
     */
    public static PlayerInfo history2PlayerInfo(AggregationPlayHistory myHistoryItem)
    {
        if (myHistoryItem == null)
        {
            Logger.w(TAG, "history2PlayerInfo history is null");
            return null;
        }
        PlayerInfo PlayerInfo = new PlayerInfo();
        PlayerInfo.setBookId(myHistoryItem.getContentId());
        PlayerInfo.setChapterId(myHistoryItem.getChapterId());
        PlayerInfo.setBookName(myHistoryItem.getContentName());
        PlayerInfo.setChapterName(myHistoryItem.getChapterName());
        PlayerInfo.setChapterIndex(myHistoryItem.getSeriesNum());
        PlayerInfo.setStartTime(myHistoryItem.getPlayTime());
        PlayerInfo.setProgress(myHistoryItem.getProgress());
        return PlayerInfo;
    }

    public static boolean isInSpIds(String spid)
    {
        // The list is read from LoginConfig's custom config on every call, not kept here.
        List<String> spIdList = LoginConfig.getInstance().getCustomConfig().getXMLYSPIDConfig();
        if (CollectionUtils.isEmpty(spIdList))
        {
            Logger.e(TAG, "isInSpIds spIdList is null");
            return false;
        }
        // This is a linear scan. Null entries are skipped, and the first equal id returns true.
        for (String spId : spIdList)
        {
            if (spId != null && StringUtils.isEqual(spId, spid))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取历史播放记录
     */
    public interface PlayHistoryCallback
    {
        void getPlayHistory(AggregationPlayHistory aggregationPlayHistory);
    }

}
