/*
 * Presenter for the set-password screen. It passes the entered password to LoginManager, mirrors
 * LoginManager's loading state on the view, and, when login finishes, sends an ordered broadcast
 * that its own receiver also listens for. Each view access is guarded by isViewAttached because
 * callbacks and posted runnables may arrive after the fragment detaches.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;

import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.Login.model.LoginManager;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.ui.fragment.LoginSetpwdFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

/**
 * 创建账号密码的控制器
 */
public class LoginSetpwdPresenter extends FragmentPresenter<LoginSetpwdFragment> implements
        LoginManager.LoadingListener, LoginManager.LoginListener, LoginBroadReceiver.LoginFinishListener {
    public int delay;
    public boolean forgetPwd;
    public LoginBroadReceiver broadcastReceiver;
    public final LoginManager loginManager;

    public LoginSetpwdPresenter(LoginSetpwdFragment view) {
        super(view);
        // The fragment's arguments must exist: the login manager needs pcodeSid, and the screen
        // mode comes from isForgetPwd, which is false when the key is absent.
        loginManager = new LoginManager(view.getActivity());
        loginManager.setOnLoadingListener(this);
        loginManager.setOnLoginListener(this);
        loginManager.setPcodeSid(getView().getArguments().getString("pcodeSid"));
        forgetPwd = getView().getArguments().getBoolean("isForgetPwd");
        broadcastReceiver = new LoginBroadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG_NOTIFIY_LOGIN_FINISH");
        intentFilter.addAction("MSG_NOTIFIY_CHANGE_PWD_SUCCESSS");
        // The receiver stays registered until onDestroy unregisters it.
        intentFilter.setPriority(1);
        ActionManager.registerBroadcastReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    public void hideProgressDialog() {
        if (isViewAttached()) {
            getView().hideProgressDialog();
        }
    }


    public void onClickBack() {
        if (isViewAttached()) {
            getView().getActivity().onBackPressed();
        }
    }


    public void onClickChangePwd(String password) {
        // forgetPwd is passed through as read from the arguments.
        loginManager.changePwd(password, forgetPwd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionManager.unregisterBroadcastReceiver(broadcastReceiver);
    }


    @Override
    public void onFinish(boolean loginSuccess) {
        // onFinish closes the fragment with an animation and onFinishWithoutAnimation closes it
        // without one; both ignore loginSuccess.
        if (isViewAttached()) {
            getView().getCoverFragmentManager().finishFragmentWithAnimation((BaseFragment) getView());
        }
    }


    @Override
    public void onFinishWithoutAnimation(boolean loginSuccess) {
        if (isViewAttached()) {
            getView().getCoverFragmentManager().finishFragment((BaseFragment) getView());
        }
    }


    @Override
    public void onLoginFailed(int errorCode, String message, String response) {
    }

    @Override
    public void onLoginFinish(final boolean loginSuccess) {
        if (!isViewAttached()) {
            return;
        }
        // Work is posted to the view's handler, and attachment is checked again inside each
        // runnable because the fragment may detach between posts.
        getView().getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Only the normal login flow asks LoginManager4 for a delay. In forget-password
                // mode, delay keeps its previous value, which is 0 unless an earlier call set it.
                if (!forgetPwd) {
                    delay = LoginManager4.onFinish(loginSuccess);
                }
                if (isViewAttached()) {
                    getView().getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                Intent intent = new Intent();
                                // Example: a delay of 0 posts the broadcast immediately with
                                // needFinishAnimation true, while a delay of 500 waits 500 ms and
                                // sends false.
                                intent.setAction(!forgetPwd ? "MSG_NOTIFIY_LOGIN_FINISH" : "MSG_NOTIFIY_CHANGE_PWD_SUCCESSS");
                                intent.putExtra("loginSuccess", loginSuccess);
                                intent.putExtra("needFinishAnimation",delay == 0);
                                ActionManager.sendOrderedBroadcast(intent);
                            }
                        }
                    }, delay);
                }
            }
        });
    }


    @Override
    public void onLoginSuccess(boolean isRegisterAccount) {
    }


    @Override
    public void showProgressDialog(String message) {
        if (isViewAttached()) {
            getView().showProgressDialog(message);
        }
    }

}
