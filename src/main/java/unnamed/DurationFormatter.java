package unnamed;

import java.util.Locale;

/**
 * Programme durations (in seconds) as the audio module describes them, and the download size
 * that a duration makes at the chosen quality.
 */
public final class DurationFormatter {
    /**
     * Bytes a second of audio takes at normal and at high quality.
     */
    private static final long BYTES_PER_SECOND = 3000L;

    private static final long BYTES_PER_SECOND_HIGH = 8000L;

    private DurationFormatter() {
    }

    /**
     * E.g. 754 gives "12分34秒", 3725 gives "1小时2分5秒".
     */
    public static String format(int seconds) {
        int value = Math.max(seconds, 0);
        int hours = value / 3600;
        int minutes = value % 3600 / 60;
        int rest = value % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d小时%d分%d秒", hours, minutes, rest);
        }
        if (minutes > 0) {
            return String.format(Locale.ROOT, "%d分%d秒", minutes, rest);
        }
        return String.format(Locale.ROOT, "%d秒", rest);
    }

    /**
     * Size of the download of a programme of this duration.
     */
    public static String formatSize(int seconds) {
        long rate = PlaySpeedConfig.getInstance().isHighQuality() ? BYTES_PER_SECOND_HIGH : BYTES_PER_SECOND;
        return DataSizeFormatter.format(Math.max(seconds, 0) * rate);
    }
}
