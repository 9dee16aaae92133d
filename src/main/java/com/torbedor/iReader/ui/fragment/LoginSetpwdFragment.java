/*
 * Shows a set-password form: newInstance stores the code session id and a forgot-password flag as
 * arguments, and onAttach creates the presenter that uses them. onCreateView inflates the form and
 * hooks its submit listener, which passes the typed password to the presenter; back navigation
 * also goes to the presenter.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Login.ui.LoginViewSetPwd;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.LoginSetpwdPresenter;

public class LoginSetpwdFragment extends BaseFragment<LoginSetpwdPresenter> {

    /**
     * Arguments are always set, so the presenter finds both keys even when pcodeSid is null.
     */
    public static LoginSetpwdFragment newInstance(String pcodeSid, boolean isForgetPwd) {
        LoginSetpwdFragment fragment = new LoginSetpwdFragment();
        Bundle args = new Bundle();
        args.putString("pcodeSid", pcodeSid);
        args.putBoolean("isForgetPwd", isForgetPwd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LoginSetpwdPresenter presenter = new LoginSetpwdPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle("设置密码");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.account_main_setpwd, null);
        LoginViewSetPwd setpwdView = view.findViewById(R.id.setpwd);
        // The submit listener is attached during inflation, so submitting works as soon as the
        // form appears.
        setpwdView.setOnClickSubmitPwdListener(submitPwdListener);
        return view;
    }

    @Override
    public void onNavigationClick(View v) {
        mPresenter.onClickBack();
    }

    public LoginViewSetPwd.SubmitPwdListener submitPwdListener = new LoginViewSetPwd.SubmitPwdListener() {

        @Override
        public void onClickSubmitPwd(String pwd) {
            mPresenter.onClickChangePwd(pwd);

        }
    };

    @Override
    public int onCreateAnimation(boolean enter) {
        // The enter case returns a style resource and the exit case an animation resource.
        if (enter)
            return R.style.pushBottomInAnimation;
        else
            return R.anim.options_panel_exit;
    }

    @Override
    public boolean enableGesture() {
        // Gestures stay off on this screen in every case.
        return false;
    }

}
