package unnamed;

import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Display helpers of a book item in the bookstore lists: its score (text and stars) and the plural
 * resources for its read count.
 */
public final class BookDisplayUtils {

    /**
     * Highest score; scores are out of 10.
     */
    private static final float MAX_SCORE = 10f;

    /**
     * Plural resources for read counts, in the order {@link ReadCountFormatter} reads them: plain
     * count, thousands, ten-thousands, millions, hundred-millions, billions. Shared: callers only read it.
     */
    private static final List<Integer> READ_COUNT_LIST;

    static {
        List<Integer> ids = new ArrayList<Integer>(6);
        ids.add(R.plurals.content_detail_reading_times);
        ids.add(R.plurals.content_detail_reading_times_thousand);
        ids.add(R.plurals.content_detail_reading_times_ten_thousand);
        ids.add(R.plurals.content_detail_reading_times_million);
        ids.add(R.plurals.content_detail_reading_times_hundred_million);
        ids.add(R.plurals.content_detail_reading_times_billion);
        READ_COUNT_LIST = ids;
    }

    private BookDisplayUtils() {
    }

    /**
     * Score text with its unit, e.g. "8.5分", rounded to one decimal; null when there is no score
     * (zero, negative or not a number).
     */
    public static String formatScoreNotZero(String score) {
        return formatScoreNotZero(score, true);
    }

    /**
     * @param score    score out of 10, as text
     * @param withUnit true for the text with its unit ("8.5分"), false for the number only ("8.5")
     * @return the score rounded to one decimal (at most 10), or null when there is no score
     */
    public static String formatScoreNotZero(String score, boolean withUnit) {
        float value = parseScore(score);
        if (FloatCompareUtils.lessOrEqual(value, 0)) {
            return null;
        }
        if (FloatCompareUtils.greaterOrEqual(value, MAX_SCORE)) {
            value = MAX_SCORE;
        }
        String number = StringUtils.formatByUSLocale("%.1f", value);
        if (!withUnit) {
            return number;
        }
        return StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.content_detail_intro_book_score), number);
    }

    /**
     * @param score  score out of 10, as text (not a number reads as 0)
     * @param toStar true to give it on the 5-star scale of the rating bars (half the score)
     * @return the score within 0..10, or within 0..5 as stars
     */
    public static float getScoreFloatValue(String score, boolean toStar) {
        float value = parseScore(score);
        value = Math.max(0f, Math.min(MAX_SCORE, value));
        return toStar ? value / 2f : value;
    }

    private static float parseScore(String score) {
        if (score == null) {
            return 0f;
        }
        try {
            float value = Float.parseFloat(score.trim());
            return Float.isNaN(value) ? 0f : value;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * @return the plural resources for a read count (see {@link ReadCountFormatter})
     */
    public static List<Integer> getReadCountList() {
        return READ_COUNT_LIST;
    }
}
