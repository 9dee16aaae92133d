/*
 * Decides from a reading count and its limit whether to show a rating prompt. It also looks up the
 * user's existing score for a book through an asynchronous request, reporting a scored flag and
 * the score to a ScoreCallback. The string constants are event keys for a book id and score.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.UserScore;
import com.huawei.reader.http.event.QueryScoreListEvent;
import com.huawei.reader.http.response.QueryScoreListResp;

/**
 * 评分管理类，用于处理评分信息
 *
 */
public class ScoreUtil {
    public static final String ACTION_SCORE_SEND = "EVENT_ACTION_SCORE_SEND";

    public static final String EXTRA_BOOK_ID = "EVENT_EXTRA_BOOK_ID";

    public static final String EXTRA_SCORE = "EVENT_EXTRA_SCORE";

    public static final int SCORE_LIMIT = 10000;

    private static ScoreUtil INSTANCE = new ScoreUtil();

    /**
     * 获取该类唯一的实例
     */
    public static ScoreUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 判断是否弹出评分引导
     *
     */
    public boolean isShowScoreGuide(int limit, int readingTime) {
        // Without a network, no prompt is shown. Otherwise: for limit 3, a prompt shows only at 3;
        // for 12, at 5 and 12; for 30, at 10 and 30; for 50, at 10, 25 and 50.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            return false;
        }
        if (limit <= 5 && readingTime == limit) {
            return true;
        }
        if (limit > 5 && limit <= 20 && (readingTime == 5 || readingTime == limit)) {
            return true;
        }
        if (limit > 20 && (readingTime == 10 || readingTime == limit)) {
            return true;
        }
        return limit >= 40 && readingTime == limit / 2;
    }


    public void queryScore(String bookId, @NonNull ScoreCallback listener) {

        // When the account check fails, the callback gets (false, 0) without any request, which is
        // the same result as a book with no score.
        if (!LoginManager3.getInstance().checkAccountState()) {
            if (listener != null) {
                listener.onScore(false, 0);
            }
            return;
        }

        QueryScoreListEvent event = new QueryScoreListEvent();
        event.setBookId(bookId);
        // Only the first page of up to 10 entries is requested, and onComplete reads just the
        // first entry.
        event.setPageNum(1);
        event.setPageSize(10);

        QueryScoreListRequest request = new QueryScoreListRequest(new ScoreQueryCallback(listener));
        request.queryScoreList(event);
    }

    private static class ScoreQueryCallback implements RequestCallback<QueryScoreListEvent, QueryScoreListResp> {
        private ScoreCallback callback;

        ScoreQueryCallback(ScoreCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(QueryScoreListEvent queryScoreListEvent, QueryScoreListResp queryScoreListResp) {
            AppLog2.info3("ReaderCommon_ScoreUtil", "isScore, onComplete");
            boolean isScore = true;
            int score = 0;
            // A null or empty list reports (false, 0); otherwise the first entry's score is
            // reported with true.
            if (queryScoreListResp.getScoreList() == null || queryScoreListResp.getScoreList().size() <= 0) {
                isScore = false;
            }
            if (isScore) {
                if (callback != null) {
                    score = ((UserScore) queryScoreListResp.getScoreList().get(0)).getScore();
                    callback.onScore(isScore, score);
                }
            } else {
                if (callback != null) {
                    callback.onScore(isScore, score);
                }
            }

        }

        @Override
        public void onError(QueryScoreListEvent queryScoreListEvent, String s, String s1) {
            // Errors are reported as (false, 0), so callers see them the same as having no score.
            AppLog2.error5("ReaderCommon_ScoreUtil", "isScore, onError ErrorCode :" + s + "; ErrorMsg :" + s1);
            if (callback != null) {
                callback.onScore(false, 0);
            }
        }
    }

    public interface ScoreCallback {
        void onScore(boolean b, int i);
    }
}
