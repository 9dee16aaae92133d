package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.DB.SPHelperTemp;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teenager mode's time rules: the daily reading time that TeenagerModeManager grants, the time used today
 * that locks the app when it runs out, and the rest window that the setting page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenModeRulesTest {
    private static final String USED = "key_today_accumulated_usage_time";
    private static final String SAVED_AT = "key_change_accumulated_usage_time";
    private static final String AVAILABLE = "key_teenager_mode_available_time";

    private final SPHelperTemp prefs = SPHelperTemp.getInstance();

    @Before
    public void freshManager() {
        TeenagerModeManager.mINSTANCE = null;
        // a rest window far from now, so that only the daily time decides
        int minute = minuteOf(Calendar.getInstance());
        prefs.setInt("key_teenager_mode_resting_start_time", (minute + 600) % 1440);
        prefs.setInt("key_teenager_mode_resting_end_time", (minute + 660) % 1440);
    }

    @Test
    public void theDailyTimeIsTheChosenMinutesElseTheServersHours() {
        TeenagerModeManager manager = TeenagerModeManager.getInstance();
        prefs.removeKey(AVAILABLE);
        prefs.removeKey("key_teenager_mode_default_available_time");
        assertEquals(6 * 60, manager.getAvailableTimePerDay());
        prefs.setInt("key_teenager_mode_default_available_time", 2);
        assertEquals(120, manager.getAvailableTimePerDay());
        manager.saveAvailableTimePerDay(90);
        assertEquals(90, manager.getAvailableTimePerDay());
        assertEquals("1 h 30 min", manager.getAvailableTime());
    }

    @Test
    public void onlyTimeUsedTodayCountsAgainstTheDailyTime() {
        prefs.setInt(AVAILABLE, 60);
        usedAt(3600, Calendar.getInstance());
        assertTrue("an hour used of an hour", TeenagerModeManager.getInstance().isAvailableTimeOver());

        TeenagerModeManager.mINSTANCE = null;
        prefs.setInt(AVAILABLE, 61);
        usedAt(3600, Calendar.getInstance());
        assertFalse(TeenagerModeManager.getInstance().isAvailableTimeOver());

        TeenagerModeManager.mINSTANCE = null;
        prefs.setInt(AVAILABLE, 60);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        usedAt(3600, yesterday);
        assertFalse("yesterday's hour counted today", TeenagerModeManager.getInstance().isAvailableTimeOver());

        TeenagerModeManager.mINSTANCE = null;
        Calendar today = Calendar.getInstance();
        Calendar yearsAgo = Calendar.getInstance();
        yearsAgo.set(Calendar.YEAR, today.get(Calendar.YEAR) - 4);
        yearsAgo.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
        usedAt(3600, yearsAgo);
        assertFalse("the same day of another year counted today", TeenagerModeManager.getInstance().isAvailableTimeOver());
    }

    /** A timer started yesterday: the first save after midnight starts today's time from nothing. */
    @Test
    public void aSaveAfterMidnightDoesNotCountYesterdaysTime() {
        prefs.setInt(AVAILABLE, 60);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        usedAt(600, yesterday);
        TeenagerModeManager manager = TeenagerModeManager.getInstance();
        // the base that the running timer took yesterday
        manager.startTimeMillis = yesterday.getTimeInMillis();
        manager.baseUsedSeconds = 600;
        manager.saveUsedTimeToday(); // as stopTeenagerModeService saves when the app goes to the background
        assertFalse("yesterday's time locked the app today", manager.isAvailableTimeOver());
        TeenagerModeManager.mINSTANCE = null;
        assertFalse("yesterday's time locked the app at the next start", TeenagerModeManager.getInstance().isAvailableTimeOver());
    }

    @Test
    public void aRestWindowOverMidnightEndsTheNextDay() {
        TeenagerModeManager manager = TeenagerModeManager.getInstance();
        prefs.removeKey("key_teenager_mode_resting_start_time");
        prefs.removeKey("key_teenager_mode_resting_end_time");
        assertEquals("22:00-06:00 (next day)", manager.getRestingTimes());
        assertEquals("22:00", manager.getRestingStartTime());
        assertEquals("06:00 (next day)", manager.getRestingEndTime());
        prefs.setInt("key_teenager_mode_resting_start_time", 12 * 60 + 30);
        prefs.setInt("key_teenager_mode_resting_end_time", 14 * 60 + 5);
        assertEquals("12:30-14:05", manager.getRestingTimes());
        assertEquals("14:05", manager.getRestingEndTime());
    }

    private void usedAt(int seconds, Calendar savedAt) {
        prefs.setInt(USED, seconds);
        prefs.setLong(SAVED_AT, savedAt.getTimeInMillis());
    }

    private static int minuteOf(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
