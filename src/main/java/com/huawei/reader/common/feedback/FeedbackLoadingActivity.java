/*
 * Shows a loading screen while the feedback component starts, then either opens the feedback or
 * help screen and closes itself, or shows a network error with a refresh button. The flow starts
 * in onCreate and on each refresh through startFeedback, which first makes sure a log server key
 * is configured. If no key is configured, it requests the config info and proceeds whether that
 * request succeeds or fails. The init result comes back through feedbackInitCallback, and
 * showLoadingOrError switches the two views on the main thread.
 */
package com.huawei.reader.common.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.InfoLoaderCallback;
import unnamed.BeInfoLoader;
import unnamed.ConfigManager;
import unnamed.FeedbackManager;
import unnamed.FontUtils;
import unnamed.InitListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import unnamed.ThreadPoolUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class FeedbackLoadingActivity extends BaseActivity {
    private static final String TAG = "ReaderCommon_FeedbackLoadingActivity";

    /**
     * Intent extra key; true selects the feedback/suggest screen, false or absent selects the help
     * screen.
     */
    private static final String IS_FEEDBACK_SUGGEST = "is_feedback_suggest";

    public TitleBarView titleBarView;

    public LinearLayout progressLayout;

    public EmptyLayoutView emptyLayoutView;

    /**
     * Receives the feedback init result; it clears FeedbackManager's callback before acting, so
     * one result is handled once per attempt.
     */
    public InitListener feedbackInitCallback = new InitListener() {
        @Override
        public void onInit(boolean isSuccess, boolean isFeedbackSuggest) {
            FeedbackManager.getInstance().setIFeedbackCallback(null);
            Logger.i(TAG, "IFeedbackInitCallback isFeedbackSuggest = " + isFeedbackSuggest);
            if (isSuccess) {
                FeedbackManager.getInstance().goFeedbackOrHelpActivity(FeedbackLoadingActivity.this, isFeedbackSuggest);
                // Closing here keeps this loading screen out of the back stack once the target
                // screen is open.
                finish();
            } else {
                Logger.w(TAG, "feedback init failed.");
                // Failure leaves the activity open with the error view, whose refresh button
                // restarts startFeedback.
                showLoadingOrError(false);
            }
        }
    };

    /**
     * 启动FeedbackLoadingActivity
     */
    public static void launch(Activity activity, boolean isFeedbackSuggest) {
        if (activity == null) {
            Logger.e(TAG, "launch context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, FeedbackLoadingActivity.class);
        intent.putExtra(IS_FEEDBACK_SUGGEST, isFeedbackSuggest);
        ActivityUtils.safeStartActivity(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_common_activity_feedback_loading);
        // Defaults to false, so a launch without the extra shows the help title and flow.
        boolean isFeedbackSuggest = getIntent().getBooleanExtra(IS_FEEDBACK_SUGGEST, false);
        progressLayout = findViewById(R.id.feedback_progress);
        emptyLayoutView = findViewById(R.id.feedback_loading_empty);
        if (emptyLayoutView != null) {
            emptyLayoutView.setCustomNetworkButton(R.layout.reader_common_feedback_set_network_button);
            emptyLayoutView.addNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // A retry reuses the same suggest/help choice read from the launch intent.
                    startFeedback(isFeedbackSuggest);
                }
            });
        }
        titleBarView = findViewById(R.id.titleBarView);
        if (titleBarView != null) {
            TextView titleTextView = titleBarView.getTitleView();
            titleTextView.setMaxLines(1);
            FontUtils.setHwChineseMediumFonts(titleTextView);
            titleBarView.setTitle(
                    isFeedbackSuggest ? R.string.overseas_user_text_feedback_suggest : R.string.overseas_user_text_feedback_help);
        }
        startFeedback(isFeedbackSuggest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback on destroy so the manager no longer holds a reference back to this
        // finished activity.
        FeedbackManager.getInstance().setIFeedbackCallback(null);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public boolean isUseSuperAnim() {
        return false;
    }

    /**
     * Always shows loading first, then starts init either directly or after refreshing the config.
     */
    private void startFeedback(boolean isFeedbackSuggest) {
        showLoadingOrError(true);
        if (StringUtils.isNotBlank(ConfigManager.getInstance().getCustomConfig().getLogServerSeckey())) {
            Logger.i(TAG, "gotoFeedback has appKey!");
            FeedbackManager.getInstance().gotoFeedback(FeedbackLoadingActivity.this, feedbackInitCallback, isFeedbackSuggest);
        } else {
            Logger.w(TAG, "gotoFeedback no appKey need resfresh beInfo!");
            // Both onComplete and onError go on to gotoFeedback; a failed refresh is not treated
            // as fatal here, and the init result decides between success and the error view.
            BeInfoLoader.getInstance().requestBeInfo(false, new InfoLoaderCallback() {
                @Override
                public void onComplete() {
                    Logger.i(TAG, "gotoFeedback getBeInfo onComplete!");
                    FeedbackManager.getInstance().gotoFeedback(FeedbackLoadingActivity.this,
                                                               feedbackInitCallback, isFeedbackSuggest);
                }

                @Override
                public void onError(String errorCode) {
                    Logger.e(TAG, "gotoFeedback getBeInfo onError, ErrorCode: " + errorCode);
                    FeedbackManager.getInstance().gotoFeedback(FeedbackLoadingActivity.this,
                                                               feedbackInitCallback, isFeedbackSuggest);
                }
            }, false);
        }
    }

    /**
     * Posted to the main thread because it is called from async callbacks. True shows the progress
     * layout and hides the empty view (set to its loading state); false hides progress and shows
     * the empty view with the network error.
     */
    private void showLoadingOrError(boolean isLoading) {
        ThreadPoolUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(progressLayout, isLoading);
                ViewUtils.setVisibility(emptyLayoutView, !isLoading);
                if (emptyLayoutView != null) {
                    if (isLoading) {
                        emptyLayoutView.showLoading();
                    } else {
                        emptyLayoutView.showNetworkError();
                    }
                }
            }
        });
    }
}
