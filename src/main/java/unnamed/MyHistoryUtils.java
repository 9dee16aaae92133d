/*
 * Static helpers that check play-history records and convert them between the ListenRecord,
 * AggregationPlayHistory, PlayRecord, PreviewRecord and PlayerInfo forms, and that sort histories
 * newest first. A record is valid when its play mode is 1, 2 or 3 and its content or book id is
 * not blank; histories2PlayRecords uses this to filter before converting. Some fields are not
 * copied from the source but read from app-wide state: login and account, network, the sync clock,
 * the request config's app id and the PlaybackTimer. Time values change scale on the way: position
 * values are divided by 1000 into playTime, and playTime is multiplied by 1000 into a player start
 * time.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class MyHistoryUtils {
    private static final String TAG = "User_History_MyHistoryUtils";

    /**
     * 检验播放历史是否合法
     *
     * @param playMode int
     * @param bookId String
     * @return boolean
     * */
    public static boolean isValidPlayRecord(int playMode, String bookId) {
        // Example: play mode 2 with book id "b1" is valid. Play mode 0 or 4, or a blank id, is
        // not.
        return (playMode == 1 || playMode == 2 || playMode == 3) && StringUtils4.isNotBlank(bookId);
    }

    /**
     * 检验播放历史是否合法
     *
     * @param playRecord PlayRecord
     * @return boolean
     * */
    public static boolean checkRecord(PlayRecord playRecord) {
        // The three overloads differ only in the id they check: contentId for PlayRecord and
        // AggregationPlayHistory, bookId for ListenRecord. Each returns false for null.
        return playRecord != null && isValidPlayRecord(playRecord.getPlayMode(), playRecord.getContentId());
    }

    /**
     * 检验历史记录是否合法
     *
     * @param history AggregationPlayHistory
     * @return boolean
     * */
    public static boolean checkRecord(AggregationPlayHistory history) {
        return history != null && isValidPlayRecord(history.getPlayMode(), history.getContentId());
    }

    /**
     * 检验播放历史是否合法
     *
     * @param itemRecord 播放记录
     * @return boolean
     * */
    public static boolean checkRecord(ListenRecord itemRecord) {
        return itemRecord != null && isValidPlayRecord(itemRecord.getPlayMode(), itemRecord.getBookId());
    }

    /**
     * 构造历史播放书籍信息
     *
     * @param playRecordItem playRecordItem
     * @return PreviewRecord
     */
    public static PreviewRecord createPreviewRecord(ListenRecord playRecordItem) {
        AppLog2.info3(TAG, "createPreviewRecord");

        if (playRecordItem == null) {
            AppLog2.error5(TAG, "createPreviewRecord playRecordItem is null");
            return null;
        }

        PreviewRecord record = new PreviewRecord();
        // Sync status is 1 when the account check fails and 0 when it passes.
        record.setSyncStatus(!LoginManager3.getInstance().checkAccountState() ? 1 : 0);
        record.setContentId(playRecordItem.getBookId());
        record.setContentName(playRecordItem.getBookName());
        record.setChapterId(playRecordItem.getChapterId());
        // Clamps non-positive indexes to 1: -3 or 0 becomes 1, and 5 stays 5. The same value is
        // used for both the chapter index and the series number.
        int chapterIndex = playRecordItem.getChapterIndex() <= 0 ? 1 : playRecordItem.getChapterIndex();
        record.setChapterIndex(chapterIndex);
        record.setSeriesNum(chapterIndex);
        record.setChapterName(playRecordItem.getChapterName());
        // Play progress is stored twice, once as the string position and once as the numeric
        // progress.
        record.setPos(String.valueOf(playRecordItem.getPlayProgress()));
        record.setProgress(playRecordItem.getPlayProgress());
        record.setTotalProgress(String.valueOf(playRecordItem.getTotalProgress()));
        record.setRightId(playRecordItem.getRightId());
        // Integer division by 1000 drops the remainder: 1999 gives 1 and 999 gives 0.
        record.setPlayTime(playRecordItem.getPositionSec() / 1000);
        record.setSpContentId(playRecordItem.getSpBookId());
        record.setSpChapterId(playRecordItem.getSpChapterId());
        // 书籍信息
        BookInfo bookInfo = playRecordItem.getBookInfo();
        if (null != bookInfo) {
            // The default type "2" is written into the caller's BookInfo itself, before category
            // and the JSON below are taken from it, so both carry "2".
            if (StringUtils4.isEmpty(bookInfo.getBookType())) {
                bookInfo.setBookType("2");
            }
            record.setBookFileType(bookInfo.getBookFileType());
            record.setCategory(bookInfo.getBookType());
            record.setCategoryId(bookInfo.getCategoryType());
            record.setSpId(bookInfo.getSpId());
            record.setAudioLanguage(bookInfo.getAudioLanguage());
            record.setChildrenLock(bookInfo.getChildrenLock());
            record.setTrialFlag(bookInfo.getTrialFlag());
            record.setSummary(bookInfo.getSummary());
            record.setSingleEpub(bookInfo.getSingleEpub());

            AdDisplayConfig picture = bookInfo.getPicture();
            if (picture != null) {
                record.setPicture(JsonUtil.toJson(picture));
            }

            record.setBookInfo(JsonUtil.toJson(bookInfo));

            // 是否屏蔽
            record.setNeedHide(bookInfo.getNeedHide());
        } else {
            // Without book info, file type, category, picture, book JSON and the hide flag stay
            // unset on the record.
            AppLog2.error5(TAG, "createPreviewRecord bookInfo is null");
        }

        // 生成播放历史的用户id
        record.setUid((AccountInfoUtils.getUserId(true)));
        record.setCreateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
        record.setCreateUtcTime(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
        // Play type is 0 when the network is connected and 1 when it is not. The same rule is used
        // in playRecordItem2History.
        record.setPlayType(NetworkChangeMonitor.isNetworkConn() ? 0 : 1);
        record.setVersionCode(PackageUtils.getVersionName());
        record.setSourceType(1);
        record.setSourceId(HrRequestSdk.getCommonRequestConfig().getAppId());
        // Type "2" and source type 1 are fixed for every preview record made here.
        record.setType("2");
        record.setDuration(PlaybackTimer.getInstance().getPlayDuration());
        return record;
    }

    /**
     * 将历史记录数据list，转化成待上报的播放历史对象list
     *
     * @param historyList 历史记录数据
     * @return List<PlayRecord> 播放历史list
     */
    public static List<PlayRecord> histories2PlayRecords(List<AggregationPlayHistory> historyList) {
        AppLog2.info3(TAG, "histories2PlayRecords. ");
        List<PlayRecord> playRecords = new ArrayList<>();
        // 数据验证
        for (AggregationPlayHistory history : historyList) {
            // Invalid entries are dropped without a log. The valid ones keep their input order.
            if (checkRecord(history)) {
                playRecords.add(history2PlayRecord(history));
            }
        }
        return playRecords;
    }

    /**
     * history to playRecord
     *
     * @param history history 历史记录对象
     * @return PlayRecord 播放历史对象
     */
    public static PlayRecord history2PlayRecord(AggregationPlayHistory history) {
        if (history == null) {
            AppLog2.error5(TAG, "history is null");
            return null;
        }
        PlayRecord playRecord = new PlayRecord();
        playRecord.setContentId(history.getContentId());
        playRecord.setChapterId(history.getChapterId());
        playRecord.setSpChapterId(history.getSpChapterId());
        playRecord.setSpContentId(history.getSpContentId());
        playRecord.setSpId(history.getSpId());
        // Total progress becomes a string by concatenation, so 120 becomes "120".
        playRecord.setTotalProgress("" + history.getTotalProgress());
        playRecord.setProgress(history.getProgress());
        playRecord.setPlayTime(history.getPlayTime());
        // The create time string is parsed to a long here. playRecord2History formats it back with
        // the "yyyyMMddHHmmss" pattern.
        playRecord.setCreateTime(TimeUtils2.parseLongTime(history.getCreateTime()));
        playRecord.setType(history.getType());
        playRecord.setCategory(history.getCategory());
        playRecord.setContentName(history.getContentName());
        // A null chapter name becomes an empty string. Other nullable strings are copied as they
        // are.
        playRecord.setChapterName(history.getChapterName() != null ? history.getChapterName() : "");
        playRecord.setChapterIndex(history.getSeriesNum());
        playRecord.setRightId(history.getRightId());
        playRecord.setCategoryId(history.getCategoryId());
        // 如果播放历史存在数据，才给playRecord设置值
        Integer duration = history.getDuration();
        // Duration and play type are set only when present, so the PlayRecord's own defaults stay
        // in place when the history lacks them.
        if (duration != null) {
            playRecord.setDuration(duration);
        }
        Integer playType = history.getPlayType();
        if (playType != null) {
            playRecord.setPlayType(playType);
        }
        playRecord.setSourceType(1);
        playRecord.setSourceId(HrRequestSdk.getCommonRequestConfig().getAppId());
        int playMode = history.getPlayMode();
        // A play mode of 0 is only logged. It is still copied onto the record.
        if (playMode == 0) {
            AppLog2.warn3(TAG, "history2PlayRecord playMode is 0");
        }
        playRecord.setPlayMode(playMode);

        String domPos = history.getDomPos();
        // Blank DOM position and UTC times are skipped rather than copied.
        if (StringUtils4.isNotBlank(domPos)) {
            playRecord.setDomPos(domPos);
        }
        String createTimeUTC = history.getCreateTimeUTC();
        if (StringUtils4.isNotBlank(createTimeUTC)) {
            playRecord.setCreateTimeUTC(createTimeUTC);
        }
        String finishTimeUTC = history.getFinishTimeUTC();
        if (StringUtils4.isNotBlank(finishTimeUTC)) {
            playRecord.setFinishTimeUTC(finishTimeUTC);
        }
        return playRecord;
    }

    /**
     * 将历史数据对象转化成播放业务对象
     *
     * @param history 历史数据对象
     * @return PlayerInfo 播放业务对象
     */
    public static PlayerInfo history2PlayerInfo(AggregationPlayHistory history) {
        if (history == null) {
            AppLog2.warn3(TAG, "history2PlayerInfo history is null!");
            return null;
        }
        // 数据转化
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(history.getContentId());
        playerInfo.setChapterId(history.getChapterId());
        playerInfo.setBookName(history.getContentName());
        playerInfo.setBookType(history.getType());
        playerInfo.setChapterName(history.getChapterName());
        playerInfo.setChapterIndex(history.getSeriesNum());
        // 设置起播位置
        playerInfo.setStartTime(history.getPlayTime() * 1000);
        AdDisplayConfig picture = PictureUtils.parsePicture(history.getPicture());
        playerInfo.setPicture(picture);
        BookInfo bookInfo = JsonUtil.fromJson(history.getBookInfo(), BookInfo.class);
        // The children lock defaults to 0 when parsing the stored book JSON gives null.
        playerInfo.setChildrenLock(bookInfo == null ? 0 : bookInfo.getChildrenLock());
        return playerInfo;
    }

    /**
     * get the spId is in spIds
     *
     * @param spId spId to test
     * @param type bookType
     * @return true if found it
     */
    public static boolean isInSpIds(String spId, String type) {
        // The SP id list comes from the custom config. An empty or null list means no match,
        // whatever the type.
        List<String> spIdList = ConfigManager.getInstance().getCustomConfig().getXMLYSPIDConfig();
        if (CollectionUtils.isEmpty(spIdList)) {
            AppLog2.info3(TAG, "isInSpIds, spIdList isEmpty. ");
            return false;
        }

        // Only type "2", which the log marks as audio, can match. Any other type returns false
        // before the list is searched.
        if (!StringUtils4.isEqual(type, "2")) {
            AppLog2.info3(TAG, "isInSpIds, type is not audio, return false.");
            return false;
        }

        for (String compareSpId : spIdList) {
            // Null entries in the config list are skipped.
            if (compareSpId != null && StringUtils4.isEqual(compareSpId, spId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * PlayRecord To AggregationPlayHistory
     *
     * @param record record
     * @return AggregationPlayHistory
     */
    public static AggregationPlayHistory playRecord2History(PlayRecord record) {
        if (record == null) {
            AppLog2.warn3(TAG, "playRecord2History record is null!");
            return null;
        }

        AggregationPlayHistory history = new AggregationPlayHistory();
        // set param
        history.setContentId(record.getContentId());
        history.setChapterId(record.getChapterId());
        history.setSpChapterId(record.getSpChapterId());
        history.setSpContentId(record.getSpContentId());
        history.setSpId(record.getSpId());

        history.setDuration(record.getDuration());

        history.setProgress(record.getProgress());
        history.setPlayTime(record.getPlayTime());
        // Create time is formatted with the "yyyyMMddHHmmss" pattern. As fixed-width digits, these
        // strings sort in time order in HistoryTimeComparator.
        history.setCreateTime(TimeUtils2.formatTimeByUS(record.getCreateTime(), "yyyyMMddHHmmss"));
        history.setType(record.getType());
        history.setCategory(record.getCategory());

        history.setContentName(record.getContentName());
        history.setChapterName(record.getChapterName());
        history.setSeriesNum(record.getChapterIndex());
        history.setCategoryId(record.getCategoryId());
        history.setRightId(record.getRightId());
        int playMode = record.getPlayMode();
        if (playMode == 0) {
            AppLog2.warn3(TAG, "playRecord2History playMode is 0");
        }
        history.setPlayMode(playMode);

        history.setDomPos(record.getDomPos());
        history.setCreateTimeUTC(record.getCreateTimeUTC());
        history.setFinishTimeUTC(record.getFinishTimeUTC());
        history.setDuration(record.getDuration());
        return history;
    }

    /**
     * ListenRecord To AggregationPlayHistory
     *
     * @param itemRecord itemRecord
     * @param historyTime historyTime
     * @return AggregationPlayHistory
     */
    public static AggregationPlayHistory playRecordItem2History(ListenRecord itemRecord, String historyTime) {
        if (itemRecord == null) {
            AppLog2.warn3(TAG, "playRecordItem2History record is null!");
            return null;
        }

        AggregationPlayHistory history = new AggregationPlayHistory();
        // set param
        history.setContentId(itemRecord.getBookId());
        history.setChapterId(itemRecord.getChapterId());
        history.setSpChapterId(itemRecord.getSpChapterId());
        history.setSpContentId(itemRecord.getSpBookId());
        history.setSpId(itemRecord.getSpId());

        history.setProgress(itemRecord.getPlayProgress());
        // Play time is the position divided by 1000 with integer division, the same as in
        // createPreviewRecord.
        history.setPlayTime(itemRecord.getPositionSec() / 1000);
        // Create time comes from the caller's string and is used unchanged. Its format affects how
        // sortHistoryList orders the entry.
        history.setCreateTime(historyTime);
        history.setCategory(itemRecord.getCategory());
        // The record's category fills both the type and the category fields.
        history.setType(itemRecord.getCategory());

        history.setContentName(itemRecord.getBookName());
        history.setChapterName(itemRecord.getChapterName());
        history.setSeriesNum(itemRecord.getChapterIndex());

        // Duration is taken from the current PlaybackTimer, not from the record.
        history.setDuration(PlaybackTimer.getInstance().getPlayDuration());
        history.setTotalProgress(itemRecord.getTotalProgress());
        history.setRightId(itemRecord.getRightId());
        history.setCategoryId(itemRecord.getCategoryId());
        history.setPlayType(NetworkChangeMonitor.isNetworkConn() ? 0 : 1);

        int playMode = itemRecord.getPlayMode();
        if (playMode == 0) {
            AppLog2.warn3(TAG, "playRecordItem2History playMode is 0");
        }
        history.setPlayMode(playMode);

        history.setCreateTimeUTC(itemRecord.getCreateTimeUTC());
        history.setFinishTimeUTC(itemRecord.getFinishTimeUTC());
        return history;
    }

    public static void sortHistoryList(List<AggregationPlayHistory> historyList) {
        // A null or empty list is left as is. Otherwise the list is sorted in place.
        if (CollectionUtils.isEmpty(historyList)) {
            AppLog2.warn3(TAG, "sortHistoryList, historyList is empty!");
            return;
        }
        // 对播放记录根据创建时间倒序排序
        Collections.sort(historyList, new HistoryTimeComparator());
    }

    /**
     * Orders histories by create time, newest first, then by content id in descending order. Null
     * entries sort last.
     */
    public static class HistoryTimeComparator implements Serializable, Comparator<AggregationPlayHistory> {
        public static final long serialVersionUID = 8152304165187470355L;

        /**
         * @param str1 str1
         * @param str2 str2
         * @return 倒序比较结果，为空者排在最后
         */
        private int compareStrings(String str1, String str2) {
            // Descending order, e.g. "b" against "a" gives -1 so "b" sorts first. Empty strings
            // sort last and are equal to each other.
            if (StringUtils4.isEmpty(str1) || StringUtils4.isEmpty(str2)) {
                // Example: ("a", "") gives Boolean.compare(false, true) = -1, so "a" sorts before
                // the empty string.
                return Boolean.compare(StringUtils4.isEmpty(str1), StringUtils4.isEmpty(str2));
            } else {
                // For fixed-width digit strings such as "yyyyMMddHHmmss" times, lexicographic
                // order equals time order, so reversing the sign puts the newest first.
                int res = str1.compareTo(str2);
                if (res > 0) {
                    return -1;
                } else if (res < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public int compare(AggregationPlayHistory left, AggregationPlayHistory right) {

            // 为空者排在最后
            if (null == left) {
                // Two nulls are equal. A null left entry sorts after any non-null right entry.
                return null == right ? 0 : 1;
            }
            // 为空者排在最后
            if (null == right) {
                return -1;
            }

            // 先按照创建时间排序
            int timeCompare = compareStrings(left.getCreateTime(), right.getCreateTime());
            // Entries with the same create time, or with both times empty, are then ordered by
            // content id, also in descending order.
            if (timeCompare == 0) {
                // 再按照id排序
                return compareStrings(left.getContentId(), right.getContentId());
            }
            return timeCompare;
        }
    }
}
