package unnamed;

import java.util.Locale;

/**
 * Times of the audio module's programme lists.
 */
public final class TimeFormatter2 {
    private TimeFormatter2() {
    }

    /**
     * A programme's length in seconds as a clock reading, e.g. 754 gives "12:34", 3725 gives "1:02:05".
     */
    public static String formatDuration(int seconds) {
        int value = Math.max(seconds, 0);
        int hours = value / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, value % 3600 / 60, value % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", value / 60, value % 60);
    }

    /**
     * A programme's update time as the host sends it ("yyyy-MM-dd HH:mm:ss"): style 0 shows the day
     * ("2019-03-08"), any other the day and time; a time in another form is shown as it is.
     */
    public static String formatDate(String time, int style) {
        if (time == null || time.length() < 10 || time.charAt(4) != '-' || time.charAt(7) != '-') {
            return time == null ? "" : time;
        }
        return style == 0 ? time.substring(0, 10) : time;
    }

    /**
     * A length in seconds as the host sends it (text) as a clock reading (see formatDuration); text that is no
     * number counts as 0. style is the caller's display style; every style shows the clock reading.
     */
    public static String formatPlayDuration(String seconds, int style) {
        return formatDuration(IntParser.parseInt(seconds));
    }
}
