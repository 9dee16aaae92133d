/*
 * Submits a user's rating for one book, queries the latest rating back, and reports both through
 * ScoreListener. The constructor registers an inner account listener with the account-change
 * dispatcher and the login notifier on the main thread; unregister drops both registrations. Any
 * login, logout or refresh re-runs queryLastedScore. sendScore submits at once when logged in;
 * otherwise it starts a login and submits only if the login succeeds and the account country
 * equals the one read beforehand.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserScore;
import com.huawei.reader.http.event.AddScoreEvent;
import com.huawei.reader.http.response.AddScoreResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 发表书籍评价评分业务帮助类
 *
 */
public class ScoreHelper {
    private static final String TAG = "Hr_Content_BDetail_AddScoreHelper";

    public final ScoreListener listener;

    /**
     * The book being rated; it may be null or replaced through setBookInfo. sendScore,
     * queryLastedScore and submitScore each log and return when it is null.
     */
    public BookInfo bookInfo;

    /**
     * Set to null by unregister, so a second unregister call does nothing.
     */
    public AccountChangeListener accountListener;

    public ScoreHelper(@NonNull BookInfo bookInfo, @NonNull ScoreListener listener) {
        // Delegates first so the listener and both registrations exist before the book is stored.
        this(listener);
        this.bookInfo = bookInfo;
    }

    public ScoreHelper(@NonNull ScoreListener listener) {
        this.listener = listener;
        accountListener = new AccountChangeListener();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
            .register(DispatchMode.MAIN, accountListener);
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, accountListener);
    }

    public void unregister() {
        if (accountListener != null) {
            LoginNotifierManager.getInstance().unregister(accountListener);
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .unregister(accountListener);
            accountListener = null;
        }
    }

    public void sendScore(Activity activity, final int score) {
        if (activity == null) {
            Logger.e(TAG, "sendScore: activity is null");
            return;
        }
        if (bookInfo == null) {
            Logger.e(TAG, "sendScore: bookInfo is null");
            return;
        }
        if (!LoginManager3.getInstance().checkAccountState()) {
            // The country code is read before login so onLoginComplete can compare it with the
            // account's country afterwards and skip the submit if it changed.
            final String countryCode = CountryManager.getInstance().getCountryCode();
            LoginRequest loginRequest =
                    new LoginRequest.LoginRequestBuilder().setActivity(activity).build();
            LoginManager3.getInstance().login(loginRequest,
                    loginResponse -> onLoginResult(countryCode, score, loginResponse));
        } else {
            submitScore(score);
            // The comment event is reported only on this already-logged-in path, right after the
            // submit request is issued rather than after it completes.
            BookEventUtil.reportCommentEvent(bookInfo, 2);
        }
    }

    private void onLoginResult(String countryCode, int score, LoginResponse loginResponse) {
        onLoginComplete(loginResponse, countryCode, score);
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void queryLastedScore() {
        if (bookInfo == null) {
            Logger.e(TAG, "queryLastedScore: bookInfo is null");
            return;
        }
        if (!LoginManager3.getInstance().checkAccountState()) {
            Logger.i(TAG, "queryLastedScore: not login");
            // A logged-out user gets a success callback with score 0 and no query is sent.
            if (listener != null) {
                listener.onScoreQueryResult(true, 0);
            }
            return;
        }
        ScoreUtil.getInstance().queryScore(bookInfo.getBookId(),
                (success, resultScore) -> notifyQueryResult(success, resultScore));
    }

    private void notifyQueryResult(boolean success, int resultScore) {
        if (listener != null) {
            listener.onScoreQueryResult(true, resultScore);
        }
    }

    private void onLoginComplete(LoginResponse loginResponse, String countryCode, int score) {
        // Any login result other than SUCCEED is dropped without a callback. On success, a changed
        // country only logs, and the score is not sent.
        if (LoginResponse.ResultCode.SUCCEED.getResultCode()
                .equals(loginResponse.getResultCode())) {
            if (!StringUtils.isEqual(countryCode,
                    LoginManager3.getInstance().getAccountInfo().getCountry())) {
                Logger.i(TAG, "login success, countryCode changes");
            } else {
                if (bookInfo == null) {
                    Logger.e(TAG, "onLoginComplete: bookInfo is null");
                    return;
                }
                submitScore(score);
            }
        }
    }

    private void submitScore(final int score) {
        if (bookInfo == null) {
            Logger.e(TAG, "submitScore: bookInfo is null");
            return;
        }
        AddScoreEvent addScoreEvent = new AddScoreEvent();
        UserScore userScore = new UserScore();
        userScore.setScore(score);
        userScore.setBookId(bookInfo.getBookId());
        userScore.setBookName(bookInfo.getBookName());
        addScoreEvent.setScore(userScore);
        // The callbacks capture score. On success the listener receives the submitted score; on
        // error it receives false and 0. Each path shows its own toast.
        AddScoreRequest addScoreRequest =
                new AddScoreRequest(new InnerEventListener<AddScoreEvent, AddScoreResp>() {
                    @Override
                    public void onComplete(AddScoreEvent event, AddScoreResp resp) {
                        Logger.i(TAG, "toAddScore, onComplete");
                        if (listener != null) {
                            listener.onScoreSendResult(true, score);
                        }
                        // bookInfo is read when the response arrives, so a setBookInfo call in
                        // between would publish the newer book's id.
                        publishScoreEvent(bookInfo.getBookId(), score);
                        ToastUtils
                                .toastShortMsg(R.string.overseas_reader_common_add_score_success);
                    }

                    @Override
                    public void onError(AddScoreEvent event, String errCode, String errorMsg) {
                        Logger.e(TAG,
                                "toAddScore, onError ErrorCode :" + errCode + "; ErrorMsg :"
                                        + errorMsg);
                        if (listener != null) {
                            listener.onScoreSendResult(false, 0);
                        }
                        ToastUtils
                                .toastShortMsg(R.string.overseas_reader_common_add_score_failed);
                    }
                });
        addScoreRequest.addScore(addScoreEvent);
    }

    private void publishScoreEvent(String bookId, int score) {
        EventMessage message = new EventMessage();
        // The action string and the two extra keys identify this event for receivers of the shared
        // publisher.
        message.setAction("EVENT_ACTION_SCORE_SEND");
        message.putExtra("EVENT_EXTRA_BOOK_ID", bookId);
        message.putExtra("EVENT_EXTRA_SCORE", score);
        DefaultHolder.getInstance().getPublisher().post(message);
    }

    /**
     * 账号变化监听
     *
     */
    public class AccountChangeListener implements LoginCompleteCallback, LogoutRefreshCallback {

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            // Login, logout and refresh all trigger the same re-query, so the reported rating
            // follows the current account.
            queryLastedScore();
        }

        @Override
        public void onLogout() {
            queryLastedScore();
        }

        @Override
        public void onRefresh() {
            queryLastedScore();
        }
    }

    /**
     * 本类回调接口
     *
     */
    public interface ScoreListener {
        /**
         * @param isSuccess 结果
         * @param score 分数
         */
        void onScoreSendResult(boolean isSuccess, int score);

        /**
         * @param isSuccess 结果
         * @param score 分数
         */
        void onScoreQueryResult(boolean isSuccess, int score);
    }
}
