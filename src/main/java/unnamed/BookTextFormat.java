/*
 * Formats reading-circle display text: a read count becomes a localized plural string through
 * ReadCountFormatter and a fixed list of six plural resources, and a book score string becomes a
 * one-decimal score label. Scores below 3 yield null, and scores at or above MAX_SCORE are capped
 * to it.
 */
package unnamed;

import com.huawei.reader.hrcommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读圈文本格式化工具类
 *
 * 例如：格式化：
 *      阅读文章的阅读次数
 *      书籍分数
 */
public class BookTextFormat
{
    public static final int MAX_SCORE = 10;

    /**
     * Filled once in the static block, in the order below, and handed unchanged to
     * ReadCountFormatter on every formatReadTimes call.
     */
    public static final List<Integer> READ_TIME_PLURALS;

    static {
        READ_TIME_PLURALS = new ArrayList<>();
        READ_TIME_PLURALS.add(R.plurals.intro_less_ten_thousand_times);
        READ_TIME_PLURALS.add(R.plurals.intro_less_one_million);
        READ_TIME_PLURALS.add(R.plurals.intro_ten_thousand_times);
        READ_TIME_PLURALS.add(R.plurals.intro_less_one_billion);
        READ_TIME_PLURALS.add(R.plurals.intro_hundred_million_times);
        READ_TIME_PLURALS.add(R.plurals.intro_more_one_billion);
    }

    /**
     * 格式化：阅读次数
     * @param readTimes 阅读次数
     * @return 格式化阅读次数
     */
    public static String formatReadTimes(long readTimes)
    {
        return ReadCountFormatter.formatReadTimes4Cover(readTimes, READ_TIME_PLURALS);
    }

    /**
     * 格式化：书籍评分，
     * @param bookScore 书籍评分
     * @return 格式化过后的书籍评分，低于3分时返回null
     */
    public static String formatScore(String bookScore)
    {
        // A string that does not parse falls back to 0, which is below 3, so the method returns
        // null; for example "12" is capped to 10 before formatting, while "2.5" returns null.
        float score = FloatUtils.parseFloat(bookScore,0f);
        if (MathUtils2.greaterOrEqual(score, 3f))
        {
            score = MathUtils2.greaterOrEqual(score, MAX_SCORE) ? MAX_SCORE : score;
            return StringUtils4.formatByUSLocale(ResUtils.getString(AppContext2.getContext(),
                    R.string.content_detail_intro_book_score), StringUtils4.formatForShow("%.1f", score));
        }

        return null;
    }
}
