package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Number helpers of the audio module: lenient parsing of the server's numeric strings (0 when a text
 * is empty or not a number), exact price arithmetic, and counts formatted for display.
 */
public final class IntParser {
    private static final int TEN_THOUSAND = 10000;
    private static final int HUNDRED_MILLION = 100000000;

    private IntParser() {
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An album or channel id.
     */
    public static int parseId(String id) {
        return parseInt(id);
    }

    public static int parse(String value) {
        return parseInt(value);
    }

    public static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double parseDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * The price of count items of one unit price, without float rounding errors.
     */
    public static float calculateTotal(float price, int count) {
        return multiply(price, count);
    }

    public static float multiply(float value, double factor) {
        return new BigDecimal(Float.toString(value)).multiply(BigDecimal.valueOf(factor)).floatValue();
    }

    /**
     * A count for display: as it is below ten thousand, else in 万 (ten thousands) or 亿 (hundred
     * millions) with one decimal.
     */
    public static String format(int count) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        if (count < HUNDRED_MILLION) {
            return String.format(Locale.ROOT, "%.1f万", count / (double) TEN_THOUSAND);
        }
        return String.format(Locale.ROOT, "%.1f亿", count / (double) HUNDRED_MILLION);
    }
}
