/*
 * Shared through InstanceHolder, this helper sends a user to real-name verification through
 * IRealNameService and shows a verification prompt when that step comes back without success.
 * goToVerify delegates to the service unless a verify intent is already being fetched.
 * doVerifyOnActivityResult handles only request code 2004: RESULT_OK leads to
 * callback.showAddComment, and any other result shows the prompt if checkHwIdAccountState passes.
 * While the prompt is set up, an account-change listener is registered so that a logout dismisses
 * it; confirm and cancel both unregister that listener.
 */
package unnamed;

import com.huawei.reader.common.comment.CommentsUtils;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.api.IRealNameService;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.CustomDialogBusiness.CheckListener;

/**
 * 实名认证助手类
 *
 */
public final class RealNameVerifyHelper {
    // 防止重复跳转实名校验
    public boolean mIsGettingVerifyIntent = false;

    /**
     * The prompt most recently shown, or null after dismissVerifyDialog.
     */
    public CustomHintDialog mDialog;

    /**
     * Registered on ACCOUNT_CHANGE from showVerifyDialog until confirm, cancel or logout. onLogout
     * closes the prompt and onRefresh does nothing.
     */
    public final LogoutRefreshCallback mAccountChangeListener = new LogoutRefreshCallback() {
        @Override
        public void onLogout() {
            dismissVerifyDialog();
        }

        @Override
        public void onRefresh() {
        }

    };

    public RealNameVerifyHelper() {
    }

    /**
     * 获取实例
     *
     * @return RealNameVerifyHelper
     */
    public static RealNameVerifyHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 处理实名认证页面的返回结果
     *
     * @param activity activity
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param callback 评论回调
     * @param finishCallback 跳转回调
     */
    public void doVerifyOnActivityResult(FragmentActivity activity, int requestCode, int resultCode,
                                         VerifyDialogCallback callback, FinishCallback finishCallback) {
        Logger.i("Content_RealNameVerifyHelper", "doVerifyOnActivityResult requestCode = "
                + requestCode + ", resultCode = " + resultCode);
        if (requestCode == 2004) {
            // 实名认证返回
            if (resultCode == Activity.RESULT_OK) {
                // callback is used here without a null check, so it must be non-null whenever
                // resultCode is RESULT_OK.
                callback.showAddComment(activity);
            } else {
                if (!LoginManager3.getInstance().checkHwIdAccountState()) {
                    Logger.w("Content_RealNameVerifyHelper", "doVerifyOnActivityResult hwID is not login, return.");
                    return;
                }
                showVerifyDialog(finishCallback, activity);
            }
        }
    }

    /**
     * 跳转实名认证界面
     *
     * @param context 上下文
     * @param getRealNameCallback 回调
     */
    public void goToVerify(FragmentActivity context,
                           FinishCallback getRealNameCallback) {
        if (getRealNameCallback == null) {
            Logger.w("Content_RealNameVerifyHelper", "getRealNameCallback is null, return!");
            return;
        }
        Logger.i("Content_RealNameVerifyHelper", "goToVerify");
        // While this flag is true, the request is dropped without calling getRealNameCallback. It
        // is set from the service's clickConfirm result or through setVerifying.
        if (mIsGettingVerifyIntent) {
            Logger.w("Content_RealNameVerifyHelper", "goToVerify is verifying or isGettingVerifyIntent, do not check again");
            return;
        }
        IRealNameService service = ComponentManager.getService(IRealNameService.class);
        if (service == null) {
            Logger.e("Content_RealNameVerifyHelper", "goToVerify, IRealNameService is null");
            return;
        }
        service.goToVerify(context, getRealNameCallback);
    }

    /**
     * 设置是否正在实名认证
     *
     * @param isVerifying 是否校验
     */
    public void setVerifying(boolean isVerifying) {
        // goToVerify keeps refusing requests until this is set back to false.
        this.mIsGettingVerifyIntent = isVerifying;
    }

    public void showVerifyDialog(FinishCallback finishCallback, FragmentActivity context) {
        Logger.i("Content_RealNameVerifyHelper", "showVerifyDialog");
        CommentsUtils.setIsFromVerified(false);
        // The listener is registered before the prompt is shown, so a logout while it is visible
        // dismisses it.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(DispatchMode.MAIN, mAccountChangeListener);
        mDialog = new CustomHintDialog(context, 1);
        mDialog.setTitle(ResUtils.getString(R.string.content_comments_verify_title));
        mDialog.setDesc(ResUtils.getString(R.string.content_comments_need_verify));
        mDialog.setCancelTxt(ResUtils.getString(R.string.content_comments_verify_cancel));
        mDialog.setConfirmTxt(ResUtils.getString(R.string.content_comments_verify_positive));
        mDialog.setCheckListener(new CheckListener() {
            @Override
            public void clickConfirm(Object object, boolean addAlways) {
                DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                        .unregister(mAccountChangeListener);
                IRealNameService service = ComponentManager.getService(IRealNameService.class);
                if (service == null) {
                    Logger.e("Content_RealNameVerifyHelper", "clickConfirm, IRealNameService is null");
                    return;
                }
                // The service's return value becomes the in-progress flag that gates later
                // goToVerify calls.
                mIsGettingVerifyIntent = service.clickConfirm(context, finishCallback);
            }

            @Override
            public void clickCancel() {
                dismissVerifyDialog();
            }
        });
        mDialog.show(context);
        // finishCallback is notified right after the prompt is shown, before the user picks an
        // option, so it must be non-null.
        finishCallback.onFinish(ResultHolder2.build(-2));
    }

    /**
     * Always unregisters the listener and clears mDialog. The dialog is dismissed only while it is
     * still showing, and with state loss allowed.
     */
    private void dismissVerifyDialog() {
        CommentsUtils.setIsFromVerified(false);
        Logger.i("Content_RealNameVerifyHelper", "dismissVerifyDialog.");
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(mAccountChangeListener);
        if (null != mDialog) {
            if (mDialog.isShow()) {
                mDialog.dismissAllowingStateLoss();
            }
            mDialog = null;
        }
    }

    /**
     * INSTANCE is created the first time getInstance touches this nested class.
     */
    public static class InstanceHolder {
        public static final RealNameVerifyHelper INSTANCE = new RealNameVerifyHelper();
    }
}
