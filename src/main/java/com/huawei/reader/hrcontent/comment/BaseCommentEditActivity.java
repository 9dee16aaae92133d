/*
 * Runs a screen where the user picks a one-to-five star rating and writes a review, then sends
 * both through a presenter. The subclass supplies the layout and a callback; without a callback
 * the screen closes before any layout is set. The presenter queries the last score, and the score
 * callback fills in the stars, the score text, the last comment and any unsent draft. Rating
 * changes and the edit view's minimum-length signal update ratingCount and hasEnoughWords, which
 * together decide the send icon and whether a send goes ahead. The presenter then drives
 * sendComment, addScore, commentSending, commentFinish or countChange, and onDestroy hands the
 * current text to submitCancel.
 */
package com.huawei.reader.hrcontent.comment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.comment.view.NewCommentEditView;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.Comment;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.CastUtils;
import unnamed.CommentContract;
import unnamed.CommentEditCallback;
import unnamed.CommentEditPresenter2;
import unnamed.ContentUtils;
import unnamed.DeviceUtils;
import unnamed.AppLog;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.TouchListeners;

/**
 * 发表书评界面
 *
 */
public abstract class BaseCommentEditActivity extends BaseSwipeBackActivity implements CommentContract.ScoreCommentListener {
    private static final String TAG = "Hr_Content_BDetail_BaseCommentEditActivity";


    /**
     * 书评标题
     */
    public TitleBarView titleBarView;

    /**
     * 评论内容编辑框
     */
    public NewCommentEditView editView;

    /**
     * 匿名评论框
     */
    public HwCheckBox anonymousCheckBox;

    /**
     * 分值
     */
    public CommentRatingBarView ratingBarView;

    /**
     * 分值的几分几
     */
    public HwTextView scoreText;

    /**
     * 是否有足够字数
     */
    public boolean hasEnoughWords = false;

    /**
     * 星级
     */
    public int ratingCount = 0;

    /**
     * 评论功能的回调实体
     */
    public CommentContract.CommentActions presenter;

    /**
     * 对外提供的接口实体
     */
    public CommentEditCallback commentHelper;

    /**
     * 加载的弹框
     */
    public DialogLoading loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set while the superclass setup
        // runs; the null check afterwards ends the screen without inflating a layout.
        commentHelper = createCommentHelper();
        super.onCreate(savedInstanceState);

        if (commentHelper == null) {
            finish();
            return;
        }
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    public abstract CommentEditCallback createCommentHelper();

    @Override
    public void initView() {
        // Gives the editor and the checkbox the same generic left and right margin.
        applyHorizontalMargins(editView, anonymousCheckBox);

        Drawable checkBtnIcon =
                ResourceUtils.getDrawable(BaseCommentEditActivity.this, R.drawable.hrwidget_base_checkbox_select);
        // On e-ink devices the default check icon is replaced by the e-ink variant.
        if (DeviceUtils.isEinkVersion()) {
            checkBtnIcon = ResourceUtils.getDrawable(BaseCommentEditActivity.this, R.drawable.hemingway_checkbox_select);
        }
        // A compound drawable is drawn with its own bounds, so a square of the configured size is
        // set before it is attached.
        checkBtnIcon.setBounds(0, 0, ResourceUtils.getDimensionPixelSize(BaseCommentEditActivity.this,
                R.dimen.content_comment_check_btn_size), ResourceUtils.getDimensionPixelSize(
                BaseCommentEditActivity.this, R.dimen.content_comment_check_btn_size));
        // Removes the standard check button so only the start-side compound drawable shows the
        // state.
        anonymousCheckBox.setButtonDrawable(null);
        anonymousCheckBox.setCompoundDrawablesRelative(checkBtnIcon, null, null, null);
        anonymousCheckBox.setCompoundDrawablePadding(
                ResourceUtils.getDimensionPixelSize(this, R.dimen.reader_padding_ms));
    }

    /**
     * Views whose layout params are not margin params are skipped.
     */
    private void applyHorizontalMargins(View... views) {
        int padding = ContentUtils.getGenericPaddingOrMargin(this);
        for (View view : views) {
            ViewGroup.MarginLayoutParams params =
                    CastUtils.cast(view.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
            if (params != null) {
                params.leftMargin = padding;
                params.rightMargin = padding;
                view.setLayoutParams(params);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        titleBarView.getRightImageView().setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        titleBarView.getRightImageView().setOnClickListener(this::onSendClick);
        ratingBarView.setOnRatingChangeListener(this::onRatingChanged);
        editView.setOnReachMinNumberListener(this::onReachMinNumber);
    }

    private void onRatingChanged(float rating) {
        // The cast truncates, so 3.5 stars count as 3.
        setRatingCount((int) rating);
    }

    @Override
    public void initData() {
        presenter = new CommentEditPresenter2(this, commentHelper);
        presenter.queryLastedScore();
    }


    private void onSendClick(View view) {
        handleSend();
    }

    private void setRatingCount(int count) {

        // Values outside one to five, such as 0 from a cleared rating bar, are logged and ignored;
        // ratingCount keeps its old value.
        if (count > 5 || count < 1) {
            AppLog.w(TAG, "setRatingCount, count > 5 or count < 1");
            return;
        }

        ratingCount = count;

        // The score is shown on a ten-point scale: 4 stars give "8.0".
        scoreText.setText(StringUtils3.formatForShow("%.1f", (float) (count * 2)));

        // The star count selects the preset phrase; the edit view writes it only while the text is
        // still empty or untouched template text.
        editView.setCommentContentFromTemplate(count);

        if (commentHelper != null) {
            // Reports event code 2 for the book on each accepted rating change; a send reports
            // code 1.
            commentHelper.reportEvent(commentHelper.getCommentEditParams().getBookId(), 2);
        }

        updateSendButton();
    }

    private void onReachMinNumber(boolean isReach) {
        hasEnoughWords = isReach;
        updateSendButton();
    }

    @Override
    public void onScoreQueryResult(boolean isNeedUpdate, int fivePoints) {
        refreshStartView(isNeedUpdate, fivePoints);
    }

    /**
     * The queried score is halved for the stars, e.g. 7 shows 3.5 stars while integer division
     * sets ratingCount to 3.
     */
    private void refreshStartView(boolean isNeedUpdate, int fivePoints) {
        if (commentHelper == null) {
            AppLog.e(TAG, "refreshStartView: initData, comment helper is null");
            finish();
            return;
        }

        Comment myComment = commentHelper.getLastComment();
        if (isNeedUpdate) {
            ratingBarView.setStar(fivePoints * 1F / 2);
            setRatingCount(fivePoints / 2);
        }

        if (myComment != null) {
            editView.setCommentContent(myComment.getComment());
            // Sets the flag directly, because the edit view only calls its listener when its state
            // changes; 5 matches the view's minimum length.
            hasEnoughWords = myComment.getComment().length() >= 5;
        } else if (!isNeedUpdate) {
            // With no stored score and no previous comment, the score text reads "0.0".
            scoreText.setText(StringUtils3.formatForShow("%.1f", 0.0F));
        }

        // A non-empty unsent draft replaces the text of the last comment.
        if (!StringUtils3.isEmpty(commentHelper.getUnsentCommentContent())) {
            editView.setCommentContent(commentHelper.getUnsentCommentContent());
        }
        updateSendButton();
        showSoftInput();
    }

    private void showSoftInput(){
        editView.showSoftInputMethod();
    }

    /**
     * Only the icon image changes; the button stays clickable, and handleSend checks the same
     * conditions again.
     */
    private void updateSendButton() {
        boolean isEnable = hasEnoughWords && ratingCount > 0;
        titleBarView.getRightImageView().setImageResource(
                isEnable ? R.drawable.hrwidget_icon_edit_send : R.drawable.hrwidget_icon_edit_send_default);
    }

    private void dismissLoading() {
        // The reference is dropped after dismissal, so the next addScore creates a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Network is checked first; with enough words and a rating the presenter prepares the send,
     * with words but no stars only a log entry is written, and with too few words a toast asks for
     * at least 5.
     */
    private void handleSend() {
        if (NetworkUtils2.isNetworkConn()) {
            if (hasEnoughWords && ratingCount > 0) {
                if (presenter != null) {
                    presenter.prepareSend();
                    if (commentHelper != null) {
                        commentHelper.reportEvent(commentHelper.getCommentEditParams().getBookId(), 1);
                    }
                }
            } else if (hasEnoughWords) {
                AppLog.i(TAG, "words enough but starRating unselected");
            } else {
                ToastUtils.toastShortMsg(
                        ResourceUtils.getQuantityString(this, R.plurals.audio_content_comments_should_be_no_less_than_a_few_words
                                , 5, 5));
            }
        } else {
            ToastUtils.toastLongMsg(R.string.no_network_toast);
        }
    }

    @Override
    public void sendComment(String contentJump) {
        if (presenter != null) {
            // Passes the current text, the star count from one to five and the anonymous flag.
            presenter.toSendComment(editView.getCommentContent(), ratingCount, anonymousCheckBox.isChecked());
        }
    }

    @Override
    public void commentSending(boolean isSending) {
        // Disables the send icon while a send is in progress so it cannot be triggered twice.
        titleBarView.getRightImageView().setEnabled(!isSending);
    }

    @Override
    public void commentFinish() {
        dismissLoading();
        finish();
    }

    @Override
    public void addScore() {
        // A single dialog instance is reused until dismissLoading clears it.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }

        loadingDialog.show();

        if (presenter != null) {
            // The score is sent on the ten-point scale: 4 stars are sent as 8.
            presenter.toAddScore(ratingCount * 2);
        }
    }

    @Override
    public void countChange() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (commentHelper != null) {
            // The current editor text is handed over when the screen is destroyed.
            commentHelper.submitCancel(editView.getCommentContent());
        }

        dismissLoading();
    }
}
