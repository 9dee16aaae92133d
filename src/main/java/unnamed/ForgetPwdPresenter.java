/*
 * Backs the forgot-password screen: it forwards taps to one LoginManager and receives that
 * manager's code, loading and login callbacks. It also receives login-finish broadcasts through a
 * receiver registered in the constructor and unregistered in onDestroy. Numbers the server rejects
 * with code 30023 are remembered, and later submits of those numbers switch to phone login. Every
 * callback that touches the view first checks isViewAttached, except the 30055 failure path, so
 * events arriving after detach are dropped.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.Login.model.LoginManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.LoginForgetpwdFragment;
import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.fragment.LoginSetpwdFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.ArrayList;

public class ForgetPwdPresenter extends FragmentPresenter<LoginForgetpwdFragment> implements LoginManager.PcodeListener, LoginManager.LoadingListener, LoginManager.LoginListener, LoginBroadReceiver.LoginFinishListener {
    /**
     * The one manager whose listeners all point back at this presenter, so each result arrives in
     * a method below.
     */
    public final LoginManager loginManager;
    /**
     * The number most recently passed to onClickGetPcode. onGetPcodeFail records it and the retry
     * dialog reuses it.
     */
    public String phone;

    /**
     * Null until the first 30023 failure, then grows without duplicates for the presenter's
     * lifetime.
     */
    public ArrayList<String> notRegisteredPhones;
    public LoginBroadReceiver loginReceiver;

    public ForgetPwdPresenter(LoginForgetpwdFragment loginForgetpwdFragment) {
        super(loginForgetpwdFragment);
        LoginManager loginManager = new LoginManager(loginForgetpwdFragment.getActivity());
        this.loginManager = loginManager;
        loginManager.setOnGetPcodeListener(this);
        loginManager.setOnLoadingListener(this);
        this.loginManager.setOnLoginListener(this);
        // The receiver gets both actions at priority 2. It must stay registered until onDestroy,
        // which unregisters it.
        this.loginReceiver = new LoginBroadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG_NOTIFIY_LOGIN_FINISH");
        intentFilter.addAction("MSG_NOTIFIY_CHANGE_PWD_SUCCESSS");
        intentFilter.setPriority(2);
        ActionManager.registerBroadcastReceiver(this.loginReceiver, intentFilter);
    }

    @Override
    public void hideProgressDialog() {
        if (isViewAttached())
            ((LoginForgetpwdFragment)getView()).hideProgressDialog();
    }
    
    public void onClickBack() {
        ((LoginForgetpwdFragment)getView()).getActivity().onBackPressed();
    }
    
    public void onClickGetPcode(String phone, int diffDevice, boolean isFromLoginForgetPassWrodFragment) {
        // Both request paths set flag 1 on the manager before calling it. A new path should do the
        // same to match.
        this.loginManager.setFlag(1);
        this.loginManager.getPcode(phone, diffDevice, isFromLoginForgetPassWrodFragment);
        this.phone = phone;
    }
    
    /**
     * Any number earlier rejected with error 30023 is submitted as LoginType.Phone, whatever type
     * the caller passed. Other numbers keep loginType.
     */
    public void onClickSubimt(LoginType loginType, String phone, String pcode) {
        this.loginManager.setFlag(1);
        // Skipped while the list is still null, meaning no number has been rejected yet, so
        // loginType passes through unchanged.
        if (this.notRegisteredPhones != null) {
            if(this.notRegisteredPhones.contains(phone)) {
            loginType = LoginType.Phone;
            }
        } 
        this.loginManager.torbedorLogin(loginType, phone, pcode, "");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionManager.unregisterBroadcastReceiver(this.loginReceiver);
    }
    
    /**
     * Both finish callbacks return result 1 with the manager's current phone number under "phone".
     * They differ only in whether the fragment closes with animation.
     */
    @Override
    public void onFinish(boolean transition) {
        if(isViewAttached()) {
            Intent intent = new Intent();
            intent.putExtra("phone", this.loginManager.getPhoneNum());
            ((LoginForgetpwdFragment)getView()).setResult(1, intent);
            ((LoginForgetpwdFragment)getView()).finish();
        }
    }
    
    @Override
    public void onFinishWithoutAnimation(boolean transition) {
        if(isViewAttached()) {
            Intent intent = new Intent();
            intent.putExtra("phone", this.loginManager.getPhoneNum());
            ((LoginForgetpwdFragment)getView()).setResult(1, intent);
            ((LoginForgetpwdFragment)getView()).finishWithoutAnimation();
        }
    }
    
    @Override
    public void onGetPcode(String pcode) {
        if(isViewAttached())
            ((LoginForgetpwdFragment)getView()).autoFillPcode(pcode);
    }
    
    @Override
    public void onGetPcodeFail(int errorCode) {
        if (!isViewAttached()) {
            return;
        }
        // For example, the first 30023 for one number creates the list holding that number, and a
        // second 30023 for the same number adds nothing.
        if (errorCode == 30023) {
              if (this.notRegisteredPhones == null) {
                this.notRegisteredPhones = new ArrayList<>();
              }
              if (!this.notRegisteredPhones.contains(this.phone)) {
                 this.notRegisteredPhones.add(phone);
               }

            // The dialog is only shown when the host activity is an ActivityBase. For any other
            // host, a 30023 is recorded silently.
            if (((LoginForgetpwdFragment)getView()).getActivity() instanceof ActivityBase) {
               ((ActivityBase)((LoginForgetpwdFragment)getView()).getActivity()).setDialogEventListener(new IDefaultFooterListener() {
                  @Override
                  public void onEvent(int event, Object object) {
                     // Event 11 resends the code request for the stored number with diffDevice 0
                     // and false. Other events do nothing.
                     if (event == 11) {
                        ForgetPwdPresenter.this.loginManager.getPcode(ForgetPwdPresenter.this.phone, 0, false);
                 }

                  }
               }, null);
               String[] dialogTexts = new String[]{APP.getString(R.string.phone_number_not_register), APP.getString(R.string.phone_number_not_register_tip)};
               // The activity's handler builds the dialog from message 3103: arg1 selects the
               // button set and obj carries the title and tip strings.
               Message msg = new Message();
               msg.what = 3103;
               msg.arg1 = R.array.alert_btn_d;
               msg.arg2 = 0;
               msg.obj = dialogTexts;
               ((ActivityBase)((LoginForgetpwdFragment)getView()).getActivity()).getHandler().sendMessage(msg);
            }

        } else if (isViewAttached()) {
            ((LoginForgetpwdFragment)getView()).showGetPcodeFaileView();
        }
    }
    
    @Override
    public void onGetPcoding(boolean result, boolean cancelSend, String playSite) {
        if(isViewAttached())
            ((LoginForgetpwdFragment)getView()).showGetPcodeMsg(result, cancelSend, playSite);
    }
    
    @Override
    public void onLoginFailed(int result, String msg, String msg2) {
            // Only 30055 is handled: it opens a LoginFragment built from the host activity's
            // intent extras. Any Throwable is logged, not rethrown.
            if (result == 30055) {
               try {
                  LoginFragment loginFragment = LoginFragment.newInstance(((LoginForgetpwdFragment)this.getView()).getActivity().getIntent().getExtras());
                  ((LoginForgetpwdFragment)this.getView()).getCoverFragmentManager().startFragment(loginFragment);
               } catch (Throwable e) {
                  LOG.e(e);
               }

            }
    }
    
    @Override
    public void onLoginFinish(boolean transition) {
        // Closes this fragment through its cover manager.
        if (this.isViewAttached()) {
           ((LoginForgetpwdFragment)this.getView()).getCoverFragmentManager().finishFragment((BaseFragment)this.getView());
        }
    }
    
    @Override
    public void onLoginSuccess(boolean transition) {
        // Opens the set-password screen only when transition is true, passing the code session id
        // from the manager.
        if (transition && this.isViewAttached()) {
           ((LoginForgetpwdFragment)this.getView()).getCoverFragmentManager().startFragment(LoginSetpwdFragment.newInstance(this.loginManager.getPcodeSid(), true));
        }
    }
    
    @Override
    public void showProgressDialog(String msg) {
        if(isViewAttached())
            ((LoginForgetpwdFragment)getView()).showProgressDialog(msg);
    }
}
