package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The last red-dot push message (action 11): its id, data and badge switch, and its validity ("start,end"); while
 * it is valid and asks for a badge, it counts as one message and the library tab shows a red dot.
 */
public final class PushDataStore {
    private static final String TAG = "PushDataStore";

    private static final String PUSH_ID_KEY = "push_data_store_id";
    private static final String PUSH_DATA_KEY = "push_data_store_data";
    private static final String PUSH_BADGE_KEY = "push_data_store_badge";
    private static final String PUSH_VALIDITY_KEY = "push_data_store_validity";

    /**
     * Message of the app handler that makes the library tab redraw its red dot.
     */
    public static final int MSG_REFRESH_LIBRARY_RED_DOT = 16001;

    private static final PushDataStore INSTANCE = new PushDataStore();

    private PushDataStore() {
    }

    public static PushDataStore getInstance() {
        return INSTANCE;
    }

    /**
     * @param validity "start,end"; either side may be empty (no bound)
     */
    public synchronized void savePushValidity(String validity) {
        SPHelperTemp.getInstance().setString(PUSH_VALIDITY_KEY, validity);
    }

    /**
     * @param badge 1 when the message shows a badge / red dot
     */
    public synchronized void savePushData(String pushId, String pushData, int badge) {
        SPHelperTemp.getInstance().setString(PUSH_ID_KEY, pushId);
        SPHelperTemp.getInstance().setString(PUSH_DATA_KEY, pushData);
        SPHelperTemp.getInstance().setInt(PUSH_BADGE_KEY, badge);
        APP.sendEmptyMessage(MSG_REFRESH_LIBRARY_RED_DOT);
    }

    public synchronized String getPushId() {
        return SPHelperTemp.getInstance().getString(PUSH_ID_KEY, null);
    }

    public synchronized String getPushData() {
        return SPHelperTemp.getInstance().getString(PUSH_DATA_KEY, null);
    }

    /**
     * @return whether a stored push message asks for a red dot and is valid now
     */
    public synchronized boolean isShowRedDot() {
        if (TextUtils.isEmpty(getPushData()) || SPHelperTemp.getInstance().getInt(PUSH_BADGE_KEY, 0) != 1) {
            return false;
        }
        return isValidNow(SPHelperTemp.getInstance().getString(PUSH_VALIDITY_KEY, null));
    }

    /**
     * @return 1 while the stored message shows a red dot, else 0
     */
    public int getMsgNum() {
        return isShowRedDot() ? 1 : 0;
    }

    public void clearPushData() {
        clearPushData(true);
    }

    /**
     * Forgets the stored push message.
     *
     * @param refreshRedDot whether the library tab redraws its red dot now
     */
    public synchronized void clearPushData(boolean refreshRedDot) {
        SPHelperTemp.getInstance().removeKey(PUSH_ID_KEY);
        SPHelperTemp.getInstance().removeKey(PUSH_DATA_KEY);
        SPHelperTemp.getInstance().removeKey(PUSH_BADGE_KEY);
        SPHelperTemp.getInstance().removeKey(PUSH_VALIDITY_KEY);
        if (refreshRedDot) {
            APP.sendEmptyMessage(MSG_REFRESH_LIBRARY_RED_DOT);
        }
    }

    private static boolean isValidNow(String validity) {
        if (TextUtils.isEmpty(validity)) {
            return true;
        }
        int comma = validity.indexOf(',');
        String start = comma < 0 ? validity : validity.substring(0, comma);
        String end = comma < 0 ? "" : validity.substring(comma + 1);
        long now = System.currentTimeMillis();
        long startTime = parseTime(start);
        long endTime = parseTime(end);
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }

    /**
     * @return the time in milliseconds: a number of seconds or milliseconds, or "yyyy-MM-dd HH:mm:ss"; 0 when empty
     *     or unreadable (no bound)
     */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        try {
            long number = Long.parseLong(value);
            return number < 100000000000L ? number * 1000 : number;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value).getTime();
            } catch (ParseException pe) {
                LOG.E(TAG, "unreadable push validity time: " + value);
                return 0;
            }
        }
    }
}
