/*
 * Shows a dialog fragment where the reader rates one book with a star bar and then submits or
 * changes that rating. The book id and name travel in the argument bundle from newInstance to
 * onCreate. onCreateView binds the views and asks ScoreUtil for any existing score, which fills
 * the bar and labels and swaps the loading layout for the content. Star changes go through
 * updateScore. The submit button either starts a login, skips an unchanged score, or sends an
 * AddScoreRequest. Closing paths report to the optional AddUserScoreCallback, and resultReported
 * keeps onDismiss from reporting again after a button or request has already reported.
 */
package com.huawei.reader.common.score;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserScore;
import com.huawei.reader.http.event.AddScoreEvent;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.AddScoreResp;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddScoreRequest;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.BookDetailRequest;
import unnamed.BookEventUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonParams2;
import unnamed.ContentCacheManager;
import unnamed.DefaultHolder;
import unnamed.EventMessage;
import unnamed.FloatUtils;
import unnamed.InnerEventListener;
import unnamed.LoginCompleteCallback;
import unnamed.LoginManager3;
import unnamed.LoginRequest;
import unnamed.LoginResponse;
import unnamed.NightModeUtils;
import unnamed.PadLayoutUtils;
import unnamed.CountryManager;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.ScoreUtil;
import unnamed.StringUtils4;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AddUserScoreDialog extends DialogFragment {
    private static final String TAG = "ReaderCommon_AddUserScoreDialog";

    /**
     * Valid star range for updateScore. The bar works in stars, while the stored and submitted
     * score is twice the star value, so 1 to 5 stars is sent as 2 to 10.
     */
    private static final float MIN_RATING = 1.0f;

    private static final float MAX_RATING = 5.0f;

    private static final String BUNDLE_BOOK_ID = "bookId";

    private static final String BUNDLE_BOOK_NAME = "bookName";

    public CommentRatingBarView ratingBar;

    public HwButton cancelButton;

    public HwButton submitButton;

    public TextView tipsText;

    public String bookId;

    public String bookName;

    /**
     * Star value loaded from ScoreUtil, which is half the stored score. onSubmitClick compares the
     * current choice against it to skip unchanged ratings.
     */
    public float initialScore;

    /**
     * Star value currently chosen. It is doubled and truncated to an int when submitted.
     */
    public float currentScore;

    /**
     * Must be set through setFullScreen before the dialog is shown, because onActivityCreated,
     * onCreateView and onDismiss read it to toggle the fullscreen window flags.
     */
    public boolean fullScreen;

    public AddUserScoreCallback callback;

    /**
     * Set once a button or request result has reached the callback, so onDismiss reports onFailed
     * only for dismissals that reported nothing.
     */
    private boolean resultReported = false;

    /**
     * Whether the user already had a score. It picks the modify or submit label and the modify or
     * add toasts.
     */
    public boolean hasScore = false;

    public View dividerView;

    /**
     * Page id captured in onCreate and swapped with this dialog's fixed page code in onResume and
     * onDismiss.
     */
    public String pageId;

    public LinearLayout contentLayout;

    public LinearLayout loadingLayout;

    public ViewGroup scoreDialogView;

    /**
     * A null bookInfo gives an empty bundle. bookId then stays null, and onCreateView logs the
     * problem and skips loading the score.
     */
    public static AddUserScoreDialog newInstance(BookInfo bookInfo) {
        AddUserScoreDialog dialog = new AddUserScoreDialog();
        Bundle bundle = new Bundle();
        if (bookInfo != null) {
            bundle.putString(BUNDLE_BOOK_ID, bookInfo.getBookId());
            bundle.putString(BUNDLE_BOOK_NAME, bookInfo.getBookName());
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In full-screen mode, the host activity's window also gets the fullscreen flag.
        if (fullScreen) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the screen shape, orientation and multi-window size that ScreenUtils holds,
        // converting the new dp sizes to pixels.
        ScreenUtils.checkSquareRation();
        ScreenUtils.requestedOrientation(getActivity());
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(getContext(), newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(getContext(), newConfig.screenHeightDp));
    }

    /**
     * 重写onCreate并第一时间设置Dialog的主题属性
     */
    @Override
    @NonNull
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // E-ink builds get their own theme. Other builds follow the dark mode setting in
        // ScreenUtils.
        if (AppSignatureChecker.isEinkVersion()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.RattingHemingwayDialog);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, ScreenUtils.isDarkMode()
                    ? R.style.RattingDialogDark
                    : R.style.RattingDialogWhite);
        }
        setCancelable(true);
        if (getArguments() != null) {
            bookId = getArguments().getString(BUNDLE_BOOK_ID);
            bookName = getArguments().getString(BUNDLE_BOOK_NAME);
        }
        // Remembers the page that was current when the dialog was created, so onResume and
        // onDismiss can pair it with this dialog's page code.
        pageId = CommonParams2.getMemPageId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.reader_common_dialog_add_user_score, container);
        bindViews(view);
        // Full-screen mode drops the title and swaps the force-not-fullscreen flag for the
        // fullscreen flag. Otherwise the dialog window is forced out of full screen.
        if (fullScreen && getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // E-ink builds resize the dialog for the screen and recolour its background, buttons, tips
        // and divider in pure black.
        if (AppSignatureChecker.isEinkVersion()) {
            scoreDialogView = (ViewGroup) view.findViewById(R.id.score_dialog);
            PadLayoutUtils.updateViewLayoutByScreen(getActivity(), scoreDialogView);
            scoreDialogView.setBackgroundResource(R.drawable.reader_common_hemingway_user_score_bg);
            cancelButton.setTextColor(ResUtils.getColor(getContext(), R.color.black_pure));
            tipsText.setTextColor(ResUtils.getColor(getContext(), R.color.black_pure));
            submitButton.setTextColor(ResUtils.getColor(getContext(), R.color.black_pure));
            dividerView.setBackgroundResource(R.color.black_pure);
        }

        // Runs after bindViews, because the listeners use the view fields it fills.
        bindListeners();
        // Without a book id, the loading layout stays visible, because loadUserScore is the only
        // step that reveals the content.
        if (StringUtils4.isNotBlank(bookId)) {
            loadUserScore();
        } else {
            AppLog2.e(TAG, "bookId is blank");
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clears the fullscreen flag that onCreateView set on the dialog window.
        if (fullScreen && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onDismiss(dialog);
        // Runs only when no result has been reported before this dismissal, such as the back key.
        if (callback != null && !resultReported) {
            callback.onFailed();
        }
        // Restores the page parameters, passing the pair in the reverse order from onResume.
        setPageParams(pageId, "83");
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (getDialog() != null) {
            // Touching outside does not close the dialog, although setCancelable(true) still lets
            // the back key dismiss it.
            getDialog().setCanceledOnTouchOutside(false);
            // The overlay is added only when the app's night mode is on and the system is not in
            // dark mode, since onCreate already picks the dark style in that case.
            applyNightMode(NightModeUtils.isNightMode() && !ScreenUtils.isDarkMode());
        }
        return inflater;
    }

    @Override
    public void onResume() {
        super.onResume();
        setPageParams("83", pageId);
    }

    public void setAddUserScoreCallback(AddUserScoreCallback callback) {
        this.callback = callback;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Covers the dialog's decor view with a full-size view in the night-mode colour. It is added
     * last, so it draws over the dialog content.
     */
    private void applyNightMode(boolean isApply) {
        if (isApply) {
            final View nightedFullScreen = new View(getContext());
            nightedFullScreen.setBackgroundColor(NightModeUtils.getNightModeViewColor());
            ViewGroup root = (ViewGroup) getDialog().getWindow().getDecorView();
            root.addView(nightedFullScreen, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewUtils.setVisibility(nightedFullScreen, true);
        }
    }

    private void loadUserScore() {
        // The callback fills the bar, tips and submit button, then swaps the loading layout for
        // the content.
        ScoreUtil.getInstance().queryScore(bookId, (hasScore, score) -> {
            this.hasScore = hasScore;
            // Stored scores are twice the star value, so a score of 7 shows 3.5 stars.
            this.initialScore = score / 2.0f;
            currentScore = this.initialScore;
            ratingBar.setStar(initialScore);
            if (this.hasScore) {
                // The tips show the stored score itself, so a score of 7 appears as 7.0.
                tipsText.setText(String.valueOf((float) score));
                submitButton.setText(R.string.overseas_reader_common_btn_modify);
            } else {
                tipsText.setText(R.string.overseas_reader_common_score_rate);
                submitButton.setText(R.string.overseas_reader_common_btn_submit);
                submitButton.setTextColor(AppSignatureChecker.isEinkVersion()
                        ? ResUtils.getColor(getContext(), R.color.black_pure)
                        : ResUtils.getColor(getContext(), R.color.reader_b2_secondary_text_below_cover));
                // With no previous score, submit is greyed out and unclickable until updateScore
                // receives a valid star value.
                submitButton.setClickable(false);
            }
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        });
    }

    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.score_content);
        loadingLayout = (LinearLayout) view.findViewById(R.id.score_loading);
        cancelButton = view.findViewById(R.id.score_cancel);
        submitButton = view.findViewById(R.id.score_submit);
        tipsText = view.findViewById(R.id.tv_score_tips);
        dividerView = view.findViewById(R.id.view_divide_base_dialog);
        if (AppSignatureChecker.isEinkVersion()) {
            ratingBar = (CommentRatingBarView) ViewUtils.findViewById(view, R.id.hemingwayratingbar);
        } else {
            ratingBar = (CommentRatingBarView) ViewUtils.findViewById(view, R.id.ratingbar);
        }
        ViewUtils.setVisibility(ratingBar, View.VISIBLE);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Marked before dismiss so that onDismiss does not send a second onFailed.
                resultReported = true;
                dismiss();
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Disabled at once to block repeated taps while a login or request runs.
                submitButton.setClickable(false);
                // A user who is not signed in is sent to login. Afterwards the rating is not
                // submitted, and the button is re-enabled for another tap.
                if (!LoginManager3.getInstance().checkAccountState()) {
                    // The country code from before the login is kept, so refreshAfterLogin can
                    // detect whether the login switched country.
                    final String countryCode = CountryManager.getInstance().getCountryCode();
                    LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder()
                            .setActivity(getActivity()).build(), new LoginCompleteCallback() {
                        @Override
                        public void loginComplete(LoginResponse loginResponse) {
                            refreshAfterLogin(loginResponse, countryCode);
                            submitButton.setClickable(true);
                        }
                    });
                } else {
                    onSubmitClick();
                }
            }
        });

        ratingBar.setOnRatingChangeListener(new CommentRatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                AppLog2.i(TAG, "onRatingChange, ratingCount is " + ratingCount);
                updateScore(ratingCount);
            }
        });
    }

    private void refreshAfterLogin(LoginResponse loginResponse, String countryCode) {
        // Only a successful login refreshes the dialog. Any other result just leaves the button
        // re-enabled.
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
            // 判断登陆是否切换国家码
            String loginCountryCode = LoginManager3.getInstance().getAccountInfo().getCountry();
            // If the account's country differs from before, the dialog is left unchanged apart
            // from a log line.
            if (!StringUtils4.isEqual(countryCode, loginCountryCode)) {
                AppLog2.i(TAG, "login success, countryCode changes");
            } else {
                // Re-queries the score under the signed-in account to update hasScore and the
                // button label. The stars the user already chose are kept, not the fetched score.
                ScoreUtil.getInstance().queryScore(bookId, new ScoreUtil.ScoreCallback() {
                    @Override
                    public void onScore(boolean hasScore, int score) {
                        AddUserScoreDialog.this.hasScore = hasScore;
                        ratingBar.setStar(currentScore);
                        // Shows the chosen star value doubled, so 4.5 stars appears as 9.0.
                        tipsText.setText(String.valueOf(currentScore * 2.0f));
                        submitButton.setTextColor(AppSignatureChecker.isEinkVersion()
                                ? ResUtils.getColor(getContext(), R.color.black_pure)
                                : ResUtils.getColor(getContext(), R.color.custom_dialog_cancel_text_color));
                        if (AddUserScoreDialog.this.hasScore) {
                            submitButton.setText(R.string.overseas_reader_common_btn_modify);
                        } else {
                            submitButton.setText(R.string.overseas_reader_common_btn_submit);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the new rating on the shared event publisher for subscribers. The score travels as a
     * float of the doubled star value, so 4.0 stars is sent as 8.0.
     */
    private void sendScoreEvent() {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("EVENT_ACTION_SCORE_SEND");
        eventMessage.putExtra("EVENT_EXTRA_BOOK_ID", bookId);
        eventMessage.putExtra("EVENT_EXTRA_SCORE", currentScore * 2);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    private void updateScore(float score) {
        // Values outside 1 to 5 stars are ignored. A 0-star change therefore leaves the previous
        // score and the submit state untouched.
        if (score > MAX_RATING || score < MIN_RATING) {
            AppLog2.w(TAG, "setRatingCount, count > 5 or count < 1");
            return;
        }
        currentScore = score;
        tipsText.setText(String.valueOf(score * 2));
        submitButton.setTextColor(AppSignatureChecker.isEinkVersion()
                ? ResUtils.getColor(getContext(), R.color.black_pure)
                : ResUtils.getColor(getContext(), R.color.custom_dialog_cancel_text_color));
        // A valid rating makes submit active again, including for a first-time score that
        // loadUserScore disabled.
        submitButton.setClickable(true);
    }

    private void onSubmitClick() {
        // An unchanged rating is not sent. Like cancel, it closes the dialog and reports onFailed.
        if (!FloatUtils.isEqual(initialScore, currentScore)) {
            submitScore();
        } else {
            resultReported = true;
            dismiss();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    private void submitScore() {
        AddScoreEvent event = new AddScoreEvent();
        UserScore userScore = new UserScore();
        // Converts stars back to the stored scale with truncation, so 3.5 stars becomes 7.
        userScore.setScore((int) (currentScore * 2));
        userScore.setBookId(bookId);
        userScore.setBookName(bookName);
        event.setScore(userScore);
        new AddScoreRequest(new InnerEventListener<AddScoreEvent, AddScoreResp>() {
            @Override
            public void onComplete(AddScoreEvent event, AddScoreResp result) {
                AppLog2.i(TAG, "addUserScore, onComplete");
                if (hasScore) {
                    ToastUtils.toastShortMsg(R.string.overseas_reader_common_modify_score_success);
                } else {
                    ToastUtils.toastShortMsg(R.string.overseas_reader_common_add_score_success);
                }
                resultReported = true;
                if (callback != null) {
                    // onSuccess fires before dismiss; onDismiss then reports nothing further.
                    callback.onSuccess();
                }
                // The comment event and the score event are sent before dismiss closes the dialog.
                reportOrLoadBookDetail();
                sendScoreEvent();
                dismiss();
            }

            @Override
            public void onError(AddScoreEvent addScoreEvent, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "addUserScore, onError ErrorCode :" + errorCode + "; "
                        + "ErrorMsg :" + errorMsg);
                if (hasScore) {
                    ToastUtils.toastShortMsg(R.string.overseas_reader_common_modify_score_failed);
                } else {
                    ToastUtils.toastShortMsg(R.string.overseas_reader_common_add_score_failed);
                }
                if (callback != null) {
                    callback.onFailed();
                }
                // Unlike on success, onFailed is reported before the flag is set. Both still
                // happen before dismiss, so onDismiss stays silent.
                resultReported = true;
                dismiss();
            }
        }).addScore(event);
    }

    private void reportOrLoadBookDetail() {
        // A cached book reports the comment event at once. Otherwise the detail is fetched
        // asynchronously and BookDetailCallback reports it.
        BookInfo bookInfo = ContentCacheManager.getInstance().getBookInfo(bookId);
        if (bookInfo != null) {
            BookEventUtil.reportCommentEvent(bookInfo, 2,
                    resolveEventSource(bookInfo));
        } else {
            GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
            List<String> bookIds = new ArrayList<>(1);
            bookIds.add(bookId);
            getBookDetailEvent.setBookIds(bookIds);
            getBookDetailEvent.setNeedCache(true);
            new BookDetailRequest(new BookDetailCallback(), false).getBookDetailAsync(bookId);
        }
    }

    /**
     * Chooses the comment event's entry point from the book type. "1" maps to READER_BROWSER, and
     * any other value, including null, maps to BOOK_DETAIL.
     */
    public static V011AndV016EventBase.EntryPoint resolveEventSource(BookInfo bookInfo) {
        return "1".equals(bookInfo.getBookType())
                ? V011AndV016EventBase.EntryPoint.READER_BROWSER
                : V011AndV016EventBase.EntryPoint.BOOK_DETAIL;
    }

    /**
     * Hands the previous and current page ids to CommonParams2. onResume and onDismiss call it
     * with the pair in opposite orders.
     */
    private void setPageParams(String lastPageId, String curPageId) {
        CommonParams2.setCommonParamBundle(lastPageId, curPageId);
    }

    /**
     * Receives the dialog's outcome: onSuccess after a saved score, or onFailed after cancel, an
     * unchanged score, a failed request or a plain dismissal.
     */
    public interface AddUserScoreCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Static, so it holds no reference to the dialog, which submitScore dismisses right after
     * starting this request.
     */
    public static class BookDetailCallback implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {

        public BookDetailCallback() {
        }

        @Override
        public void onComplete(GetBookDetailEvent event, GetBookDetailResp result) {
            // Reports only when a first book comes back from the response. Otherwise nothing is
            // reported.
            BookInfo bookInfo = CollectionUtils.getListElement(result.getBookInfo(), 0);
            if (null != bookInfo) {
                BookEventUtil.reportCommentEvent(bookInfo, 2,
                        resolveEventSource(bookInfo));
            }
        }

        @Override
        public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "GetBookDetailReq onError, ErrorCode : " + errorCode + "; errorMsg : " + errorMsg);
        }
    }
}
