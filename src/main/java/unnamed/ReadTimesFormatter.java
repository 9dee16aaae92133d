package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * Formats read or play counts with a unit from a list of six plurals resources, in this slot
 * order: plain count, thousand, ten thousand, million, hundred million, billion. Chinese texts
 * count in ten thousands and hundred millions, other languages in thousands, millions and
 * billions; 12345 gives "1.2" in the ten-thousand slot in Chinese and "12.3" in the thousand slot
 * otherwise.
 */
public final class ReadTimesFormatter {
    private static final int SLOT_PLAIN = 0;
    private static final int SLOT_THOUSAND = 1;
    private static final int SLOT_TEN_THOUSAND = 2;
    private static final int SLOT_MILLION = 3;
    private static final int SLOT_HUNDRED_MILLION = 4;
    private static final int SLOT_BILLION = 5;
    private static final int SLOT_COUNT = 6;

    private ReadTimesFormatter() {
    }

    /**
     * The count with one decimal in its unit; "" when the list does not hold six resources.
     */
    public static String formatReadTimes(Long count, List<Integer> keyList) {
        return format(count == null ? 0L : count, keyList, 1);
    }

    public static String formatReadTimes(long count, List<Integer> keyList) {
        return format(count, keyList, 1);
    }

    /**
     * Like formatReadTimes, with whole numbers only (for the short text on a cover).
     */
    public static String formatReadTimes4Cover(long count, List<Integer> keyList) {
        return format(count, keyList, 0);
    }

    private static String format(long count, List<Integer> keyList, int decimals) {
        if (keyList == null || keyList.size() < SLOT_COUNT) {
            return "";
        }
        long value = Math.max(0L, count);
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        int slot;
        long unit;
        if (chinese) {
            if (value < 10_000L) {
                slot = SLOT_PLAIN;
                unit = 1L;
            } else if (value < 100_000_000L) {
                slot = SLOT_TEN_THOUSAND;
                unit = 10_000L;
            } else {
                slot = SLOT_HUNDRED_MILLION;
                unit = 100_000_000L;
            }
        } else {
            if (value < 1_000L) {
                slot = SLOT_PLAIN;
                unit = 1L;
            } else if (value < 1_000_000L) {
                slot = SLOT_THOUSAND;
                unit = 1_000L;
            } else if (value < 1_000_000_000L) {
                slot = SLOT_MILLION;
                unit = 1_000_000L;
            } else {
                slot = SLOT_BILLION;
                unit = 1_000_000_000L;
            }
        }
        String text;
        if (unit == 1L) {
            text = String.valueOf(value);
        } else {
            text = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(unit), decimals, RoundingMode.DOWN)
                    .stripTrailingZeros().toPlainString();
        }
        Integer id = keyList.get(slot);
        if (id == null) {
            return text;
        }
        int quantity = (int) Math.min(Integer.MAX_VALUE, value / unit);
        String result = ResourceUtils.getQuantityString(id, quantity, text);
        return result == null ? text : result;
    }
}
