/*
 * Decides at cold start whether a book should open automatically and which one, by filling an
 * AutoOpenDecision. makeDecision reads the strategy type, threshold and recommended book ID from
 * ColdStartAutoOpenConfig, then picks a path. The disabled type and any unknown type give a
 * decision not to open. The history type uses the last book from ReadingHistoryManager and falls
 * back to the recommended book. The recommend type goes straight to the recommended book.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

public class AutoOpenBookStrategy {
    public static final String TAG = "[AutoOpenBook-Strategy]";
    public static final int STRATEGY_DISABLED = 0;
    public static final int STRATEGY_HISTORY = 1;
    public static final int STRATEGY_RECOMMEND = 2;

    public static void decideRecommended(AutoOpenDecision decision, String recommendBookId) {
        applyRecommendedBook(decision, recommendBookId);
    }

    public static void applyRecommendedBook(AutoOpenDecision decision, String recommendBookId) {
        // A recommendBookId of "0" counts as no recommendation, the same as null or empty, so the
        // decision says not to open.
        if (!TextUtils.isEmpty(recommendBookId) && !recommendBookId.equals("0")) {
            decision.setShouldOpen(true);
            decision.setBookId(recommendBookId);
            decision.setHistoryBook(false);
            LOG.D("[AutoOpenBook-Strategy]", "\u2713 \u51b3\u7b56\u7ed3\u679c\uff1a\u6253\u5f00\u65b0\u4e66\uff0cID=" + recommendBookId);
            return;
        }
        // Only shouldOpen is set here. The book ID, path and history flag keep whatever the
        // decision already held.
        decision.setShouldOpen(false);
        LOG.D("[AutoOpenBook-Strategy]", "\u2713 \u51b3\u7b56\u7ed3\u679c\uff1a\u65e0\u63a8\u8350\u4e66\u7c4d\uff0c\u4e0d\u5f00\u4e66");
    }

    // Opens the last read book if it was read long enough, otherwise falls back to the recommended book
    public static void applyHistoryStrategy(AutoOpenDecision decision, int thresholdSeconds, String recommendBookId) {
        LastReadingBook lastReadingBook = ReadingHistoryManager.getInstance().getLastReadingBook();
        // A missing history entry, or one without a book ID, falls back to the recommendation
        // whatever the threshold is.
        if (lastReadingBook == null || TextUtils.isEmpty(lastReadingBook.getBookId())) {
            applyRecommendedBook(decision, recommendBookId);
            return;
        }
        // The threshold is inclusive. With thresholdSeconds = 30, a duration of 30 opens the
        // history book and 29 falls back.
        if (lastReadingBook.getLastReadDuration() >= thresholdSeconds) {
            decision.setShouldOpen(true);
            decision.setBookId(lastReadingBook.getBookId());
            // Only the history path sets a book path and read position. A recommended decision
            // carries just the ID.
            decision.setBookPath(lastReadingBook.getPath());
            decision.setHistoryBook(true);
            decision.setReadPosition(lastReadingBook.getReadPosition());
            LOG.D("[AutoOpenBook-Strategy]", "\u2713 \u51b3\u7b56\u7ed3\u679c\uff1a\u6253\u5f00\u5386\u53f2\u56fe\u4e66\uff0cID=" + lastReadingBook.getBookId() + " path:" + lastReadingBook.getPath());
        } else {
            applyRecommendedBook(decision, recommendBookId);
        }
    }

    public static AutoOpenDecision makeDecision() {
        AutoOpenDecision decision = new AutoOpenDecision();
        // All three config values are read up front, even for strategies that do not use them.
        int strategyType = ColdStartAutoOpenConfig.INSTANCE.getStrategyType();
        int thresholdSeconds = ColdStartAutoOpenConfig.INSTANCE.getThresholdSeconds();
        String recommendBookId = ColdStartAutoOpenConfig.INSTANCE.getRecommendBookId();
        LOG.D("[AutoOpenBook-Strategy]", ">>> \u5f00\u59cb\u51b3\u7b56\uff1a\u7b56\u7565\u7c7b\u578b=" + strategyType);
        if (strategyType == STRATEGY_DISABLED) {
            decision.setShouldOpen(false);
            LOG.D("[AutoOpenBook-Strategy]", "\u2713 \u51b3\u7b56\u7ed3\u679c\uff1a\u4e0d\u5f00\u4e66");
        } else if (strategyType == STRATEGY_HISTORY) {
            applyHistoryStrategy(decision, thresholdSeconds, recommendBookId);
        } else if (strategyType == STRATEGY_RECOMMEND) {
            decideRecommended(decision, recommendBookId);
        } else {
            decision.setShouldOpen(false);
            LOG.D("[AutoOpenBook-Strategy]", "\u672a\u77e5\u7b56\u7565\u7c7b\u578b\uff1a" + strategyType);
        }
        return decision;
    }
}
