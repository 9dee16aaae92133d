package unnamed;

import com.huawei.reader.listen.R;

public class CommentCountFormatter {
    /**
     * 格式化评论统计数量
     * 0-10000: 实际数值，如100
     * 10000-1亿: 以万为单位，如1W+
     * 达到1亿: 显示9999W+
     *
     * @param commentCount 评论总数
     * @param isSimpleFormat 是否使用简单格式
     * @return {@link String}
     */
    public static String formatCountWan(int commentCount, boolean isSimpleFormat) {
        // Truncating division, so 25000 gives 2. This value is the plural quantity from 10000
        // up. Negative counts take the first branch and are printed unchanged.
        int wan = (int) (commentCount / 10000f);
        if (commentCount < 10000) {
            return isSimpleFormat ? String.valueOf(commentCount) : ResUtils.getQuantityString(
                R.plurals.user_comment_times_less_then_ten_thousand, commentCount, commentCount);
        } else if (commentCount < 100000000f) {
            // For example, 25000 gives "2W+".
            return isSimpleFormat ? StringUtils4.formatByUSLocale("%sW+", wan) : ResUtils.getQuantityString(
                R.plurals.user_comment_times_more_then_ten_thousand, wan, wan);
        }
        // Any count from 1e8 up shows the fixed "9999W+".
        return isSimpleFormat ? StringUtils4.formatByUSLocale("%sW+", 9999) : ResUtils.getQuantityString(
            R.plurals.user_comment_times_more_then_ten_thousand, wan, 9999);
    }

    /**
     * 格式化评论统计数量
     * 0-10000: 实际数值，如100
     * 10000-1百万: 以千为单位，如10K+
     * 1百万-1亿: 以百万为单位，如1M+
     * 达到1亿: 显示99M+
     *
     * @param commentCount 评论总数
     * @param isSimpleFormat 是否使用简单格式
     * @return {@link String}
     */
    public static String formatCountMillion(int commentCount, boolean isSimpleFormat) {
        int wan = (int) (commentCount / 10000f);
        if (commentCount < 10000) {
            return isSimpleFormat ? String.valueOf(commentCount) : ResUtils.getQuantityString(
                R.plurals.user_comment_times_less_then_ten_thousand, commentCount, commentCount);
        } else if (commentCount < 1000000) {
            // For example, 12345 gives "12K+", while the plural quantity stays wan (1).
            int k = (int) (commentCount / 1000f);
            return isSimpleFormat ? StringUtils4.formatByUSLocale("%sK+", k) : ResUtils.getQuantityString(
                R.plurals.user_comment_times_more_then_ten_thousand, wan, k);
        } else if (commentCount < 100000000f) {
            // For example, 2,500,000 gives "2M+".
            int k = (int) (commentCount / 1000000f);
            return isSimpleFormat ? StringUtils4.formatByUSLocale("%sM+", k) : ResUtils.getQuantityString(
                R.plurals.user_comment_times_more_then_one_million, wan, k);
        }
        // Capped at "99M+" for counts from 1e8 up.
        return isSimpleFormat ? StringUtils4.formatByUSLocale("%sM+", 99) : ResUtils.getQuantityString(
            R.plurals.user_comment_times_more_then_one_million, wan, 99);
    }

    public static String formatCommentPerson(int commentCount) {
        // Uses K/M units when LocaleUtils.isEn() is true, and 10000-based units otherwise. The
        // result is a plural resource string.
        if (LocaleUtils.isEn()) {
            return formatCountMillion(commentCount, false);
        } else {
            return formatCountWan(commentCount, false);
        }
    }

    public static String formatCommentTimes(int commentCount) {
        // Same unit choice as formatCommentPerson, but returns the short "W+/K+/M+" text.
        if (LocaleUtils.isEn()) {
            return formatCountMillion(commentCount, true);
        } else {
            return formatCountWan(commentCount, true);
        }
    }
}
