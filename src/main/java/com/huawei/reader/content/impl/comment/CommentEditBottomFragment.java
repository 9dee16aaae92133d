/*
 * A bottom dialog for writing a book comment, where the user picks a star rating and types text,
 * and sending is allowed only once the edit view reports enough text and a rating from 1 to 5 is
 * set. On creation it takes the shared CommentUtils instance, hands it to a new
 * CommentEditPresenter, and after the views are bound it prefills the last comment and then any
 * unsent draft text. Tapping send checks the network, asks the presenter to prepare sending and
 * reports a comment event, while the CommentView callbacks pass the text, rating and nickname
 * choice back to the presenter and lock the send icon during sending. Dismissing cancels the
 * presenter and the pending keyboard task, then gives the current text back to the helper through
 * submitCancel.
 */
package com.huawei.reader.content.impl.comment;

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

import com.huawei.reader.content.impl.comment.view.AddCommentEditText;
import com.huawei.reader.content.impl.comment.view.CommentEditView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;

import unnamed.BookEventUtil;
import unnamed.MultiWindowUtils;
import unnamed.CommentEditPresenter;
import unnamed.ThreadPoolUtil;
import unnamed.DeviceBrandInfo;
import unnamed.NetworkChangeMonitor;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ToastUtils;
import unnamed.CommentView;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.CommentUtils;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.StringUtils4;
import unnamed.Cancelable3;

public class CommentEditBottomFragment extends DialogFragment
        implements CommentView, AddCommentEditText.KeyBackListener, CommentEditView.ReachMinNumberListener {
    private static final String TAG = "Content_CommentEditBottomFragment";

    /**
     * Set only through onReachMinNumber from the edit view; together with ratingCount > 0 it
     * decides both the send icon and whether a send tap goes ahead.
     */
    public boolean reachMinNumber = false;

    public View commentLayout;

    public CommentRatingBarView ratingBar;

    public TextView starTipsView;

    public CommentEditView commentEditView;

    public ImageView sendImage;

    public HwCheckBox nickCheckBox;

    /**
     * Zero means no star is chosen yet, because setRatingCount stores only values from 1 to 5.
     */
    public int ratingCount = 0;

    /**
     * Indexed by ratingCount - 1, so the array needs at least five entries, one per star value.
     */
    public String[] ratingTips = ResUtils.getStringArray(R.array.content_comment_tap_the_score_tips);

    public CommentUtils commentHelper = CommentUtils.getInstance();

    public CommentEditPresenter commentPresenter;

    /**
     * Kept so onDismiss can cancel the delayed keyboard show if the dialog closes within the 100
     * ms delay.
     */
    public Cancelable3 delayedTask;

    /**
     * Dereferences commentEditView with no null check, so it is only usable after onCreateView has
     * bound the views.
     */
    private boolean isInputMethodShowing() {
        return commentEditView.isInputMethodVisible();
    }

    private void showSoftInputMethod() {
        if (commentEditView != null) {
            commentEditView.showSoftInputMethod();
        }
    }

    private void hideSoftInputMethod() {
        commentEditView.hideSoftInputMethod();
    }

    /**
     * The rating is applied before the text because setRatingCount also fills in template text for
     * that count, and the later setCommentContent calls must overwrite it. updateSendIcon runs
     * even when the helper is null, so the icon state always matches the current fields.
     */
    private void fillLastComment() {
        if (commentHelper != null) {
            Comment comment = commentHelper.getLastComment();
            if (comment != null) {
                int commentRating = comment.getStarRating();
                ratingBar.setStar(commentRating);
                setRatingCount(commentRating);
                commentEditView.setCommentContent(comment.getComment());
            }
            // 将用户未发送的内容设置到评论框中
            if (!StringUtils4.isEmpty(commentHelper.getUnsentCommentContent())) {
                commentEditView.setCommentContent(commentHelper.getUnsentCommentContent());
            }
        }
        updateSendIcon();
    }

    private void updateSendIcon() {
        // For example, rating 3 with text still too short gives canSend false and the default
        // icon.
        boolean canSend = reachMinNumber && ratingCount > 0;
        sendImage.setImageResource(canSend ? R.drawable.hrwidget_ic_edit_send : R.drawable.hrwidget_ic_edit_send_default);
    }

    /**
     * The book detail is fetched asynchronously, and the event is reported only in onSuccess; a
     * failure is silently ignored.
     */
    public static void reportBookComment(String bookId, int type) {
        CommentUtils.getBookDetail(bookId, new CommentUtils.BookDetailCallback() {
            @Override
            public void onSuccess(BookInfo bookInfo) {
                BookEventUtil.reportCommentEvent(bookInfo, type);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager is logged and skipped, and an IllegalStateException from super.show is
        // caught, so in both cases the dialog is simply not shown.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, combined with the dialog theme resource.
        setStyle(2, R.style.detailCommentDialog);
        if (commentHelper == null) {
            Logger.w(TAG, "onCreate, helper is null!");
            dismissAllowingStateLoss();
            return;
        }
        commentPresenter = new CommentEditPresenter(this);
        commentPresenter.setData(commentHelper);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_dialog_comment_edit, container);
        commentLayout = view.findViewById(R.id.view_comment);
        ratingBar = (CommentRatingBarView) view.findViewById(R.id.ratingbar);
        starTipsView = (TextView) view.findViewById(R.id.textview_star_tips);
        commentEditView = (CommentEditView) view.findViewById(R.id.rl_comment_edit);
        sendImage = (ImageView) view.findViewById(R.id.image_send);
        nickCheckBox = (HwCheckBox) view.findViewById(R.id.nick_check);
        ViewUtils.setSafeClickListener(sendImage, sendClickListener);
        // A click on the commentLayout view closes the dialog through backClickListener.
        ViewUtils.setSafeClickListener(commentLayout, backClickListener);
        ratingBar.setOnRatingChangeListener(new CommentRatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float star) {
                // The float rating is truncated, so 3.5 becomes 3, and values outside 1 to 5 are
                // then rejected by setRatingCount.
                setRatingCount((int) star);
            }
        });
        // Only when DeviceBrandInfo.isOVersion() is true, the keyboard is opened on the main
        // thread after a 100 ms delay.
        if (DeviceBrandInfo.isOVersion()) {
            delayedTask = ThreadPoolUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInputMethod();
                }
            }, 100);
        }
        commentEditView.setOnReachMinNumberListener(this);
        commentEditView.setKeyBackListener(this);
        // Called last because it touches ratingBar, starTipsView, commentEditView and sendImage,
        // which must all be bound first.
        fillLastComment();
        return view;
    }

    @Override
    public void onReachMinNumber(boolean isReachMinNumber) {
        reachMinNumber = isReachMinNumber;
        updateSendIcon();
    }

    @Override
    public void onKeyBackPreIme() {
        dismissDialog();
    }

    @Override
    public void dismissDialog() {
        if (isVisible() && isInputMethodShowing()) {
            hideSoftInputMethod();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getDialog() != null && getDialog().isShowing()) {
                dismissAllowingStateLoss();
            }
        } else {
            Logger.w(TAG, "dismissDialog, activity is null!");
        }
    }

    public SafeClickListener backClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Does nothing unless the fragment is visible, and uses dismiss(), which unlike
            // dismissDialog does not allow state loss.
            if (isVisible()) {
                Logger.i(TAG, "onKeyBackPreIme");
                if (isInputMethodShowing()) {
                    hideSoftInputMethod();
                }
                dismiss();
            }
        }
    };

    @Override
    public void sendComment(String comment) {
        commentPresenter.toSendComment(commentEditView.getCommentContent(), ratingCount, nickCheckBox.isChecked());
    }

    @Override
    public void commentSending(boolean isSending) {
        // The send icon is disabled while a send is in progress so it cannot be tapped again.
        sendImage.setEnabled(!isSending);
    }

    @Override
    public void setRatingCount(int count) {
        // Out-of-range values leave every field untouched. For count 4 the tip shown is
        // ratingTips[3], and the edit view is asked for the template content of 4.
        if (count > 5 || count < 1) {
            Logger.w(TAG, "setRatingCount, count > 5 or count < 1");
            return;
        }
        ratingCount = count;
        starTipsView.setText(ratingTips[count - 1]);
        commentEditView.setCommentContentFromTemplate(count);
        updateSendIcon();
    }

    public SafeClickListener sendClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (NetworkChangeMonitor.isNetworkConn()) {
                // Three cases: text long enough and a star chosen starts the send and reports
                // event type 1; text too short shows a toast; text long enough with no star only
                // logs.
                if (reachMinNumber && ratingCount > 0) {
                    commentPresenter.prepareSend();
                    reportBookComment(commentHelper.getBookId(), 1);
                } else if (!reachMinNumber) {
                    // The keyboard is hidden first only on EMUI 9 or later while in multi-window
                    // mode with the keyboard showing.
                    if (EmuiUtils.isEMUI9xorHigher() && MultiWindowUtils.isInMultiWindowMode()
                            && commentEditView != null && isInputMethodShowing()) {
                        hideSoftInputMethod();
                    }
                    // The count 5 serves both as the plural quantity and as the number formatted
                    // into the message.
                    String toast = ResUtils.getQuantityString(R.plurals.audio_content_comments_should_be_no_less_than_a_few_words,
                            5, 5);
                    ToastUtils.toastShortMsg(toast);
                } else {
                    Logger.i(TAG, "words enough but starRating unselected");
                }
            } else {
                ToastUtils.toastLongMsg(R.string.no_network_toast);
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Presenter work and the delayed keyboard task are cancelled before the base dismissal,
        // and the text still in the edit view is handed to submitCancel afterwards.
        commentPresenter.cancel();
        if (delayedTask != null && !delayedTask.isCanceled()) {
            delayedTask.cancel();
        }
        super.onDismiss(dialogInterface);
        if (commentHelper != null) {
            commentHelper.submitCancel(commentEditView.getCommentContent());
        }
    }
}
