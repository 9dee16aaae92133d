/*
 * Drives the opening of the comment editor bottom sheet for a book, with one static instance at a
 * time. toEditComment cancels any earlier instance and then creates a new one. startEditComment
 * shows a loading dialog and checks the activity, the login and verification. If no earlier
 * comment was passed in, it queries the user's own comment for the book before showing
 * CommentEditBottomFragment. A needed login is followed by a terms check through ITermsService or
 * the "terms_sign" event; a needed verification is followed by verifyCallback. Either one restarts
 * startEditComment. Cancelling, submitting and failed queries end in release, which unregisters
 * the listeners and clears the static instance.
 */
package com.huawei.reader.content.ui.comment;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.eventbus.IEventMessageReceiver;
import com.huawei.hvi.ability.component.eventbus.Subscriber;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.dispatch.LoginDefaultControl;
import com.huawei.reader.common.account.dispatch.LoginNotifierManager;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.reader.content.callback.ICommentSubmitListener;
import com.huawei.reader.content.callback.impl.ActivityVerifyCallback;
import com.huawei.reader.content.callback.impl.VerifyResultCallback;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.model.VerifyModel;
import com.huawei.reader.content.utils.CommentRequestHelper;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.QuerySelfCommentEvent;
import com.huawei.reader.http.response.QuerySelfCommentResp;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import unnamed.ComponentManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 评论编辑框控制类
 *
 */
public final class CommentEditHelper implements IEventMessageReceiver, ILoginCallback, TermsStatusCallBack {
    private static final String TAG = "Content_CommentEditHelper";

    /**
     * Draft text shared across instances; it is cleared when an earlier comment is loaded, on
     * cancel and on success.
     */
    public static String unsentCommentContent;

    /**
     * The single live helper. toEditComment sets it and release clears it through clearInstance;
     * the activity itself is held only through a weak reference.
     */
    @SuppressLint("StaticFieldLeak")
    public static CommentEditHelper sInstance;

    /**
     * Set after a successful login, so that the next onSigned or successful terms_sign event
     * restarts editing once and then resets it; onError also clears it.
     */
    public boolean pendingTermsSign = false;

    public WeakReference<FragmentActivity> activityRef;

    /**
     * When non-null, the editor opens without a query; otherwise it may be filled from the
     * self-comment query.
     */
    public Comment lastComment;

    public ICommentSubmitListener submitListener;

    public CommentEditBottomFragment bottomFragment;

    public String bookId;

    /**
     * Created lazily by showLoadingDialog and set to null when dismissed, so the next show builds
     * a new dialog.
     */
    public DialogLoading loadingDialog;

    /**
     * Stops a second login from starting while one is pending; reset by loginComplete and release.
     */
    public boolean loginRequested = false;

    /**
     * Subscriber bound to this helper; the constructor adds "terms_sign" and registers it, and
     * release unregisters it.
     */
    public Subscriber subscriber = GlobalEventBus.getInstance().getSubscriber(this);

    /**
     * Registers for login results on the main thread and for the terms_sign event, so each
     * instance must reach release to be unregistered.
     */
    public CommentEditHelper(FragmentActivity activity, String bookId, Comment tempLastComment,
        ICommentSubmitListener tempListener) {
        activityRef = new WeakReference<>(activity);
        submitListener = tempListener;
        lastComment = tempLastComment;

        // An existing comment's content id overrides the bookId argument: passing "A" with a
        // comment whose content id is "B" targets "B".
        if (tempLastComment != null) {
            this.bookId = tempLastComment.getCommentContentID();
        } else {
            this.bookId = bookId;
        }
        LoginNotifierManager.getInstance().register(ThreadMode.MAIN, this, new LoginDefaultControl("CommentEditHelper"));
        subscriber.addAction("terms_sign");
        subscriber.register();
    }

    /**
     * 获取CommentEditHelper单例对象
     *
     * @return CommentEditHelper单例对象
     */
    public static CommentEditHelper getInstance() {
        return sInstance;
    }

    /**
     * 获取评论未提交的内容
     *
     * @return 评论未提交的内容
     */
    public static String getUnsentCommentContent() {
        return unsentCommentContent;
    }

    /**
     * 评论入口
     *
     * @param activity 活动
     * @param lastComment 最后一条评论
     * @param bookId 书籍id
     * @param listener 订阅者
     */
    public static void toEditComment(FragmentActivity activity, Comment lastComment, String bookId,
        ICommentSubmitListener listener) {
        Logger.d(TAG, "toEditComment!");
        // The class lock serialises callers of toEditComment while they replace and create the
        // instance.
        synchronized (CommentEditHelper.class) {
            if (sInstance != null) {
                Logger.w(TAG, "toEditComment, double CommentDialog!");
                // The earlier helper is cancelled before any checks, so a call rejected below for
                // lack of network or activity still closes the previous editor.
                sInstance.submitCancel("");
            }
            if (!NetworkStartup.isNetworkConn()) {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                return;
            }

            if (activity == null) {
                Logger.w(TAG, "toEditComment, activity is null or bookId is empty!");
                return;
            }
            // Either a book id or an earlier comment is required, because the constructor takes
            // the id from one of them.
            if (StringUtils.isEmpty(bookId) && lastComment == null) {
                Logger.w(TAG, "toEditComment, bookId and comment is empty!");
                return;
            }
            sInstance = new CommentEditHelper(activity, bookId, lastComment, listener);
            sInstance.startEditComment();
        }
    }

    /**
     * 获取书籍id
     *
     * @return 书籍id
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * 获取最后一条评论
     *
     * @return 最后一条评论
     */
    public Comment getLastComment() {
        return lastComment;
    }

    @Override
    public void loginComplete(LoginResponse response) {
        Logger.d(TAG, "loginComplete!");
        loginRequested = false;
        if (response == null) {
            Logger.e(TAG, "loginComplete, response is null!");
            return;
        }
        // On success the terms are checked before editing, and onSigned or the terms_sign event
        // restarts startEditComment while pendingTermsSign is set. Other results leave
        // loginRequested false, so a later start asks for login again.
        if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
            pendingTermsSign = true;
            ITermsService termsService = ComponentManager.getService(ITermsService.class);
            if (termsService != null) {
                termsService.checkLocalTermsSignStatus(this);
            }
        } else if (LoginResponse.LoginResultCode.NET_ERROR.getResultCode().equals(response.getResultCode())) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
        } else {
            Logger.e(TAG, "loginComplete, other error:" + response.getResultCode());
        }
    }

    /**
     * 取消提交
     */
    public void onCancel() {
        Logger.d(TAG, "onCancel!");
        // When a loading dialog exists, only it is cancelled; the bottom fragment is removed only
        // when there is no dialog. In both cases the helper is then released.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        } else if (getActivity() != null) {
            if (bottomFragment != null && bottomFragment.isAdded()) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                getActivity().getSupportFragmentManager().beginTransaction().remove(bottomFragment)
                    .commitAllowingStateLoss();
                bottomFragment = null;
            }
        }
        release();
    }

    @Override
    public void onError() {
        pendingTermsSign = false;
        Logger.w(TAG, "SignStatusCallBack onError");
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        Logger.d(TAG, "onEventMessageReceive!");
        if (message == null) {
            Logger.w(TAG, "onEventMessageReceive, eventMessage is null!");
            return;
        }
        // Only a terms_sign event with error code 0 counts, and only while a login-triggered sign
        // is pending; a missing code defaults to -1 and is ignored.
        if ("terms_sign".equals(message.getAction()) && message.getIntExtra("terms_error_code", -1) == 0
            && pendingTermsSign) {
            Logger.i(TAG, "onEventMessageReceive, success!");
            // Restarts whatever helper is current in sInstance, which need not be this object.
            if (sInstance != null) {
                sInstance.startEditComment();
            }
            pendingTermsSign = false;
        }
    }

    @Override
    public void onNeedSign() {
        Logger.i(TAG, "SignStatusCallBack onNeedSign");
    }

    @Override
    public void onSigned() {
        if (pendingTermsSign) {
            if (sInstance != null) {
                sInstance.startEditComment();
            }
            pendingTermsSign = false;
        }
    }

    /**
     * 提交取消
     *
     * @param category 类别
     */
    public void submitCancel(String category) {
        // Notifies the listener with the category, clears the draft, then closes and releases the
        // helper.
        Logger.i(TAG, "submitCancel!");
        if (submitListener != null) {
            submitListener.onSubmitCancel(category);
        }
        setUnsentCommentContent("");
        onCancel();
    }

    /**
     * 提交失败
     */
    public void submitFail() {
        Logger.i(TAG, "submitFail!");
        if (submitListener != null) {
            submitListener.onSubmitFail();
        }
    }

    /**
     * 提交成功
     */
    public void submitSuccess() {
        Logger.i(TAG, "submitSuccess!");
        if (submitListener != null) {
            submitListener.onSubmitSuccess();
            // After success the listener also gets a cancel with an empty category, before the
            // helper closes.
            submitListener.onSubmitCancel("");
        }
        setUnsentCommentContent("");
        onCancel();
        ToastUtils.toastShortMsg(R.string.content_comment_submit_success);
    }

    public static void clearInstance(CommentEditHelper helper) {
        // Clears only when the given helper is still the current one, so releasing an old helper
        // does not drop a newer instance.
        if (sInstance == helper) {
            Logger.i(TAG, "releaseInstance!");
            sInstance = null;
        }
    }

    public static void setUnsentCommentContent(String content) {
        unsentCommentContent = content;
    }

    private void startEditComment() {
        // The loading dialog shows first; each failed prerequisite returns here and is retried
        // later by the login, terms or verify callbacks.
        showLoadingDialog();
        if (!checkEditPrerequisites(getActivity())) {
            Logger.w(TAG, "toEditComment, checkStart is false!");
            return;
        }
        if (lastComment != null) {
            setUnsentCommentContent("");
            showEditFragment();
            return;
        }
        // checkEditPrerequisites has confirmed the account state above, and its access token
        // authenticates the self-comment query.
        IAccountInfo userInfo = LoginManager.getInstance().getAccountInfo();
        QuerySelfCommentEvent selfCommentEvent = new QuerySelfCommentEvent();
        selfCommentEvent.setAccessToken(userInfo.getAccessToken());
        selfCommentEvent.setBookId(bookId);
        selfCommentEvent.setCategory(QuerySelfCommentEvent.Category.ONLINE);

        CommentRequestHelper.querySelfComment(selfCommentEvent, new BaseHttpCallBackListener<QuerySelfCommentEvent, QuerySelfCommentResp>() {
            public void onComplete(QuerySelfCommentEvent event, QuerySelfCommentResp returnObj) {
                Logger.d(TAG, "querySelfComment, onComplete!");
                // Only the first returned comment is used; a null or empty response still opens
                // the editor for a new comment.
                if (returnObj != null && CollectionUtils.isNotEmpty(returnObj.getComments())) {
                    Logger.d(TAG, "querySelfComment, has last comment!");
                    List<Comment> comments = returnObj.getComments();
                    if (comments.get(0) != null) {
                        lastComment = comments.get(0);
                        setUnsentCommentContent("");
                    }
                }
                showEditFragment();
            }

            public void onError(QuerySelfCommentEvent event, String errCode, String errMsg) {
                Logger.e(TAG, "querySelfComment, onError errCode: " + errCode + ", errMsg: " + errMsg);
                ToastUtils.toastShortMsg(R.string.content_comment_detail_get_data_error);
                // A failed query cancels and releases the whole flow without calling the submit
                // listener.
                CommentEditHelper.this.onCancel();
            }
        });
    }

    private void showEditFragment() {
        // Loading is hidden before the activity checks, so it does not stay up when the editor
        // cannot be shown.
        hideLoadingDialog();

        if (getActivity() == null) {
            Logger.w(TAG, "goToEditComment, activity is null!");
            return;
        }
        // Showing a fragment on a finishing or destroyed activity would fail, so the editor is
        // skipped in that case.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            Logger.w(TAG, "goToEditComment, mActivity is finish or destroy!");
            return;
        }

        bottomFragment = new CommentEditBottomFragment();
        bottomFragment.show(getActivity().getSupportFragmentManager(), TAG);
    }

    private FragmentActivity getActivity() {
        // Also returns null once release has cleared the reference, so every caller must handle
        // null.
        if (activityRef == null) {
            Logger.w(TAG, "getActivity, weakreference is null!");
            return null;
        }
        return activityRef.get();
    }

    private void showLoadingDialog() {
        Logger.i(TAG, "dialogLoadingShow!");
        if (getActivity() == null) {
            Logger.w(TAG, "dialogLoadingShow, activity is null!");
            return;
        }
        // Reuses an existing dialog; touches outside do not dismiss it, so the user cannot skip
        // the wait.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Shows the dialog only if it is not already showing, so repeated starts do not stack
        // dialogs.
        if (!getActivity().isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        Logger.i(TAG, "dialogLoadingDismiss!");
        // While the activity is finishing, the dialog is neither dismissed nor set to null.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Checks run in order: activity, login, verification, and the first one to fail returns false.
     * A login failure hides loading and starts login once; a verification failure leaves the
     * dialog up until verifyCallback dismisses it.
     */
    private boolean checkEditPrerequisites(FragmentActivity activity) {
        if (activity == null) {
            Logger.w(TAG, "checkStart, activity is null!");
            hideLoadingDialog();
            return false;
        }
        if (!LoginManager.getInstance().checkAccountState()) {
            Logger.w(TAG, "checkStart, not login!");
            if (!loginRequested) {
                hideLoadingDialog();
                LoginManager.getInstance()
                    .login(new LoginRequest.Builder().setActivity(activity).setTag("CommentEditHelper").build());
                loginRequested = true;
            }
            return false;
        }
        if (!CommentsUtils.isVerified()) {
            Logger.w(TAG, "checkStart, not Verified!");
            VerifyModel.getInstance().goToVerify(activity, new ActivityVerifyCallback(activity, verifyCallback));
            return false;
        }
        return true;
    }

    private void release() {
        // Unregisters from login and the event bus, drops held references and clears the static
        // instance if it is still this one; the dialog itself is not dismissed here.
        LoginNotifierManager.getInstance().unregister(this);
        subscriber.unregister();
        loginRequested = false;
        loadingDialog = null;
        activityRef.clear();
        submitListener = null;
        lastComment = null;
        clearInstance(this);
    }

    private void dismissLoadingAsync() {
        // Posts to the main thread, where the dialog is handled, so this can be called from the
        // verify callbacks on any thread.
        ThreadPoolUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Passed to verification through ActivityVerifyCallback. It hides loading when the verify
     * dialog appears or fails, and restarts startEditComment on the main thread when
     * showAddComment is reached.
     */
    public VerifyResultCallback verifyCallback =
        new VerifyResultCallback() {
            @Override
            public void hasShowVerifyDialog() {
                super.hasShowVerifyDialog();
                dismissLoadingAsync();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoadingAsync();
            }

            @Override
            public void showAddComment(FragmentActivity activity) {
                super.showAddComment(activity);
                ThreadPoolUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        startEditComment();
                    }
                });
            }
        };
}
