/*
 * Asks for a login before opening a personal-center page and opens the page once the login
 * succeeds. checkCurrentStatus reports true when no login is needed. Otherwise it saves the target
 * tag, registers a one-shot LoginCompleteListener and starts a tagged login. When the listener
 * fires, it unregisters itself and picks the page to open from the saved tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.user.impl.comments.MyCommentedBookActivity;
import com.huawei.reader.user.impl.favorite.PersonFavoriteActivity;
import com.huawei.reader.user.impl.orderhistory.OrderHistoryActivity;
import com.huawei.reader.utils.handler.LiveDataHandler;
import com.huawei.hvi.ability.util.ActivityUtils;

public class PersonalCenterPresenter extends BasePresenter3 {

    public LoginCompleteListener loginCallback = null;
    public String tag = "";

    public Activity activity;

    public PersonalCenterPresenter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Returns true, with tag cleared, when the network is down or checkAccountState passes. Only
     * the false path leaves a pending callback.
     */
    public boolean checkCurrentStatus(String tag, LifecycleOwner lifecycleOwner) {
        this.tag = "";
        if (!NetworkChangeMonitor.isNetworkConn() || LoginManager3.getInstance().checkAccountState()) {
            return true;
        }
        AppLog2.i("User_PersonalCenterPresenter", "checkCurrentStatus tag = " + tag);
        this.tag = tag;
        // The listener must be assigned before registerTagCallback runs, because that method
        // registers whatever loginCallback holds at the time.
        loginCallback = LiveDataHandler.get(new LoginCompleteListener(), LoginCompleteListener.class, "User_PersonalCenterPresenter", lifecycleOwner);
        registerTagCallback();
        // Uses the same tag literal as the TagDispatchControl in registerTagCallback; keep the two
        // equal when changing either.
        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder()
                .setTag("listen_sdk_personal_login")
                .setActivity(activity)
                .build());
        return false;
    }

    public void registerTagCallback() {
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginCallback, new TagDispatchControl("listen_sdk_personal_login"));
    }

    public void unRegisterTagCallback() {
        // Clears the field after unregistering, so a later registration needs a fresh
        // checkCurrentStatus call.
        LoginNotifierManager.getInstance().unregister(loginCallback);
        loginCallback = null;
    }

    public class LoginCompleteListener implements LoginCompleteCallback {

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            AppLog2.i("User_PersonalCenterPresenter", "loginComplete");
            // The listener unregisters itself before checking the result, so it handles at most
            // one login whether it succeeds or fails.
            LoginNotifierManager.getInstance().unregister(this);
            if (!LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                return;
            }

            // The tag comes from the outer presenter field. An empty or unknown tag, such as the
            // one left after a true return, only logs a warning.
            if (StringUtils4.isEqual("launch_to_pay", tag)) {
                AppLog2.i("User_PersonalCenterPresenter", "loginComplete LAUNCH_TOP_PAY");
                OrderHistoryActivity.launchOrderHistoryActivity(activity, 2);
            } else if (StringUtils4.isEqual("launch_to_collection", tag)) {
                // 跳转收藏页
                if (activity != null) {
                    Intent intent = new Intent(activity, PersonFavoriteActivity.class);
                    ActivityUtils.safeStartActivity(activity, intent);
                }
            } else if (StringUtils4.isEqual("launch_top_comments", tag)) {
                // 跳转我的评论页面
                MyCommentedBookActivity.launchMyCommentedBookActivity(activity);
            } else {
                AppLog2.w("User_PersonalCenterPresenter", "other login!");
            }
        }
    }
}
