/*
 * Measures how long a book stays open and being read, using the uptime clock, and reports it once
 * as a "reading_time" event. Each start() opens a timed segment and each pause() folds it into
 * mSavedDuration, so the total survives any number of pause/resume cycles. event() builds the
 * report only if start() has run and the total reaches MIN_READ_DURATION, then removes the tracker
 * from INSTANCES and wipes the session. Setters return this so book, chapter and page details can
 * be chained before or during a session. eventOnCrach() flushes every tracker in INSTANCES with a
 * crash mark.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReadDuration implements Lifecycle2 {
    public static final String TYPE_READ = "read";
    public static final String TYPE_TTS = "TTS";
    public static final String TYPE_LISTEN = "listen";
    public static final String TYPE_CLUB = "club";
    public static final String TYPE_ONLINE = "online";
    public static final String TYPE_LOCAL = "local";

    public static final int MIN_READ_DURATION = 30 * 1_000; // 30秒

    /**
     * Trackers that eventOnCrach() should flush; event() takes each instance back out, so a
     * reported tracker is never flushed a second time.
     */
    public static List<ReadDuration> INSTANCES = new ArrayList<>();


    /**
     * "0" is the placeholder for a missing id, both here and in setBookId and clear.
     */
    public String mBookId = "0";
    public String mBookHash = "";
    public Set<String> mChapterSet = new LinkedHashSet<>();
    public String mBookType = "";
    public String mReadType = "";
    public String mPlayType = "";
    public String mProgramId = "";
    public int mBookSrc = -1;
    /**
     * Fixed timestamp of the first start() in a session, reported as "begintime"; 0 means no
     * start() yet, and buildEventMap then reports nothing.
     */
    public long mOpenBookBeginTime = 0;

    /**
     * Uptime when the current segment began; 0 means paused or never started, which is what
     * inInReading() tests.
     */
    public long mBeginTime = 0;
    // pause之前累计的阅读时长
    public long mSavedDuration = 0;
    /**
     * Written only by buildEventMap as a snapshot of the reported total.
     */
    public long mReadDuration = 0;
    public long mPauseTime = 0;

    public String mFromPage = "none";// 数据上报用
    public String mFromPageType = "none";// 数据上报用
    public String mFromPageKey = "none";// 数据上报用

    public EventListener2 outEvent;

    public static ReadDuration create() {
        ReadDuration d = new ReadDuration();
        return d;
    }

    public ReadDuration() {
        init();
    }

    public ReadDuration setBookId(String bookId) {
        this.mBookId = TextUtils.isEmpty(bookId) ? "0" : bookId;
        return this;
    }

    /**
     * A positive numeric id is hashed as its decimal form, so "007" hashes "7". Any other id,
     * including "0", a negative number or text, hashes the book file's name instead. A missing
     * path or a directory raises a custom crash and leaves mBookHash unchanged.
     */
    public ReadDuration setBookHash(String bookId, String bookPath) {
        int id = -1;
        try {
            id = Integer.parseInt(bookId);
        } catch (Throwable throwable) {
            // 非数字id按本地文件计算hash
        }

        if (id > 0) {
            mBookHash = Sha256Util2.getSHA256(String.valueOf(id));
        } else {
            File file = new File(bookPath);
            if (!file.exists() || file.isDirectory()) {
                String msg = "BookHashNullException file is not exist or is directory And path is " + bookPath;
                RuntimeException exception = new RuntimeException(msg);
                CrashHandler.throwCustomCrash(exception);
            } else {
                mBookHash = Sha256Util2.getSHA256(file.getName());
            }
        }
        return this;
    }

    public ReadDuration appendChapter(String bookId, String chapterid) {
        setBookId(bookId);
        appendChapter(chapterid);
        return this;
    }

    /**
     * The LinkedHashSet drops repeated chapter ids and keeps first-seen order, and that order
     * becomes the "cid" list.
     */
    public ReadDuration appendChapter(String chapterid) {
        if (!TextUtils.isEmpty(chapterid)) {
            mChapterSet.add(chapterid);
        }
        LOG.E("readtimeEventMap", "eventMap: " + mChapterSet.toString());
        return this;
    }

    public ReadDuration setBookType(String type) {
        this.mBookType = type;
        return this;
    }

    public ReadDuration setReadType(String type) {
        this.mReadType = type;
        return this;
    }

    public ReadDuration appendPlayParam(String playType, String programId) {
        this.mPlayType = playType;
        this.mProgramId = programId;
        return this;
    }

    public ReadDuration setBookSrc(int src) {
        this.mBookSrc = src;
        return this;
    }

    /**
     * An hour is 60*60*1000 = 3,600,000 ms. A value of 0 means there was never a pause, so it is
     * never treated as timed out.
     */
    private boolean isTimedOut(long time) {
        if (time == 0) {
            return false;
        }
        return (currentUptime() - time) > 60 * 60 * 1_000;
    }

    private void logEvent(String from, Map map) {
    }

    @Override
    public void init() {
        mChapterSet.clear();
    }

    @Override
    public void start() {
        // Calling start() again while a segment is running leaves its begin time unchanged, so no
        // time is lost or counted twice.
        if (inInReading()) {
            return;
        }
        // 距上次暂停超过60min, 先上报之前的阅读时长
        if (isTimedOut(mPauseTime)) {
            // This report also clears the book id, type, source and chapters. Any of them needed
            // in the next report must be set again.
            event(false);
        }

        // Unset here either on a first start or just after the timeout report above, so that
        // report's successor gets a fresh begin timestamp.
        if (mOpenBookBeginTime == 0) {
            mOpenBookBeginTime = DATE.getFixedTimeStamp();
        }
        mBeginTime = currentUptime();
        logEvent("start", null);
    }

    @Override
    public void pause() {
        // Recorded even when no segment is running, so the one-hour timeout counts from the latest
        // pause() call.
        mPauseTime = currentUptime();

        if (mBeginTime == 0) {
            return;
        }
        // For example, a start at uptime 1,000 and a pause at 21,000 add 20,000 ms.
        mSavedDuration += (mPauseTime - mBeginTime);
        mBeginTime = 0;
        logEvent("pause", null);
    }

    /**
     * 重置统计数据
     */
    public synchronized void clear() {
        logEvent("clear", null);
        // 统计时间相关置为空
        mOpenBookBeginTime = 0;
        mBeginTime = 0;
        mSavedDuration = 0;
        mPauseTime = 0;

        // 清除bookId
        mBookId = "0";
        mBookType = "";
        // 清除readSrc
        mBookSrc = -1;
        // 清除章节
        mChapterSet.clear();
    }

    /**
     * 上报阅读时长并重置
     */
    @Override
    public void event(boolean crash) {
        // The listener hears about every event() call, including those that end up reporting
        // nothing.
        if (outEvent != null) {
            outEvent.onEvent(crash);
        }

        ArrayMap<String, String> eventMap = buildEventMap(crash);
        if (eventMap != null) {
            BEvent.event("reading_time", eventMap, false);

            logEvent("event", eventMap);
        }

        // Removal and reset happen even when no report was sent, so a session under 30 s is
        // discarded.
        INSTANCES.remove(this);
        clear();
    }

    public static void eventOnCrach() {
        // The copy is needed because event() removes instances from INSTANCES, which would break
        // direct iteration over it.
        for (ReadDuration instance : new ArrayList<>(INSTANCES)) {
            if (instance != null) {
                instance.event(true);
            }
        }
    }


    private ArrayMap<String, String> buildEventMap(boolean isCrashMark) {
        if (mOpenBookBeginTime == 0) {
            return null;
        }
        // For example, 20,000 ms saved plus a live segment from 31,000 to 46,000 gives 35,000,
        // which passes the 30,000 threshold.
        mReadDuration = getFinalReadDuration();

        if (!isOverMinDuration(mReadDuration)) {
            return null;
        }

        ArrayMap<String, String> eventMap = new ArrayMap<>();
        eventMap.put("begintime", String.valueOf(mOpenBookBeginTime));
        eventMap.put("readtime", String.valueOf(mReadDuration));
        eventMap.put("bookid", mBookId);
        // The hash is attached only to plain "read" sessions.
        if (!TextUtils.isEmpty(mBookHash) && TYPE_READ.equals(mReadType)) {
            eventMap.put("booksha", mBookHash);
        }
        eventMap.put("tg", mBookType);
        eventMap.put("type", mReadType);
        eventMap.put("cid", getChapterString());
        if (mBookSrc != -1) {
            eventMap.put("src", String.valueOf(mBookSrc));
        }
        if (isCrashMark) {
            eventMap.put("crash_mark", "true");
        }
        eventMap.put("name", "reading_time");
        eventMap.put("from_page", mFromPage);
        eventMap.put("from_page_type", mFromPageType);
        eventMap.put("from_page_key", mFromPageKey);
        eventMap.put("station_uid", "S163159004882615");

        // Play sessions also send a separate click event. Its biz_type is set only for club or
        // listen types.
        if(!TextUtils.isEmpty(mPlayType)) {
            eventMap.put("play_type", mPlayType);

            HashMap<String, String> temp = new HashMap<>();
            if(TYPE_CLUB.equals(mReadType)){
                temp.put("biz_type", "knowledge_pay");
            } else if(TYPE_LISTEN.equals(mReadType)){
                temp.put("biz_type", "treader");
            }
            temp.put("page_type","detail");
            temp.put("page_key", mBookId);
            temp.put("cli_res_type","eff_play");
            temp.put("play_mode", mPlayType);
            temp.put("cli_res_id", mProgramId);
            BEvent.clickEvent(temp, true, null);
        }

        LOG.E("readtimeEventMap", "eventMap: " + eventMap.toString());
        return eventMap;
    }

    private boolean isOverMinDuration(long mReadDuration) {
        return mReadDuration >= MIN_READ_DURATION;
    }

    public long getFinalReadDuration() {
        // A running segment is included without being stopped, so this can be read mid-session.
        return mBeginTime == 0 ? mSavedDuration
                : (mSavedDuration + (currentUptime() - mBeginTime));
    }

    public String getChapterString() {
        if (mChapterSet.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String[] strings = new String[mChapterSet.size()];
        mChapterSet.toArray(strings);
        for (int i = 0; i < strings.length; ++i) {
            String child = strings[i];
            if (i != 0) {
                builder.append(",");
            }
            builder.append(child);
        }
        return builder.toString();
    }

    public boolean inInReading() {
        return mBeginTime != 0;
    }

    private long currentUptime() {
        // Uptime stops during deep sleep, so time with the device asleep is not counted.
        return SystemClock.uptimeMillis();
    }

    public void setOutEvent(EventListener2 outEvent) {
        this.outEvent = outEvent;
    }

    @Override
    public String toString() {
        return "ReadDuration{" +
                "mBookId='" + mBookId + '\'' +
                ", mBookHash='" + mBookHash + '\'' +
                ", mChapterSet=" + mChapterSet +
                ", mBookType='" + mBookType + '\'' +
                ", mReadType='" + mReadType + '\'' +
                ", mPlayType='" + mPlayType + '\'' +
                ", mProgramId='" + mProgramId + '\'' +
                ", mBookSrc=" + mBookSrc +
                ", mOpenBookBeginTime=" + mOpenBookBeginTime +
                ", mBeginTime=" + mBeginTime +
                ", mSavedDuration=" + mSavedDuration +
                ", mReadDuration=" + mReadDuration +
                ", mPauseTime=" + mPauseTime +
                ", mFromPage='" + mFromPage + '\'' +
                ", mFromPageType='" + mFromPageType + '\'' +
                ", mFromPageKey='" + mFromPageKey + '\'' +
                '}';
    }

    public ReadDuration setPageInfo(JSONObject obj) {
        if (obj != null) {
            // optString yields an empty string for an absent key, which replaces the "none"
            // default.
            mFromPage = obj.optString("from_page");
            mFromPageType = obj.optString("from_page_type");
            mFromPageKey = obj.optString("from_page_key");
        }
        return this;
    }

    public interface EventListener2 {
        void onEvent(boolean isCrashMark);
    }
}
