/*
 * Supplies the sleep timer choices for the audio player and maps them to display text and saved
 * state. A choice lasting zero milliseconds, or a null choice, means cancel the timer. It is shown
 * with the cancel text and clears the saved setting instead of being stored.
 */
package unnamed;

import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class TimerUtils {
    /**
     * Shared list, filled on first use by getTimerItemList and returned directly to callers.
     */
    public static List<TimeDuration> timerItems = new ArrayList<>(6);

    public static TimeDuration getDefaultTimer() {
        return new TimeDuration(0L);
    }

    /**
     * Fills the list only when it is empty, adding 15, 30, 45, 60 and 90 plus the 0 entry that
     * stands for cancel.
     */
    public static List<TimeDuration> getTimerItemList() {
        if (CollectionUtils.isEmpty(timerItems)) {
            TimerUtils.timerItems.add(new TimeDuration(15L));
            TimerUtils.timerItems.add(new TimeDuration(30L));
            TimerUtils.timerItems.add(new TimeDuration(45L));
            TimerUtils.timerItems.add(new TimeDuration(60L));
            TimerUtils.timerItems.add(new TimeDuration(90L));
            TimerUtils.timerItems.add(new TimeDuration(0L));
        }
        return TimerUtils.timerItems;
    }

    public static TimeDuration getDefaultSelected() {
        return PlayerCountDownTimer.getInstance().getTimerValue();
    }

    public static String getTimerDialogStr(TimeDuration timeDuration) {
        if (isCancelTimerItem(timeDuration)) {
            return ResUtils.getString(R.string.content_audio_player_cancel_quarter);
        } else {
            // The duration value is used both to pick the plural form and as the number shown in
            // it.
            return ResUtils.getQuantityString(R.plurals.hrwidget_audio_player_quarter,
                    (int) timeDuration.getTimeValue(), (int) timeDuration.getTimeValue());
        }
    }

    public static boolean isCancelTimerItem(TimeDuration timeItem) {
        return getTimerItemMillis(timeItem) == 0;
    }

    public static boolean isSameTimer(TimeDuration timer1, TimeDuration timer2) {
        // Compares in milliseconds, so two items with different units but the same length count as
        // equal.
        return getTimerItemMillis(timer1) == getTimerItemMillis(timer2);
    }

    public static long getTimerItemMillis(TimeDuration timeItem) {
        if (timeItem == null) {
            return 0;
        }
        return timeItem.getTimeUnit().toMillis(timeItem.getTimeValue());
    }

    public static void resetTimerState() {
        SpUtils.remove("user_sp", "key_play_timer_range");
    }

    public static void saveTimerState(TimeDuration timerItem) {
        if (isCancelTimerItem(timerItem)) {
            resetTimerState();
        } else {
            SpUtils.put("user_sp", "key_play_timer_range", timerItem);
        }
    }
}
