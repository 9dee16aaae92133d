/*
 * Gathers one listening session for the V003 read-book analytics event. startLog records the
 * session, an open time and the serial of each chapter played; sendLog turns the elapsed time and
 * the collected chapters into an event, reports it and clears the chapter set. A session shorter
 * than one second is not reported, and its time is kept in speechTimeMillis and added to the next
 * report. While the current chapter is paused from auto play the open time is kept and sendLog
 * reports only when told to report now. One shared instance is reached through getInstance, and
 * its fields have no locking.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v003.V003Event;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 注意：此类线程不安全，在多线程场景使用时需要作同步处理。
 */
public class SpeechV003LogHelper {
    /**
     * 累计未上报的听书时长（毫秒）
     */
    public long speechTimeMillis = 0;

    /**
     * 上报的数据
     */
    public SpeechPlaybackSession speechInfo;

    /**
     * The TreeSet keeps serials unique and sorted as strings, so "10" sorts before "9".
     */
    public Set<String> chapterIndexSet = new TreeSet<>();

    public SpeechChapterInfo currentChapter;

    /**
     * sendLog parses this and the close time with FloatUtils.parseLong and treats their difference
     * as milliseconds.
     */
    public String openTime;

    public static SpeechV003LogHelper getInstance() {
        return SpeechV003LogHelperHolder.getInstance19();
    }

    /**
     * 终端跳转来源（启动类型）
     */
    private String resolveFromType() {
        // Defaults to OTHER; shortcut, notification and quick-play-button sources map to their own
        // from-types.
        String fromType = ReadFromType.OTHER.getFromType();

        PlayerSource source = CommonPlayerProxy.getInstance().getWhichToPlayer();
        if (source == PlayerSource.SHORT_CUT) {
            fromType = ReadFromType.SHORTCUT_LISTEN.getFromType();
        } else if (source == PlayerSource.NOTIFICATION_MSG) {
            fromType = ReadFromType.NOTIFICATION.getFromType();
        } else if (source == PlayerSource.QUICK_PLAY_BTN) {
            fromType = ReadFromType.FLOAT_BAR.getFromType();
        }
        return fromType;
    }

    public void sendLog() {
        // Reports as a normal send, so a chapter paused from auto play suppresses it.
        sendLog(false);
    }

    public void sendLog(boolean isNowPlay) {
        if (speechInfo == null) {
            Logger.e("Content_Speech_Player_SpeechV003LogHelper", "sendLog error speechInfo is null");
            return;
        }

        BookBriefInfo bookInfo = speechInfo.getPlayBookInfo();
        if (bookInfo == null) {
            Logger.e("Content_Speech_Player_SpeechV003LogHelper", "sendLog  commonBookInfo is null");
            return;
        }

        // A normal send is skipped while the current chapter is paused from auto play, and the
        // collected chapters are kept for a later send; isNowPlay forces the report.
        if (currentChapter != null && currentChapter.isPausedFromAutoPlay() && !isNowPlay) {
            Logger.i("Content_Speech_Player_SpeechV003LogHelper", "sendLog is from auto play chapter");
            return;
        }

        // No chapter since the last report leaves nothing to send; any carried time is kept.
        if (chapterIndexSet.isEmpty()) {
            Logger.i("Content_Speech_Player_SpeechV003LogHelper", "sendLog chapterIndexSet is empty");
            return;
        }

        String chapterId = speechInfo.getPlayChapterId();
        Logger.i("Content_Speech_Player_SpeechV003LogHelper", "sendLog chapterId" + chapterId);
        String spType = "";
        if (!CollectionUtils.isEmpty(bookInfo.getTheme())) {
            spType = ListUtils2.joinOn(bookInfo.getTheme(), "|");
        }

        // 计算听书时间
        long startTime = FloatUtils.parseLong(openTime, 0);
        String closeTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        long endTime = FloatUtils.parseLong(closeTime, 0);
        long sumTime = endTime - startTime;
        // Includes time carried over from short earlier sends, truncated to whole seconds: 600
        // carried plus 5400 gives "6".
        String bookTime = String.valueOf((speechTimeMillis + sumTime) / 1000L);

        // Only this session's span counts toward the one-second threshold. If the parsed times
        // differ by 600, then 600 is added to speechTimeMillis and nothing is reported.
        if (sumTime < 1000) {
            Logger.i("Content_Speech_Player_SpeechV003LogHelper", "sendLog speechTime less than one second");
            speechTimeMillis += sumTime;
            return;
        }
        // The carried time is used up by this report.
        speechTimeMillis = 0;
        V003Event event = new V003Event(bookTime);
        event.setContentName(bookInfo.getBookName());
        event.setContentId(bookInfo.getBookId());
        event.setSubType(spType);
        event.setType(bookInfo.getCategoryType());
        event.setChapterAmount(String.valueOf(chapterIndexSet.size()));
        event.setCloseTime(TimeUtils5.getLocalSystemCurrentTimeStr());
        event.setOpenTime(openTime);
        if (currentChapter != null) {
            event.setChapterId(currentChapter.getChapterId());
            event.setChapterName(currentChapter.getChapterName());
            event.setChapterIndex(String.valueOf(currentChapter.getChapterSerial()));
        }
        event.setFromType(resolveFromType());
        event.setStatus("closetts");
        // Serials {"1","2","3"} become "[1, 2, 3]".
        event.setChapterSerial(Arrays.toString(chapterIndexSet.toArray()));

        SearchContext context = SearchContext.getHelper();
        String searchQuery = context.getSearchQuery();
        // A search query is attached only when the search context is for this same book and its
        // query is not empty.
        if (StringUtils.isEqual(bookInfo.getBookId(), context.getBookId())
            && StringUtils.isNotEmpty(searchQuery)) {
            event.setSearchQuery(searchQuery);
        }

        AnalysisReporter.onReportV003ReadBook(event);
        PpsSrnReportUtils.reportEvent("read");

        // Clearing the set ends the reported session. With the auto-play flag also cleared, the
        // next startLog sets a new open time.
        chapterIndexSet.clear();
        currentChapter.setPausedFromAutoPlay(false);
    }

    public void startLog(SpeechPlaybackSession playBackSession) {
        if (playBackSession == null) {
            Logger.e("Content_Speech_Player_SpeechV003LogHelper", "startLog speechInfo  is null");
            return;
        }
        // A current play item is required because its serial is recorded below.
        if (playBackSession.getCurrentPlayItem() == null) {
            Logger.e("Content_Speech_Player_SpeechV003LogHelper", "startLog  getCurrentPlayItem is null");
            return;
        }
        Logger.i("Content_Speech_Player_SpeechV003LogHelper",
            "startLog chapterId:" + playBackSession.getPlayChapterId());
        speechInfo = playBackSession;

        // 自动播放时不更新开始时间
        if (currentChapter == null || !currentChapter.isPausedFromAutoPlay()) {
            openTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        }

        SpeechChapterInfo speechChapterInfo = playBackSession.getCurrentPlayItem();
        currentChapter = speechChapterInfo;
        // Stored as a string; replaying a chapter adds nothing new.
        chapterIndexSet.add(String.valueOf(speechChapterInfo.getChapterSerial()));
    }

    /**
     * 单例持有者
     */
    public static class SpeechV003LogHelperHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does once and
         * thread-safely; use of the instance afterwards is not synchronized.
         */
        public static final SpeechV003LogHelper INSTANCE = new SpeechV003LogHelper();

        public static SpeechV003LogHelper getInstance19() {
            return INSTANCE;
        }
    }
}
