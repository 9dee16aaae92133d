/*
 * Shows a bottom dialog where the user picks a star rating and types a comment, and sends it when
 * both are valid. Rating changes go through setRatingCount, which stores starRating, shows that
 * star's tip, may fill template text and refreshes the send icon. The edit view reports the
 * five-character threshold through onReachMinNumber into wordsEnough. Sending is delegated to a
 * CommentSendHelper built in onCreate, which is given this fragment as its CommentDialogCallback.
 * On dismiss, the pending send and the delayed keyboard task are cancelled, and the current text
 * is handed to the data helper's submitCancel.
 */
package com.huawei.reader.content.ui.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.comment.view.AddCommentEditText;
import com.huawei.reader.content.ui.comment.view.CommentEditView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.Comment;

import unnamed.CancellableTask;
import unnamed.CommentDataHelper;
import unnamed.CommentDialogCallback;
import unnamed.CommentSendHelper;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.MultiWindowUtils;
import unnamed.NetworkUtils2;
import unnamed.NightModeUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import unnamed.DeviceBrandInfo;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 底部添加/编辑评论弹框
 */
public class CommentEditBottomFragment extends DialogFragment
        implements CommentDialogCallback, AddCommentEditText.KeyBackListener, CommentEditView.ReachMinNumberListener {
    private static final String TAG = "Content_CommentEditBottomFragment";

    public View commentView;

    public CommentRatingBarView ratingBar;

    public TextView starTipsView;

    public CommentEditView editView;

    public ImageView sendImage;

    /**
     * Mirrors the edit view's reach status and changes only in onReachMinNumber; it is true once
     * the text has at least five characters.
     */
    public boolean wordsEnough = false;

    // 评论星级
    public int starRating = 0;

    /**
     * Singleton taken in the constructor; it supplies the last comment and the unsent draft
     * restored when the view is created.
     */
    public CommentDataHelper commentDataHelper;

    public CommentSendHelper sendHelper;

    /**
     * 五颗星对应的提示语
     */
    public String[] ratingTips = ResourceUtils.getStringArray(R.array.content_comment_tap_the_score_tips);

    /**
     * Only set on devices where isOVersion is true; onDismiss cancels it so the keyboard is not
     * raised after the dialog has closed.
     */
    public CancellableTask delayedTask;

    public CommentEditBottomFragment() {
        commentDataHelper = CommentDataHelper.getInstance();
    }

    // 发送评论点击监听器
    public SafeClickListener sendClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (!NetworkUtils2.isNetworkConn()) {
                ToastUtils.toastLongMsg(R.string.no_network_toast);
                return;
            }
            // Both conditions are needed; with enough words but no star chosen, only a log line is
            // written and the user sees nothing.
            if (wordsEnough && starRating > 0) {
                sendHelper.prepareSend();
            } else if (!wordsEnough) {
                // The keyboard is hidden before the toast only on EMUI 9 or later while in
                // multi-window mode.
                if (EmuiUtils.isEMUI9xorHigher() && MultiWindowUtils.isInMultiWindowMode()) {
                    if (editView != null && isKeyboardVisible()) {
                        hideKeyboard();
                    }
                }
                // The quantity 5 both selects the plural form and fills the count, matching the
                // five-character threshold in CommentEditView.
                ToastUtils.toastShortMsg(ResourceUtils.getQuantityString(
                        R.plurals.audio_content_comments_should_be_no_less_than_a_few_words,
                        5, 5));
            } else {
                Logger.i(TAG, "words enough but starRating unselected");
            }
        }
    };

    // 点击空白处回退事件监听器
    public SafeClickListener backClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (isVisible()) {
                Logger.i(TAG, "onKeyBackPreIme");
                if (isKeyboardVisible()) {
                    hideKeyboard();
                }
                dismiss();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the look comes entirely from the
        // detailCommentDialog style.
        setStyle(STYLE_NO_FRAME, R.style.detailCommentDialog);
        // The send helper exists only when the data helper does; otherwise the dialog is closed
        // straight away.
        if (commentDataHelper != null) {
            sendHelper = new CommentSendHelper(this);
            sendHelper.setData(commentDataHelper);
        } else {
            Logger.w(TAG, "onCreate, helper is null!");
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.content_dialog_comment_edit, container);
        commentView = contentView.findViewById(R.id.view_comment);
        ratingBar = contentView.findViewById(R.id.ratingbar);
        starTipsView = contentView.findViewById(R.id.textview_star_tips);
        editView = contentView.findViewById(R.id.rl_comment_edit);
        sendImage = contentView.findViewById(R.id.image_send);

        ViewUtils.setSafeClickListener(sendImage, sendClickListener);

        ViewUtils.setSafeClickListener(commentView, backClickListener);
        ratingBar.setOnRatingChangeListener(new CommentRatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float totalStar) {
                // The float rating is truncated, so 3.5 becomes 3; values outside 1 to 5 are then
                // rejected by setRatingCount.
                setRatingCount((int) totalStar);
            }
        });

        // 延迟弹起键盘
        if (DeviceBrandInfo.isOVersion()) {
            delayedTask = ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 100);
        }
        // The listeners are registered before restoreCommentContent, so restored text of five or
        // more characters already sets wordsEnough through onReachMinNumber.
        editView.setOnReachMinNumberListener(this);
        editView.setKeyBackListener(this);
        restoreCommentContent();
        // The mask is added last, so it becomes the final child of the root and covers the whole
        // dialog.
        addNightModeMask(contentView);
        return contentView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from super.show is logged and swallowed, so the dialog is
        // simply not shown.
        try {
            if (manager == null) {
                Logger.w(TAG, "show, manager is null!");
                return;
            }

            super.show(manager, tag);
            Logger.i(TAG, "show");
        } catch (IllegalStateException e) {
            Logger.w(TAG, "show error: IllegalStateException");
        }
    }

    // 当dialog dismiss时关闭键盘
    @Override
    public void dismissDialog() {
        if (isVisible() && isKeyboardVisible()) {
            hideKeyboard();
        }
        // If the activity is gone or finishing, the method returns after hiding the keyboard and
        // does not dismiss.
        if (getActivity() == null || getActivity().isFinishing()) {
            Logger.w(TAG, "dismissDialog, activity is null!");
            return;
        }
        if (getDialog() != null && getDialog().isShowing()) {
            // The state-loss variant lets the dialog close even after the activity has saved its
            // state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The send and the delayed keyboard task are stopped before the base dismiss runs;
        // afterwards the text still in the box goes to submitCancel.
        sendHelper.cancel();
        if (delayedTask != null && !delayedTask.isCanceled()) {
            delayedTask.cancel();
        }
        super.onDismiss(dialog);
        if (commentDataHelper != null) {
            commentDataHelper.submitCancel(editView.getCommentContent());
        }
    }

    // 点击返回键时，隐藏键盘，关闭评论dialog
    @Override
    public void onKeyBackPreIme() {
        dismissDialog();
    }

    @Override
    public void onReachMinNumber(boolean reached) {
        wordsEnough = reached;
        updateSendIcon();
    }

    @Override
    public void sendComment(String comment) {
        // The comment parameter is ignored; the text is read from the edit view and sent together
        // with the current starRating.
        sendHelper.toSendComment(editView.getCommentContent(), starRating);
    }

    @Override
    public void commentSending(boolean isSending) {
        // The send icon stays disabled while a send is in progress, which blocks repeated taps.
        sendImage.setEnabled(!isSending);
    }

    @Override
    public void setRatingCount(int rating) {
        // The 1 to 5 range also protects the tip lookup; for example, rating 3 reads
        // ratingTips[2].
        if (rating > 5 || rating < 1) {
            Logger.w(TAG, "setRatingCount, count > 5 or count < 1");
            return;
        }

        starRating = rating;
        starTipsView.setText(ratingTips[rating - 1]);
        // The template is applied only if the user has not typed; the edit view decides this.
        editView.setCommentContentFromTemplate(rating);
        updateSendIcon();
    }

    private void addNightModeMask(View viewHolder) {
        // The mask is added only when night mode is supported and the root is a ViewGroup.
        if (!NightModeUtils.isSupportNightMode() || !(viewHolder instanceof ViewGroup)) {
            return;
        }
        View maskView = new View(getContext());
        maskView.setBackgroundColor(NightModeUtils.getProtectEyesColor());
        ((ViewGroup) viewHolder).addView(maskView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void restoreCommentContent() {
        if (commentDataHelper != null) {
            // The last comment restores both star and text; a non-empty unsent draft then replaces
            // the text but keeps that star.
            Comment comment = commentDataHelper.getLastComment();
            if (comment != null) {
                int star = comment.getStarRating();
                ratingBar.setStar(star);
                // A star of 0 still moves the rating bar, but setRatingCount rejects it, so
                // starRating stays unchanged.
                setRatingCount(star);
                editView.setCommentContent(comment.getComment());
            }
            if (!StringUtils.isEmpty(CommentDataHelper.getUnsentCommentContent())) {
                editView.setCommentContent(CommentDataHelper.getUnsentCommentContent());
            }
        }
        // Runs even when nothing was restored, so the icon always matches the current state.
        updateSendIcon();
    }

    private boolean isKeyboardVisible() {
        // Visible here means the input method is active for the edit text; editView is not
        // null-checked.
        return editView.isInputMethodVisible();
    }

    // 显示键盘且输入框自动获取焦点
    private void showKeyboard() {
        if (editView != null) {
            editView.showSoftInputMethod();
        }
    }

    // 关闭键盘
    private void hideKeyboard() {
        editView.hideSoftInputMethod();
    }

    private void updateSendIcon() {
        // Uses the same condition as the send listener, so the highlighted icon means a tap will
        // send.
        sendImage.setImageResource(
                wordsEnough && starRating > 0 ? R.drawable.hrwidget_ic_edit_send : R.drawable.hrwidget_ic_edit_send_default);
    }
}
