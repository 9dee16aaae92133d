/*
 * Works out the week's reading and listening minutes for the shelf read-time view and writes them,
 * plus a spoken summary, to the given layouts. When Device.getNetType() returns -1, it adds values
 * cached in SPHelperTemp to local totals. Otherwise it uses server data from SignController and
 * then caches it for that branch. isSameWeek drops a cache from an earlier week, and
 * clearShelfReadTime resets the cache.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.sign.ReadTimeLayout;
import com.torbedor.iReader.tools.Util;

import java.util.Calendar;
import java.util.Date;

public class ReadTimeHelper {
    // Upper bound for the displayed minutes (minutes in one week)
    private static final int top = 10080;

    /**
     * Divides the stored total by 60 with integer division, so 3599 gives 59. The default is used
     * only when the result reaches Integer.MAX_VALUE. Smaller values pass through uncapped, so
     * callers must clamp them.
     */
    public static int getLocalListenMinutes(int defaultListenTime) {
        long listenMinutes = Util.getLocalAllListenTime() / 60;
        return (int) (listenMinutes >= Integer.MAX_VALUE ? defaultListenTime : listenMinutes);
    }

    /**
     * Returns false when the text does not parse with the given pattern; otherwise it compares the
     * parsed milliseconds with the server time, or the phone time if no server time is known.
     */
    public static boolean isBeforeServerTime(String sTime) {
        Date time = Util.stringToDate(sTime, "yyyy-MM-dd HH:mm:ss");
        return time != null && time.getTime() < Util.getServerTimeOrPhoneTime();
    }

    /**
     * A null date never matches.
     */
    public static boolean isSameWeek(Date lastDate) {
        if (lastDate == null) {
            return false;
        } else {
            Calendar currentCalendar = Calendar.getInstance();
            Calendar lastCalendar = Calendar.getInstance();
            currentCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            lastCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            currentCalendar.setTime(new Date());
            lastCalendar.setTime(lastDate);
            // Weeks start on Monday. The week number and the year the week belongs to are compared.
            return currentCalendar.get(Calendar.WEEK_OF_YEAR) == lastCalendar.get(Calendar.WEEK_OF_YEAR)
                    && currentCalendar.getWeekYear() == lastCalendar.getWeekYear();
        }
    }

    public static void updateReadTimeView(ReadTimeLayout mReadTimeLayout, RelativeLayout mReadTimeBack) {
        int localListenTime = ReadTimeHelper.getLocalListenMinutes(top);
        StringBuffer stringBuffer = new StringBuffer();
        String exchange = APP.getString(R.string.read_time_exchange_tip);
        if (Device.getNetType() == -1) {
            int shelfReadTime = SPHelperTemp.getInstance().getInt("shelfReadTime", 0);//book read time
            int shelfListenTime = SPHelperTemp.getInstance().getInt("shelfListenTime", 0);//listen time
            SPHelperTemp.getInstance().getInt("shelfTotalTime", -1);//1.放入无网缓存中直接获取的 不使用 2.放入无网缓存后再次陪有网络时被使用
            // With no stored date this defaults to now, so a missing cache counts as the current
            // week.
            long preDataMillis = SPHelperTemp.getInstance().getLong("shelfReadDate", System.currentTimeMillis());

            long longLocalTime = Util.getLocalAllReadingTime() / 60;
            // Converted to minutes the same way as getLocalListenMinutes, falling back to top only
            // on int overflow.
            int allReadingTime = (int) (longLocalTime >= Integer.MAX_VALUE ? top : longLocalTime);
            Date preReadDate = Util.transferLongToDate("MM/dd/yyyy", preDataMillis);

            // A cache from an earlier week is zeroed and an error state is shown instead of stale
            // totals.
            if (!isSameWeek(preReadDate)) {
                mReadTimeLayout.showError();
                SPHelperTemp.getInstance().setInt("shelfReadTime", 0);
                SPHelperTemp.getInstance().setInt("shelfListenTime", 0);
                stringBuffer.append(APP.getString(R.string.shelf_digest_readtime_error)).append(",").append(exchange);
                mReadTimeBack.setContentDescription(stringBuffer.toString());
                return;
            }

            // Cached week minutes plus local minutes, each capped at top; for example, 10000
            // cached plus 200 local shows 10080.
            int read = shelfReadTime + allReadingTime;
            read = read > top ? top : read;
            int listen = shelfListenTime + localListenTime;
            listen = listen > top ? top : listen;
            mReadTimeLayout.setReadTimeText(read, listen);
            // The accessibility text lists reading minutes and adds listening minutes only when
            // above zero, then ends with the exchange tip.
            stringBuffer.append("阅读").append(read).append("分钟").append(",");
            if (listen > 0) {
                stringBuffer.append("听书").append(listen).append("分钟").append(",");
            }
            stringBuffer.append(exchange);
            mReadTimeBack.setContentDescription(stringBuffer.toString());
            return;
        }

        ReadTimeStats readTimeData = SignController.getInstance().getReadTimeData();
        // With no server data, zeros are shown and nothing is cached.
        if (readTimeData == null) {
            mReadTimeLayout.setReadTimeText(0, 0);
            stringBuffer.append("阅读").append(0).append("分钟").append(",");
            stringBuffer.append(exchange);
            mReadTimeBack.setContentDescription(stringBuffer.toString());
            return;
        }

        int mWeekReadingTime;
        int mWeekListenTime = 0;
        // listen time from the server, stored without the local listen time
        int serverListenTime = 0;
        // Without weekTime, readingTime is used and listening stays 0. Negative server values are
        // clamped to 0 in both paths.
        if (readTimeData.weekTime != null) {
            mWeekReadingTime = readTimeData.weekTime.readSeconds;
            mWeekReadingTime = mWeekReadingTime < 0 ? 0 : mWeekReadingTime;
            serverListenTime = readTimeData.weekTime.listenSeconds;
            serverListenTime = serverListenTime < 0 ? 0 : serverListenTime;
            mWeekListenTime = serverListenTime + localListenTime;
            mWeekListenTime = mWeekListenTime > top ? top : mWeekListenTime;
        } else {
            mWeekReadingTime = readTimeData.readingTime;
            mWeekReadingTime = mWeekReadingTime < 0 ? 0 : mWeekReadingTime;
        }
        // Same bound as top; the total is not capped at all when it is zero or less; it is
        // replaced by 10080 instead.
        mWeekReadingTime = mWeekReadingTime > 10080 ? 10080 : mWeekReadingTime;
        mReadTimeLayout.setReadTimeText(mWeekReadingTime, mWeekListenTime);
        int mTotalTime = readTimeData.totalTime;
        if (mTotalTime <= 0) {
            mTotalTime = 10080;
        }

        // These cached values feed the -1 branch later. Listening is cached without the local part
        // because that branch adds localListenTime again, which would otherwise count it twice.
        SPHelperTemp.getInstance().setLong("shelfReadDate", System.currentTimeMillis());
        SPHelperTemp.getInstance().setInt("shelfReadTime", mWeekReadingTime);
        SPHelperTemp.getInstance().setInt("shelfListenTime", serverListenTime);
        SPHelperTemp.getInstance().setInt("shelfTotalTime", mTotalTime);
        stringBuffer.append("阅读").append(mWeekReadingTime).append("分钟").append(",");
        if (mWeekListenTime > 0) {
            stringBuffer.append("听书").append(mWeekListenTime).append("分钟").append(",");
        }
        stringBuffer.append(exchange);
        mReadTimeBack.setContentDescription(stringBuffer.toString());
    }


    /**
     * Restores the defaults the -1 branch treats as empty. A date of 0 lies in a past week, so
     * that branch shows the error state until server data is cached again.
     */
    public static void clearShelfReadTime() {
        SPHelperTemp.getInstance().setLong("shelfReadDate", 0);
        SPHelperTemp.getInstance().setInt("shelfReadTime", 0);
        SPHelperTemp.getInstance().setInt("shelfListenTime", 0);
        SPHelperTemp.getInstance().setInt("shelfTotalTime", -1);
    }
}
