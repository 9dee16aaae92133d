/*
 * Tracks reading time per minute for one content item and user, keeping one 180-byte bitmap per
 * local day in ReadTimeInfoDAO and uploading the stored bitmaps. The constructor loads the current
 * day's record. onResume, onPause, save and onPageChanged all lead into saveProgress, which
 * decides how much time since the last accounting counts as reading, sets the matching minute
 * bits, stores the bitmap as BASE64 and adds the newly set minutes to readTotal. upload sends
 * every stored record of this type and user; a successful reply deletes those records and takes
 * the sent minutes off readTotal. sessionTime, lastSaveTime, lastEventTime and dayEndTime are the
 * shared clock state that these steps read and move forward.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.statistic.bean.ReadTimeInfo;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.NetworkStateHelper;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Once upload is called with isClose true the instance stops working, because every public
 * recording method checks isRecording first.
 */
public class ReadTimeRecorder {
    /**
     * Starting value of uploadStatus, which has no initialiser. upload treats zero and negative
     * statuses as ready.
     */
    public static final int NONE = 0;

    /**
     * Books alone get page segment tracking, the 1 s idle threshold, the 3 min session gap and
     * forwarding to ReadStatistics. normalizeType folds types 24 and 5 into this type.
     */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_DEFAULT = TYPE_BOOK;

    /**
     * These codes, together with TYPE_BOOK and TYPE_TOTAL, are the only ones that typeCode maps to
     * a non-empty res string.
     */
    public static final int TYPE_AUDIO = 26;
    public static final int TYPE_EXPERT = 27;
    public static final int TYPE_TOPIC = 28;
    public static final int TYPE_TOTAL = 9999;

    /**
     * -1 as a byte is 0xFF, so markBits with it sets all eight minutes of a byte.
     */
    public static final byte INVALID_BYTE = -1;

    /**
     * upload goes ahead when the status is FAILED, NONE or SUCCESS. Only UPLOADING blocks a
     * non-closing upload.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_SUCCESS = 2;

    public static final int SAVE_INTERVAL_MS = 5 * 60 * 1000;

    public static final int MIDDLE_GAP_MS = 2 * 60 * 1000;

    public static final int MAX_RETRY_COUNT = 3;
    public static final int PAUSE_UPLOAD_MINUTES = 5;
    public static final int MIN_UPLOAD_MINUTES = 3;

    /**
     * 1440 minutes a day at one bit each gives 180 bytes. loadRecord discards a stored bitmap of
     * any other length.
     */
    static final int BYTES_PER_DAY = 24 * 60 / 8;

    /**
     * An idle gap is measured from the last event. It counts when it exceeds SHORT_IDLE_MS for
     * books or LONG_IDLE_MS for other types. SESSION_GAP_MS caps how much of a long idle gap a
     * book is credited.
     */
    public static final int SHORT_IDLE_MS = 1000;
    public static final int LONG_IDLE_MS = 5000;
    public static final int SESSION_GAP_MS = 3 * 60 * 1000;

    /**
     * 30 days. The 1000L factor makes the product a long, since 2,592,000,000 ms would overflow
     * int.
     */
    public static final long EXPIRE_MS = 30 * 24 * 60 * 60 * 1000L;

    private static final String KEY_LAST_TIME_STAMP_PREFIX = "readTime_lastTime_";
    /**
     * Minutes newly marked by this instance and not yet confirmed as uploaded. addReadTime raises
     * it, and a successful upload subtracts the snapshot it sent.
     */
    public int readTotal;
    /**
     * Captured once at construction. Records, upload parameters and preference keys all use it,
     * and isSameUser compares against it.
     */
    public String userName = PluginRely.getUserName();
    public int bookType;
    public int bookId;
    /**
     * Page position as a fraction. Multiplying it by 100 gives the 0–100 segment bounds.
     */
    public float pageStartPercent;
    public float pageEndPercent;
    /**
     * Percent ranges of pages in currentChapterId that stayed on screen past the idle threshold.
     * currentSegment is the page now showing, which has not yet been judged.
     */
    public List<int[]> readSegments;
    public int[] currentSegment;
    /**
     * -1 means no chapter is being tracked.
     */
    public volatile int currentChapterId = -1;
    /**
     * Chapter of the last page-triggered upload. onPageChanged uploads sooner when the current
     * chapter differs from it.
     */
    public volatile int lastUploadChapter;
    /**
     * Last millisecond of the local day that contains sessionTime. A save target beyond it
     * triggers the day rollover.
     */
    public long dayEndTime;
    /**
     * SystemClock.elapsedRealtime value at the last accounting. sessionTime corresponds to this
     * moment.
     */
    public long lastSaveTime;
    /**
     * elapsedRealtime of the last page turn, resume or credited save. Idle gaps are measured from
     * it.
     */
    public long lastEventTime;
    /**
     * False only while loadRecord has created a fresh record and no save has run yet. The first
     * save then checks the stored last-save timestamp.
     */
    public boolean isDataFixed;
    public ReadTimeInfo currentInfo;

    /**
     * true: 关闭阅读时长统计，该实例bookId无效
     */
    public boolean isClosed;
    /**
     * Written from the HTTP callback as well as by callers of upload.
     */
    public volatile int uploadStatus;
    public volatile int uploadCount;
    /**
     * Wall-clock ms up to which reading has been accounted. It starts from DATE.getFixedTimeStamp
     * and then moves forward by elapsedRealtime deltas; it is not re-read.
     */
    public long sessionTime;

    /**
     * 24 * 60 / 8
     * 1bit表示1min
     */
    public byte[] timeBits;
    public byte[] bitBuffer;


    /**
     * Opens with no anchor and a zero page range, so the book branch sets no current segment (end
     * is not greater than start).
     */
    public ReadTimeRecorder(int bookType, int bookId, int offsetChapter) {
        this(bookType, bookId, offsetChapter, -1, 0f, 0f);
    }

    /**
     * Captures the wall-clock start, loads today's record and, for books, seeds the current
     * chapter segment. Example: startPercent 0.123 and endPercent 0.456 give the segment 12–46,
     * using the floor for the start and the ceiling for the end.
     */
    public ReadTimeRecorder(int bookType, int bookId, int offsetChapter, int ancherChapter, float startPercent, float endPercent) {
        this.bookType = bookType;
        this.bookId = bookId;
        if (!isRecording()) {
            return;
        }
        logTest("初始化，userName=" + userName + ", bookId=" + bookId);
        isClosed = false;

        pageStartPercent = startPercent;
        pageEndPercent = endPercent;
        sessionTime = DATE.getFixedTimeStamp();
        if (TYPE_BOOK == bookType) {
            ReadStatistics.getInstance().resetOnOpenBook();
        }
        loadRecord(sessionTime);
        // Computed after loadRecord so that it matches the day whose bitmap is now loaded.
        dayEndTime = endOfDay(sessionTime);

        // The idle clock and the save clock both start now, so the first save measures from
        // construction.
        lastSaveTime = getElapsedRealtime();
        lastEventTime = lastSaveTime;
        if (this.bookType == TYPE_DEFAULT) {
            // Opening chapter 0 with an empty range sets -1. The first page turn in chapter 0 can
            // then trigger an upload, since 0 differs from -1.
            if (offsetChapter == 0 && startPercent == endPercent && endPercent < 100f) {
                lastUploadChapter = -1;
            }
            int start = (int) (startPercent * 100f);
            int end = (int) Math.ceil(endPercent * 100f);
            if (offsetChapter >= 0 && end > start) {
                currentChapterId = offsetChapter;
                readSegments = new ArrayList<>();
                currentSegment = new int[]{start, end};
            }
        }
    }

    /**
     * 获取系统开机时间，并且包括休眠时间
     * <br/>返回ms精度
     */
    private long getElapsedRealtime() {
        // Includes time spent in deep sleep, so screen-off periods still move sessionTime forward
        // in onResume.
        return SystemClock.elapsedRealtime();
    }

    public boolean isSameBook(int type, int id) {
        // Only the incoming type is normalised; bookType is compared as stored.
        return bookType == normalizeType(type) && bookId == id;
    }

    public boolean isSameUser(String userName) {
        // A null name never matches.
        return userName != null && userName.equals(this.userName);
    }

    private boolean isRecording() {
        // isClosed is false by default, so a new instance records until upload(true, ...) closes
        // it.
        return !isClosed;
    }


    /**
     * 获取当天23:59:59:999ms的时间戳
     */
    private long endOfDay(long time) {
        // Uses the default time zone, as convertToTimeBitIndex does, so day bounds and minute
        // indices agree.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    private long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The millisecond is set to 1, not 0. convertToTimeBitIndex ignores milliseconds, so this
        // still maps to index -1, which saveProgress clamps to 0.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式：yyyyMMdd
     */
    private String formatDate(long millis) {
        // Date key used both for DAO records and for the keys of the uploaded JSON object.
        return Util.getTimeFormatStr(new Date(millis), "yyyyMMdd");
    }

    private void loadRecord(long time) {
        String userName = this.userName;
        String formatDate = formatDate(time);
        currentInfo = ReadTimeInfoDAO.getInstance().getReadTimeInfo(bookType, bookId, userName, formatDate);
        timeBits = null;
        if (currentInfo == null) {
            currentInfo = new ReadTimeInfo();
            currentInfo.mType = bookType;
            currentInfo.mBookId = bookId;
            currentInfo.mUserName = userName;
            currentInfo.mFormatDate = formatDate;

            // A fresh record means the first save must check whether this period was already
            // counted under an earlier record.
            isDataFixed = false;
        } else {
            timeBits = BASE64.decode(currentInfo.mData);
            isDataFixed = true;
        }
        // A missing record, a failed decode or a wrong-length bitmap all start the day with zero
        // minutes.
        if (timeBits == null || timeBits.length != BYTES_PER_DAY) {
            timeBits = new byte[BYTES_PER_DAY];
        }
    }

    // 设置index位置的值为1，并返回设置成功的个数
    public static int setData(byte[] bits, int indexAbsolute, int count) {
        // Sets bits indexAbsolute through count - 1, so count is an exclusive end index, not a
        // length. Bit 0 of each byte is its most significant bit. Returns 0 for a null array, a
        // negative start, an end before the start or an end past the array.
        if (bits == null) {
            return 0;
        }
        if (indexAbsolute < 0 || count < indexAbsolute || bits.length * 8 < count) {
            return 0;
        }
        int byteIndexStart = byteIndex(indexAbsolute);
        int byteIndexEnd = byteIndex(count - 1);

        // Example: start 6 and end 18 give a byte 0 mask of 0xFF >>> 6 = 0x03 (bits 6–7). Byte 1
        // is filled with INVALID_BYTE (bits 8–15). Byte 2 gets 0xFF << 6, whose low byte 0xC0
        // covers bits 16–17. That makes 12 bits in all.
        int bitSetStart = 0xFF >>> (indexAbsolute - byteIndexStart * 8);
        int bitSetEnd = 0xFF << (8 - (count - byteIndexEnd * 8));


        int ret = 0;
        // When both ends fall in one byte the masks are intersected. For example, start 3 and end
        // 6 give 0x1F & 0x3FC = 0x1C, which is bits 3 to 5.
        if (byteIndexStart == byteIndexEnd) {
            byte bitSet = (byte) (bitSetStart & bitSetEnd);
            ret = markBits(bits, byteIndexStart, bitSet);
        } else {
            ret = markBits(bits, byteIndexStart, bitSetStart);
            // The pre-increment skips the start byte, which is already handled.
            for (int i = ++byteIndexStart; i < byteIndexEnd; ++i) {
                ret += markBits(bits, i, INVALID_BYTE);
            }
            // The cast keeps only the low eight bits of the shifted mask.
            ret += markBits(bits, byteIndexEnd, (byte) bitSetEnd);
        }
        return ret;
    }

    /**
     * 将bits合并到source[index]
     *
     * @return 新增置位bit的个数(0-8)
     */
    public static int markBits(byte[] source, int index, int bits) {
        // Counting before and after the OR means bits already set add nothing, so re-marking the
        // same minutes returns 0.
        if (source == null || index < 0 || index >= source.length) {
            return 0;
        }
        int srcSum = countBits(source[index]);
        source[index] = (byte) (bits | source[index]);
        return countBits(source[index]) - srcSum;
    }

    private synchronized void addReadTime(int type, int id, int delta, long timeStart, long timeEnd, boolean isPartial) {
        // Zero or negative deltas are ignored, including a fixed-up delta of 0 - 1.
        if (delta > 0) {
            int sum = getReadTotal(type, id);
            sum += delta;
            readTotal = sum;
            // Only books pass the interval to ReadStatistics. isPartial is true for the part saved
            // before a day rollover.
            if (TYPE_BOOK == type) {
                ReadStatistics.getInstance().addCurReadTime(timeStart, timeEnd, isPartial);
            }
            log(true, "本次阅读了：" + sum);
        }
    }

    private int getReadTotal(int type, int id) {
        // type and id are ignored; the method returns this instance's counter.
        return readTotal;
    }

    /**
     * 获取byteIndex码值
     *
     * @param bitIndex
     */
    public static int byteIndex(int bitIndex) {
        // Divides by eight, so bit 13 lies in byte 1.
        return bitIndex >> 3;
    }

    /**
     * 将时间转换为当天的分钟位索引
     */
    public static int convertToTimeBitIndex(long timeInMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMs);
        // Returns the index of the minute that ends at or after the given time, in the default
        // time zone. 10:05:30 gives 605, 10:05:00 gives 604 and midnight gives -1. Milliseconds
        // are ignored, and results range from -1 to 1439.
        return 60 * calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + (calendar.get(Calendar.SECOND) > 0 ? 1 : 0) - 1;
    }

    /**
     * Reads every stored record of this type and user and deletes those older than 30 days. The
     * rest are grouped by date into one JSON object mapping each date to an array of {bid, res,
     * d}. Returns null when nothing remains or on any exception; expired records that were already
     * deleted stay deleted.
     */
    @SuppressLint("SimpleDateFormat")
    private UploadBatch buildUploadData() {
        List<ReadTimeInfo> lst = ReadTimeInfoDAO.getInstance().getLstReadTimeInfo(bookType, userName);
        if (lst == null || lst.size() == 0) {
            return null;
        }

        // 保留一个月数据
        long expireLine = DATE.getFixedTimeStamp() - EXPIRE_MS;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            for (Iterator<ReadTimeInfo> iterator = lst.iterator(); iterator.hasNext(); ) {
                ReadTimeInfo info = iterator.next();
                // 去掉过期数据
                Date d = sdf.parse(info.mFormatDate);
                // Dates parse to local midnight, so a day is dropped once its midnight is at or
                // before now minus 30 days.
                if (d.getTime() <= expireLine) {
                    ReadTimeInfoDAO.getInstance().delete(info);
                    iterator.remove();
                }
            }
            if (lst.size() == 0) {
                return null;
            }
            Map<String, List<ReadTimeInfo>> data = new HashMap<>();
            for (ReadTimeInfo info : lst) {
                List<ReadTimeInfo> subLst = data.get(info.mFormatDate);
                if (subLst == null) {
                    subLst = new ArrayList<>();
                    data.put(info.mFormatDate, subLst);
                }
                subLst.add(info);
            }
            // 二级分组加到同一个Json对象
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, List<ReadTimeInfo>> entry : data.entrySet()) {
                // 日期 - json数组
                String key = entry.getKey();
                JSONArray array = new JSONArray();
                for (ReadTimeInfo info : entry.getValue()) {
                    JSONObject obj = new JSONObject();
                    obj.put("bid", info.mBookId);
                    obj.put("res", typeCode(info.mType));
                    obj.put("d", info.mData);
                    array.put(obj);
                }
                jsonObject.put(key, array);
            }

            // The batch keeps the exact records placed in the JSON, so a successful reply deletes
            // only those.
            return new UploadBatch(jsonObject.toString(), lst);
        } catch (Exception e) {
            LOG.E("getReadTimeUploadData", e.getMessage());
        }
        return null;
    }

    public void onResume() {
        if (!isRecording()) {
            return;
        }
        long curTime = getElapsedRealtime();
        // The paused interval is added to sessionTime, and the clocks are reset below. The
        // interval is therefore skipped over rather than marked as reading.
        sessionTime += curTime - lastSaveTime;

        if (sessionTime > dayEndTime) {
            // 重新计算新的一天
            loadRecord(sessionTime);
        }
        dayEndTime = endOfDay(sessionTime);
        lastSaveTime = curTime;
        lastEventTime = curTime;
    }

    public void onPause() {
        if (!isRecording()) {
            return;
        }
        logTest("息屏");
        // Saves before the upload check so that readTotal includes the latest minutes.
        saveProgress(false, bookId, 0, 0, 0, false);
        // Non-book types upload on pause once more than 5 unsent minutes exist. Books rely on
        // onPageChanged and explicit upload calls.
        if (TYPE_DEFAULT != bookType && getReadTotal(bookType, bookId) > 5) {
            log(true, "息屏上传");
            upload(false, false);
        }
    }

    public void onPageChanged(int offsetChapter, int ancherChapter, boolean isLastPage, float startPercent, float endPercent) {
        if (!isRecording()) {
            return;
        }
        logTest("翻页，chapId=" + offsetChapter + "， isLastIndex=" + isLastPage + ", "
                + startPercent + " ～ " + endPercent);
        // saveProgress still sees the old lastEventTime, so its idle test measures how long the
        // previous page was shown. Example: 0.42–0.58 becomes 42–58.
        saveProgress(true, bookId, offsetChapter, (int) (startPercent * 100), (int) Math.ceil(100f * endPercent), isLastPage);
        pageStartPercent = startPercent;
        pageEndPercent = endPercent;
        lastEventTime = getElapsedRealtime();
        logTest("翻页，lastUploadChapter=" + lastUploadChapter + "， chapId=" + offsetChapter
                + ", mCurReadTotalTime=" + readTotal + ",  pageMaxPercent=" + endPercent);
        // Uploads once the page reaches its halfway point, if either a new chapter has at least
        // one unsent minute or any chapter has three. Example: readTotal 1, lastUploadChapter 4
        // and chapter 5 at 0.6 uploads, but chapter 4 does not. skipSave is true because
        // saveProgress has just run.
        if (((lastUploadChapter != offsetChapter && readTotal >= 1) || readTotal >= 3)
                && endPercent >= 0.5f) {
            lastUploadChapter = offsetChapter;
            upload(false, true);
        }
    }

    public void upload(boolean isClose, boolean skipSave) {
        if (!isRecording()) {
            return;
        }
        logTest("上传数据, isClose=" + isClose);
        if (isClose) {
            // Closing is permanent: every later recording call returns at once.
            isClosed = true;
        }
        // A closing upload ignores an upload already in flight. Other uploads wait until the
        // status leaves STATUS_UPLOADING.
        boolean bReady = uploadStatus <= 0 | STATUS_SUCCESS == uploadStatus;
        if (!isClose && !bReady) {
            return;
        }
        if (!skipSave) {
            saveProgress(false, bookId, 0, 0, 0, false);
        }
        uploadReadTime(isClose);
    }

    public void save() {
        if (!isRecording()) {
            return;
        }
        logTest("保存数据");
        saveProgress(false, bookId, 0, 0, 0, false);
    }

    /**
     * Accounts for reading since lastSaveTime and returns how many minute bits were newly set.
     * Page-triggered calls pass maybeValidSegment true with the page's chapter and 0–100 bounds.
     * Other calls pass zeros, which also keeps them out of the midpoint rule.
     */
    private int saveProgress(boolean maybeValidSegment, int bookId, int chapterId,
                             int start, int end, boolean isLastIndex) {
        int ret = 0;
        long curTime = getElapsedRealtime();
        // Idle means the last event is older than 1 s for books or 5 s for other types. This
        // decides both which segments are kept and how much time is credited.
        boolean bLongGoTime = curTime - lastEventTime > getIdleThreshold();
        // 处理PreSegment \ currentSegment
        if (maybeValidSegment && TYPE_BOOK == bookType) {
            // The previous page counts as read only if it stayed up past the idle threshold.
            if (bLongGoTime && currentSegment != null && readSegments != null) {
                log(true, "aaa 前一页有效：" + currentChapterId + ", "
                        + currentSegment[0] + " ～ " + currentSegment[1]);
                readSegments.add(currentSegment);
            }
            currentSegment = null;
            if (currentChapterId == -1 && chapterId >= 0 && end > start) {
                // 生成新章节段落
                currentChapterId = chapterId;
                readSegments = new ArrayList<>();
                currentSegment = new int[]{start, end};
            } else if (chapterId == -1) {
                // 新书拉取章节列表
                currentChapterId = -1;
                readSegments = null;
            } else if (isLastIndex && end == 100) {
                // 最后一页
                if (readSegments != null) {
                    readSegments.add(new int[]{start, end});
                }
                currentChapterId = chapterId;
                readSegments = new ArrayList<>();
                currentSegment = new int[]{start, end};
            } else if (currentChapterId != -1 && currentChapterId != chapterId) { //切换章节了，处理当前页
                // Switching chapter drops the old list and starts a new one with this page.
                currentChapterId = chapterId;
                readSegments = new ArrayList<>();
                currentSegment = new int[]{start, end};

            } else {
                currentSegment = new int[]{start, end};
            }
        }

        //待保存毫秒数，中途离开返回0
        long waitSaveTimeInMs = 0;
        // Active case: an event since the last save, not yet idle, credits all time up to now.
        if (!bLongGoTime && lastEventTime > lastSaveTime) {
            waitSaveTimeInMs = sessionTime + curTime - lastSaveTime;

        } else if (bLongGoTime) {
            // Idle longer than the session gap credits only up to lastEventTime plus the gap. For
            // example, a book idle 10 min after its last event is credited 3 min beyond that
            // event.
            if (curTime - lastEventTime > getSessionGap()) {
                waitSaveTimeInMs = sessionTime + lastEventTime - lastSaveTime + getSessionGap();

                //非翻页触发时，超过20秒就算作一次阅读
            } else if (!maybeValidSegment
                    && curTime - lastSaveTime >= 20 * 1000) {
                waitSaveTimeInMs = sessionTime + curTime - lastSaveTime;

                //阅读过中点，超过1分钟就算成阅读时间
            } else if (start <= 50 && end >= 50 && curTime - lastSaveTime >= 60 * 1000) {
                waitSaveTimeInMs = sessionTime + curTime - lastSaveTime;
            }
        }


        // A call that meets none of the rules above credits nothing and leaves lastSaveTime in
        // place. A later credited save then still covers the whole span.
        if (waitSaveTimeInMs > 0) {
            // Keeps the pre-rollover sessionTime so that the final clock update uses the full
            // elapsed span.
            long saveBaseTime = sessionTime;
            if (waitSaveTimeInMs > dayEndTime) {
                // 跨天，先保存保存，然后更新currentInfo等信息
                log(true, "跨天了");
                // Marks from sessionTime through minute 1439 of the closing day, with endIndex + 1
                // as the exclusive end, and persists that day. It then loads the new day and
                // restarts sessionTime at the new day's start.
                int startIndex = convertToTimeBitIndex(sessionTime);
                int endIndex = convertToTimeBitIndex(dayEndTime);
                {
                    int deltaThis = setData(timeBits, startIndex, endIndex + 1);
                    ret += deltaThis;
                    addReadTime(bookType, this.bookId, deltaThis, sessionTime, dayEndTime, true);
                    // 当天数据更新并入库
                    currentInfo.mData = BASE64.encode(timeBits);
                    if (currentInfo.mId > -1) {
                        ReadTimeInfoDAO.getInstance().update(currentInfo);
                    } else {
                        currentInfo.mId = ReadTimeInfoDAO.getInstance().insert(currentInfo);
                    }
                    // 下一天数据load进内存
                    loadRecord(waitSaveTimeInMs);
                    sessionTime = startOfDay(waitSaveTimeInMs);
                }
            }

            boolean needFixAdd = false;
            // Only the first save after a fresh record runs this check. needFixAdd takes one
            // minute off when DATE.getDateYMDHM formats the stored last-save stamp and sessionTime
            // the same.
            if (!isDataFixed) {
                isDataFixed = true;
                // 修正：
                // 1、如果当天此本书已经有保存时间
                // 2、下次进来
                // 则setData大小并没有发生变化
                // 3、因此添加时长需要减去修正值
                long lastTimeStamp = PreferenceStore.getInstance().getLong(lastTimeKey(bookType, this.bookId), 0);
                boolean bFixDay = isSameDay(lastTimeStamp, sessionTime);
                needFixAdd = bFixDay;
                log(true, "数据修正, needFixAdd=" + needFixAdd);
            }

            // Clamped because a start exactly at midnight maps to -1. Example: sessionTime
            // 10:05:30 and a target of 10:08:10 give indices 605 and 608, so bits 605–608 are set,
            // which is four minutes if none were set before.
            int indexStart = Math.max(0, convertToTimeBitIndex(sessionTime));
            int indexEnd = convertToTimeBitIndex(waitSaveTimeInMs);
            int delta = setData(timeBits, indexStart, indexEnd + 1);
            ret += delta;
            // Stores the end of this save for the same-day check run against the next fresh
            // record.
            PreferenceStore.getInstance().setLong(lastTimeKey(bookType, this.bookId), waitSaveTimeInMs);
            addReadTime(bookType, this.bookId, delta - (needFixAdd ? 1 : 0), sessionTime, waitSaveTimeInMs, false);
            log(true, "总时长=" + getReadTotal(bookType, this.bookId));

            // Stored only when a minute was added. When there is no id yet, or the update returns
            // 0 or less, the record is inserted instead.
            if (delta >= 1) {
                currentInfo.mData = BASE64.encode(timeBits);
                long ret2 = currentInfo.mId > -1 ? ReadTimeInfoDAO.getInstance().update(currentInfo) : -1;
                if (ret2 <= 0) {
                    currentInfo.mId = ReadTimeInfoDAO.getInstance().insert(currentInfo);
                }
            }
            // Recomputed from the pre-save base so that sessionTime reaches the real now, even
            // when the session gap capped the credited target. The idle time that was not credited
            // is therefore never marked later.
            waitSaveTimeInMs = saveBaseTime + curTime - lastSaveTime;
            dayEndTime = endOfDay(waitSaveTimeInMs);
            sessionTime = waitSaveTimeInMs;
            // Both clocks are reset so the next save starts from this point.
            lastSaveTime = curTime;
            lastEventTime = curTime;
        }
        return ret;
    }

    private int getSessionGap() {
        if (TYPE_BOOK == bookType) {
            return SESSION_GAP_MS;
        } else {
            // Integer.MAX_VALUE means the capped branch needs more than about 24.8 days of idle
            // time, so in practice non-book types are not capped.
            return Integer.MAX_VALUE;
        }

    }

    private int getIdleThreshold() {
        if (TYPE_BOOK == bookType) {
            return SHORT_IDLE_MS;
        } else {
            return LONG_IDLE_MS;
        }
    }

    private String lastTimeKey(int type, int id) {
        // Example: user u and id 7 give readTime_lastTime_u_7 for a book and
        // readTime_lastTime_u_7_26 for audio.
        String key = KEY_LAST_TIME_STAMP_PREFIX + userName + "_" + id;
        if (TYPE_BOOK != type) {
            return key + "_" + type;
        }
        return key;
    }

    private boolean isSameDay(long timeStamp1, long timeStamp2) {
        // Unset or negative stamps never match, so a first-ever save gets no fix.
        if (timeStamp1 <= 0 || timeStamp2 <= 0) {
            return false;
        }
        String date1 = DATE.getDateYMDHM(timeStamp1);
        String date2 = DATE.getDateYMDHM(timeStamp2);
        return date1.equals(date2);
    }

    private synchronized void uploadReadTime(final boolean isClose) {
        // Set to uploading before any check so that concurrent non-closing uploads back off. No
        // network or nothing to send ends in STATUS_FAILED.
        uploadStatus = STATUS_UPLOADING;

        if (NetworkStateHelper.isNetInvalid()) {
            uploadStatus = STATUS_FAILED;
            return;
        }
        String url = URL.URL_UPLOAD_READ_TIME;
        final ReadTimeRecorder.UploadBatch batch = buildUploadData();
        // Snapshot of the unsent minutes covered by this request. Minutes added while the request
        // runs remain after the subtraction.
        final int uploadedTotal = readTotal;
        if (batch == null || batch.json == null) {
            uploadStatus = STATUS_FAILED;
            return;
        }

        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object msg) {
                // Only event codes 0 and 5 change the status; any other code leaves it at
                // STATUS_UPLOADING.
                if (what == 0) {
                    // 上传失败
                    uploadStatus = STATUS_FAILED;
                } else if (what == 5) {
                    // 收到返回数据
                    uploadStatus = STATUS_FAILED;
                    // The status stays FAILED unless the body parses and its code is 0.
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg);
                        log(true, "上传成功，msg : " + jsonObject.toString());
                        int errorCode = jsonObject.optInt("code");
                        if (errorCode != 0) {
                            // 失败
                            return;
                        }
                        // 上传成功
                        if (batch.records != null) {
                            for (ReadTimeInfo info : batch.records) {
                                ReadTimeInfoDAO.getInstance().delete(info);
                            }
                        }
                        log(true, "上传成功, isClose=" + isClose + ", bookId=" + bookId);
                        // readTotal counts minutes that have not been uploaded yet, so the
                        // uploaded minutes are taken off it.
                        synchronized (ReadTimeRecorder.this) {
                            readTotal = Math.max(0, readTotal - uploadedTotal);
                        }
                        APP.mNeedRefreshReadTime = true;
                        uploadStatus = STATUS_SUCCESS;
                    } catch (Exception e) {
                        LOG.E("uploadReadTime_error", e.getMessage());
                    }
                }
            }
        });
        Map<String, String> params = buildUploadParams(batch.json);
        HashMap<String, String> newParams = new HashMap<>(params);
        log(true, "上传, isClose=" + isClose + ", data=" + new JSONObject(newParams).toString());
        try {
            // The signed parameters are copied, serialised to JSON, encoded as UTF-8 and passed
            // through ZipUtil2.gZip before being posted to the upload URL.
            byte[] encryptData = ZipUtil2.gZip(new JSONObject(newParams).toString().getBytes("UTF-8"));
            String encodedUrl = URL.appendURLParam(url);
            request.getUrlString(encodedUrl, encryptData);
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Map<String, String> buildUploadParams(String json) {
        Map<String, String> params = new HashMap<>();
        // usr holds the captured userName and data holds the grouped JSON.
        // AbstractAccountHandler.addSignParam then adds to the same map.
        params.put("usr", userName);
        params.put("data", json);
        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    private String typeCode(int type) {
        // Unknown types map to an empty res code.
        String code = "";
        switch (type) {
            case TYPE_BOOK:
                code = "R";
                break;
            case TYPE_AUDIO:
                code = "L";
                break;
            case TYPE_EXPERT:
                code = "C";
                break;
            case TYPE_TOPIC:
                code = "CT";
                break;
            case TYPE_TOTAL:
                code = "T";
                break;
        }
        return code;
    }

    // 类型24和5按书籍统计
    public static int normalizeType(int type) {
        // Types 24 and 5 are recorded as books; every other value passes through unchanged.
        if (24 == type || 5 == type) {
            type = TYPE_BOOK;
        }
        return type;
    }

    public static int countBits(byte bits) {
        // Masking with 0xFF stops sign extension, so byte -1 counts as 8 bits, not 32.
        return Integer.bitCount(bits & 0xFF);
    }

    /**
     * Pairs the JSON payload with the records it was built from, so a successful reply deletes
     * exactly those records.
     */
    public static class UploadBatch {
        public String json;
        public List<ReadTimeInfo> records;

        public UploadBatch(String json, List<ReadTimeInfo> records) {
            this.json = json;
            this.records = records;
        }
    }

    /**
     * The body is empty, so log and logTest produce no output.
     */
    public static void logMessage(int bookType, String msg) {
    }

    public static void logMessageWithFlag(int type, boolean devel, String msg) {
    }

    private void log(boolean devel, String msg) {
        logMessageWithFlag(bookType, devel, msg);
    }

    public void logTest(String msg) {
        logMessage(bookType, msg);
    }

    public static String describeType(int type) {
        // TYPE_TOPIC, TYPE_TOTAL and any other value get the unknown label.
        switch (type) {
            case ReadTimeRecorder.TYPE_BOOK:
                return "阅读统计 - " + "书籍";
            case ReadTimeRecorder.TYPE_AUDIO:
                return "阅读统计 - " + "听书";
            case ReadTimeRecorder.TYPE_EXPERT:
                return "阅读统计 - " + "大咖";
        }
        return "阅读统计 - " + "未知";
    }
}
