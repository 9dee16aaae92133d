/*
 * Serves the user entry points. It launches the feedback screen after checking the activity, the
 * network and the login state, and it passes red dot flags on to MyTabRedDotHelper. When the user
 * is not logged in, a login starts and LoginFeedbackCallback opens the feedback screen once the
 * login succeeds.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.FeedbackInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IUserService;
import com.huawei.reader.user.impl.feedback.UserFeedbackActivity;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 用户功能入口服务实现
 */
public class UserServiceImpl implements IUserService {
    public static final String TAG = "User_UserService";

    @Override
    public void launchUserFeedbackActivity(Activity activity, @NonNull FeedbackInfo feedbackInfo, int requestCode) {
        // Only the two failure branches reach the warning log below; the login and launch branches
        // return early.
        String msg = "";
        if (activity == null) {
            msg = "launchUserFeedbackActivity activity is null.";
        } else if (!NetworkChangeMonitor.isNetworkConn()) {
            msg = "launchUserFeedbackActivity fail. No network!";
            // Only the no-network case also tells the user, with a toast.
            ToastUtils.toastShortMsg(R.string.no_network_toast);
        } else if (!LoginManager3.getInstance().checkAccountState()) {
            LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(activity).build(),
                    new LoginFeedbackCallback(activity, feedbackInfo, requestCode));
            return;
        } else {
            UserFeedbackActivity.launch(activity, feedbackInfo, requestCode);
            return;
        }
        Logger.w(TAG, msg);
    }

    @Override
    public void setFeedbackRedDotFlag(boolean isShowFeedbackRedDot) {
        MyTabRedDotHelper.getInstance().setFeedbackRedDotFlag(isShowFeedbackRedDot);
    }

    @Override
    public void setUpgradeRedDotFlag(boolean isShowUpgradeRedDot) {
        MyTabRedDotHelper.getInstance().setUpgradeRedDotFlag(isShowUpgradeRedDot);
        // The upgrade flag also notifies setting listeners with the UPGRADE type; the feedback
        // flag does not.
        MyTabRedDotHelper.getInstance().notifySettingRedDotChanged(
                MyTabRedDotHelper.SettingRedDotListener.RedDotType.UPGRADE, isShowUpgradeRedDot);
    }

    /**
     * 登录回调
     */
    public static class LoginFeedbackCallback implements LoginCompleteCallback {

        /**
         * Arguments of the launch call, used again after the login succeeds.
         */
        public Activity activity;

        public FeedbackInfo feedbackInfo;

        public int requestCode;

        public LoginFeedbackCallback(Activity activity, FeedbackInfo feedbackInfo, int requestCode) {
            this.activity = activity;
            this.feedbackInfo = feedbackInfo;
            this.requestCode = requestCode;
        }

        @Override
        public void loginComplete(LoginResponse loginResp) {
            // equals is called on the expected code, so a null result code counts as failure, and
            // on failure nothing is launched.
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResp.getResultCode())) {
                Logger.i(TAG, "login success launch UserFeedbackActivity.");
                UserFeedbackActivity.launch(activity, feedbackInfo, requestCode);
            } else {
                Logger.w(TAG, "login error");
            }
        }
    }

}
