/*
 * Forget-password screen built on LoginViewPcode. Its submit action sends the user name and
 * entered value to the presenter as LoginType.Forget, and code requests go to onClickGetPcode with
 * true. The presenter is created in onAttach, so the listeners only work once the fragment is
 * attached. Back navigation is delegated to the presenter, and the swipe gesture is turned off.
 */
package com.torbedor.iReader.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Login.ui.LoginViewPcode;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.ForgetPwdPresenter;
import unnamed.LoginListener;
import unnamed.LoginType;
import unnamed.PcodeListener;

/**
 * 忘记密码
 */
public class LoginForgetpwdFragment extends BaseFragment<ForgetPwdPresenter> {
    public View rootView;
    public LoginViewPcode loginView;
    @Override
    public void assembleToolbar() {
        mToolbar.setTitle("忘记密码");
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach rather than in the constructor, so mPresenter is null before the
        // fragment is attached.
        setPresenter(new ForgetPwdPresenter(this));
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.account_forgetpwd, null);
        loginView = (LoginViewPcode) rootView.findViewById(R.id.login_view);
        loginView.setLoginListener(loginListener);
        loginView.setPcodeListener(pcodeListener);
        loginView.setSubmitName("提交");
        return rootView;
    }
    
    public LoginListener loginListener = new LoginListener() {

        @Override
        public void onLogin(LoginType loginType, String userName, String pwd) {
            // The login type supplied by the view is ignored; submission always uses Forget.
            mPresenter.onClickSubimt(LoginType.Forget, userName, pwd);
        }
    };
    
    public PcodeListener pcodeListener = new PcodeListener() {
        
        @Override
        public void onGetPcode(String userName, int type) {
            mPresenter.onClickGetPcode(userName, type, true);
        }
    };

    /**
     * Fills in the received SMS code, resets the code button state and submits at once. Requires
     * onCreateView to have set loginView.
     */
    public void autoFillPcode(String pcode) {
        loginView.setSMSCode(pcode);
        loginView.setGetCode(false, true, "");
        loginView.submitLogin();
    }
    
    public void showGetPcodeFaileView() {
        loginView.setCodeFailVisible(View.VISIBLE);
    }
    
    public void showGetPcodeMsg(boolean flag,boolean has,String msg) {
        loginView.setGetCode(flag,has,msg);
    }

    @Override
    public int onCreateAnimation(boolean enter) {
        // Entering returns a style resource, while exiting returns an animation resource.
        if (enter)
            return R.style.pushBottomInAnimation;
        else
            return R.anim.options_panel_exit;
    }
    
    @Override
    public void onNavigationClick(View v) {
        mPresenter.onClickBack();
    }
    
    @Override
    public boolean enableGesture() {
        return false;
    }
}
