/*
 * Maintains the launcher icon badge number and the stored data of the last push. The badge shows
 * the stored push count plus an unread message count from another manager. Every value lives in
 * SPHelperTemp under the key constants below, and BadgeManager draws it on the launcher. A single
 * lazily created instance serves all callers. Its getters and setters synchronize on that
 * instance, while refreshBadge, countBadgeNum and needJump do not lock.
 */
package com.torbedor.iReader.thirdplatform.push;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.BadgeManager;
import unnamed.MessageRedPointManager;
import unnamed.PushDataStore;

public class LauncherBadge {
    public static LauncherBadge instance;
    /**
     * badge刷新类型
     */
    public static final int REFRESH_TYPE_SET = 0;
    public static final int REFRESH_TYPE_ADD = 1;
    public static final int REFRESH_TYPE_REMOVE = 2;
    public static final int REFRESH_TYPE_CLEAR = 3;

    public static final String PUSH_BADGE_NUM_KEY = "push_badge_num";
    public static final String PUSH_BADGE_DATA_KEY = "push_badge_data";
    public static final String PUSH_ID_DATA_KEY = "push_id_data";
    public static final String PUSH_TITLE_KEY = "push_title";
    public static final String PUSH_TIME_KEY = "push_time";
    public static final String PUSH_ID_RECEIVE_TIME_KEY = "push_id_receive_time";

    /**
     * Double-checked creation: the class lock is taken only while no instance exists.
     */
    public static LauncherBadge getInstance() {
        if (instance == null) {
            synchronized (LauncherBadge.class) {
                if (instance == null) {
                    instance = new LauncherBadge();
                }
            }
        }

        return instance;
    }

    /**
     * Every type ends by showing countBadgeNum on the launcher. SET first stores num and CLEAR
     * first zeroes the push count. ADD and unknown types only recount and ignore num. Example: SET
     * with num 3 and 2 icon messages shows 5.
     */
    public void refreshBadge(int num, int type) {
        switch (type) {
            case REFRESH_TYPE_ADD:
            default: {
                int totalNum = countBadgeNum();
                BadgeManager.handleBadge(APP.getAppContext(), totalNum);
            }
            break;
            case REFRESH_TYPE_CLEAR: {
                clearPushBadgeNum();
                int totalNum = countBadgeNum();
                BadgeManager.handleBadge(APP.getAppContext(), totalNum);
            }
            break;
            case REFRESH_TYPE_SET: {
                savePushBadgeNum(num);
                int totalNum = countBadgeNum();
                BadgeManager.handleBadge(APP.getAppContext(), totalNum);
            }
            break;
        }
    }

    /**
     * Adds num to the stored count and shows it together with the PushDataStore message count,
     * rather than the count used in countBadgeNum. Example: stored 2, num 1 and 4 messages show 7
     * and store 3. The badge is drawn before the new count and date are saved.
     */
    public void refreshBadge(int num, String date) {
        int pushNum = num + getPushBadgeNum();
        int totalNum = pushNum + PushDataStore.getInstance().getMsgNum();

        BadgeManager.handleBadge(APP.getAppContext(), totalNum);
        savePushBadgeNum(pushNum);
        savePushBadgeData(date);
    }

    public synchronized void clearPushBadgeNum() {
        savePushBadgeNum(0);
    }

    public synchronized void clearPushBadgeData() {
        savePushBadgeData(null);
        savePushTitle(null);
        savePushTime(0);
    }

    /**
     * Zeroes the count and resets the data, title and time, but leaves the id data. The badge is
     * forced to 0 even when messages are still unread.
     */
    public synchronized void clearAllPushData() {
        clearPushBadgeNum();
        clearPushBadgeData();
        BadgeManager.handleBadge(APP.getAppContext(), 0);
    }

    public synchronized void savePushBadgeNum(int num) {
        SPHelperTemp.getInstance().setInt(PUSH_BADGE_NUM_KEY, num);
    }

    public synchronized void savePushBadgeData(String date) {
        SPHelperTemp.getInstance().setString(PUSH_BADGE_DATA_KEY, date);
    }

    public synchronized void savePushTitle(String title) {
        SPHelperTemp.getInstance().setString(PUSH_TITLE_KEY, title);
    }

    public synchronized void savePushTime(long time) {
        SPHelperTemp.getInstance().setLong(PUSH_TIME_KEY, time);
    }

    public synchronized void savePushIdData(String idData) {
        SPHelperTemp.getInstance().setString(PUSH_ID_DATA_KEY, idData);
    }

    public synchronized int getPushBadgeNum() {
        return SPHelperTemp.getInstance().getInt(PUSH_BADGE_NUM_KEY, 0);
    }

    public synchronized String getPushBadgeData() {
        // Returns null when nothing is stored, while getPushTitle returns an empty string.
        return SPHelperTemp.getInstance().getString(PUSH_BADGE_DATA_KEY, null);
    }

    public synchronized String getPushTitle() {
        return SPHelperTemp.getInstance().getString(PUSH_TITLE_KEY, "");
    }

    public synchronized long getPushTime() {
        return SPHelperTemp.getInstance().getLong(PUSH_TIME_KEY, 0);
    }

    public synchronized String getPushIdData() {
        return SPHelperTemp.getInstance().getString(PUSH_ID_DATA_KEY, null);
    }

    /**
     * Stored push count plus the icon message count reported by MessageRedPointManager; it is the
     * value refreshBadge(int, int) shows.
     */
    public int countBadgeNum() {
        int result = getPushBadgeNum();

        // 计算站内信的红点数
        MessageRedPointManager messagePointManager = MessageRedPointManager.getInstance();
        result += messagePointManager.getIconMsgNum();

        return result;
    }

    /**
     * True only when pushes are pending and the launcher can show badges.
     */
    public boolean needJump() {
        return (LauncherBadge.getInstance().getPushBadgeNum() != 0 && BadgeManager.isSupportedLauncherBadge(APP.getAppContext()));
    }

    /**
     * Source retention only, so this annotation has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeRefreshType {
    }
}
