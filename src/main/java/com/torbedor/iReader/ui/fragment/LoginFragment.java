/*
 * Runs the account screens for signing in, binding or verifying a phone and changing a password,
 * with every user action forwarded to a presenter made in onAttach. onCreateView inflates only a
 * shell; one of the show methods then fills its shared ViewStub with the layout for the current
 * case. The sign-in and change-password layouts put two views into a pager whose page is switched
 * by a label and tracked by PageChangeListener. The phone layouts take their code view straight
 * from the inflated layout instead. Each show method assigns the view fields, so several later
 * callbacks check those fields for null before use.
 */
package com.torbedor.iReader.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Login.ui.LoginViewChangePwdByPwd;
import com.torbedor.iReader.account.Login.ui.LoginViewPassword;
import com.torbedor.iReader.account.Login.ui.LoginViewPcode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

import unnamed.ForgetClickListener;
import unnamed.LoginListener;
import unnamed.LoginPresenter;
import unnamed.LoginType;
import unnamed.PasswordChangeListener2;
import unnamed.PcodeListener;
import unnamed.PhoneNumberHelper;
import unnamed.ShareClickListener;

public class LoginFragment extends BaseFragment<LoginPresenter> {
    public LoginViewPassword passwordView;
    public LoginViewPcode pcodeView;
    public LoginViewChangePwdByPwd changePwdView;
    public ZYViewPager contentPager;
    public TextView switchLoginTypeView;
    public TextView newDeviceTip;//新设备校验
    public TextView newDeviceVerifyTip;//已有手机动态验证码
    public View rootView;

    public ImageView weixinView;
    public ImageView qqView;
    public ImageView sinaView;

    /**
     * The caller's bundle is copied into a new one, so later edits to it do not reach the
     * arguments; a null bundle leaves the arguments unset.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        if (bundle != null) {
            Bundle params = new Bundle();
            params.putAll(bundle);
            fragment.setArguments(params);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter is set here, before onCreateView, so mPresenter exists before any listener
        // below can fire.
        LoginPresenter presenter = new LoginPresenter(this);
        setPresenter(presenter);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; the root is kept because every show method later looks up the
        // stub and its children through it.
        rootView = inflater.inflate(R.layout.account_main, null);
        return rootView;
    }

    @Override
    public void onNavigationClick(View v) {
        mPresenter.onClickBack();
    }

    @Override
    public boolean onBackPress() {
        return mPresenter.onBackPress();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // passwordView is only created by showLoginView, so on other screens the result is
        // ignored; a missing intent is also ignored.
        if (data != null && passwordView != null) {
            try {
                String phone = data.getStringExtra("phone");
                passwordView.setPhoneNum(phone);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index is saved only once a pager layout exists, and onViewStateRestored jumps
        // back to it without animation; a missing key reads as 0.
        if (contentPager != null) {
            outState.putInt("index", contentPager.getCurrentItem());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && contentPager != null) {
            contentPager.setCurrentItem(savedInstanceState.getInt("index"), false);
        }
    }

    /**
     * Shared by the code view and the password view, and in change-password mode by the code view
     * too; the fourth argument is always an empty string here.
     */
    public LoginListener loginListener = new LoginListener() {

        @Override
        public void onLogin(LoginType type, String name, String password) {
            mPresenter.onClickSubimt(type, name, password, "");
        }
    };

    /**
     * 忘记密码的回调
     */
    public ForgetClickListener forgetPasswordListener = new ForgetClickListener() {

        @Override
        public void onClickForget() {
            mPresenter.onClickForget();

        }
    };

    /**
     * 获取pCode的回调
     */
    public PcodeListener pcodeListener = new PcodeListener() {

        @Override
        public void onGetPcode(String phoneNum, int errorCount) {
            // The third argument is always false from this listener.
            mPresenter.onClickGetPcode(phoneNum, errorCount, false);

        }
    };

    /**
     * Matches the clicked view by identity against the three icons found in showLoginView; any
     * other view does nothing.
     */
    public View.OnClickListener threePlatformClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == weixinView) {
                mPresenter.onClickPlatform(ShareClickListener.ShareChannel.weixin);
            } else if (v == qqView) {
                mPresenter.onClickPlatform(ShareClickListener.ShareChannel.qq);
            } else if (v == sinaView) {
                mPresenter.onClickPlatform(ShareClickListener.ShareChannel.sina);
            }
        }
    };


    public PasswordChangeListener2 changePwdListener = new PasswordChangeListener2() {

        @Override
        public void onChangePWD(String oldPwd, String newPwd) {

            mPresenter.onClickChangePWD(oldPwd, newPwd);
        }

    };


    /**
     * 切换验证码、账号密码登录页面的监听器
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public boolean mIsLogin;//是否是账号密码登录 true:是账号密码登录 false修改密码步骤

        /**
         * true gives the sign-in labels and title, false the change-password labels.
         */
        public PageChangeListener(boolean bool) {
            this.mIsLogin = bool;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // In sign-in mode page 0 is the code view and page 1 the password view, as added in
            // showLoginView. On page 0 the label names the password page and the title names the
            // code page. On page 1 the two texts swap.
            if (mIsLogin) {
                if (isViewAvailable(switchLoginTypeView)) {
                    switchLoginTypeView.setText(position == 0 ? "账号密码登录" : getResources().getString(R.string.login_with_pcode));
                }
                mToolbar.setTitle(position == 0 ? getResources().getString(R.string.login_with_pcode) : "账号密码登录");
                if (position == 0 && isViewAvailable(pcodeView)) {
                    // Focus is put back on the code view whenever the pager returns to it.
                    pcodeView.resetFoucs();
                }
            } else {
                // In change-password mode only the label changes; page 0 shows the same text that
                // showChangePwdView sets at first.
                if (isViewAvailable(switchLoginTypeView)) {
                    switchLoginTypeView.setText(position == 0 ? "通过验证原密码修改" : "手机号找回密码");
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int status) {

        }
    }

    /**
     * 多种验证方式适配器
     */
    public class LoginPagerAdapter extends PagerAdapter {
        /**
         * The caller's list is kept, not copied, and its order sets the page positions.
         */
        public ArrayList<View> views;

        public LoginPagerAdapter(ArrayList<View> view) {
            this.views = view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its own view, which is what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

    }

    /**
     * Fills in the code, updates the get-code state and submits at once, so a delivered code signs
     * in without a tap; it does nothing before a code view exists.
     */
    public void autoFillPcode(String code) {
        if (isViewAvailable(pcodeView)) {
            pcodeView.setSMSCode(code);
            pcodeView.setGetCode(false, true, "");
            pcodeView.submitLogin();
        }
    }

    /**
     * 显示登陆界面
     */
    public void showLoginView() {
        // Only one show method can inflate the stub per root view, since an inflated ViewStub
        // leaves the hierarchy and a second lookup finds nothing.
        mToolbar.setTitle(R.string.login_with_pcode);
        ViewStub stub = rootView.findViewById(R.id.account_stub);
        stub.setLayoutResource(R.layout.account_main_login);
        stub.inflate();
        stub.requestFocus();

        // Both views are created in code, and the code view is added first so it is page 0.
        pcodeView = new LoginViewPcode(getActivity());
        passwordView = new LoginViewPassword(getActivity());
        contentPager = rootView.findViewById(R.id.login_content);
        contentPager.setCanScroll(false);
        ArrayList<View> loginViews = new ArrayList<>();
        loginViews.add(pcodeView);
        loginViews.add(passwordView);
        contentPager.setAdapter(new LoginPagerAdapter(loginViews));
        weixinView = rootView.findViewById(R.id.account_block_threeplatform_weixin);
        sinaView = rootView.findViewById(R.id.account_block_threeplatform_sina_weibo);
        qqView = rootView.findViewById(R.id.account_block_threeplatform_tencent_qq);
        weixinView.setOnClickListener(threePlatformClickListener);
        sinaView.setOnClickListener(threePlatformClickListener);
        qqView.setOnClickListener(threePlatformClickListener);
        switchLoginTypeView = rootView.findViewById(R.id.account_main_switchlogintype);
        pcodeView.setLoginListener(loginListener);
        pcodeView.setPcodeListener(pcodeListener);
        passwordView.setLoginListener(loginListener);
        passwordView.setForgetPasswordListener(forgetPasswordListener);
        switchLoginTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the two pages, 0 to 1 or 1 to 0, with a smooth scroll;
                // onPageSelected then updates the label and title.
                int curitem = contentPager.getCurrentItem() == 0 ? 1 : 0;
                contentPager.setCurrentItem(curitem, true);
            }
        });
        contentPager.setOnPageChangeListener(new PageChangeListener(true));
        // Matches page 0, the label shown on the code page.
        switchLoginTypeView.setText("账号密码登录");
        final TextView useAgreementView = rootView.findViewById(R.id.useAgreement);
        // setFlags replaces every paint flag with underline only, which is why anti-aliasing is
        // turned back on on the next line.
        useAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        useAgreementView.getPaint().setAntiAlias(true);
        final TextView privacyPolicyView = rootView.findViewById(R.id.privacyPolicy);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setAntiAlias(true);
        useAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickUseAgreement();
            }
        });
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickPrivacyPolicy();
            }
        });
    }

    /**
     * 展示通过手机号、短信登录界面
     */
    public void showBindPhoneView() {
        // Unlike the sign-in screen, there is no pager: the code view comes from the inflated
        // layout, so contentPager and passwordView are not set here.
        mToolbar.setTitle(getResources().getString(R.string.account_phone_bind));
        ViewStub stub = rootView.findViewById(R.id.account_stub);
        stub.setLayoutResource(R.layout.account_main_bindphone);
        stub.inflate();
        pcodeView = rootView.findViewById(R.id.login_pcode);
        pcodeView.setLoginListener(loginListener);
        pcodeView.setPcodeListener(pcodeListener);
        pcodeView.setSubmitName(getResources().getString(R.string.btn_ok));
        newDeviceTip = rootView.findViewById(R.id.login_new_divice_tip);
        newDeviceVerifyTip = rootView.findViewById(R.id.login_new_divice_verify_tip);
        // The three tip views are stored for the new-device methods, which change their visibility
        // and text.
        phoneLostTip = rootView.findViewById(R.id.login_phone_lost);
    }

    public TextView phoneLostTip;

    /**
     * 展示新设备验证手机号码界面
     */
    public void showNewDeviceVerifyView(String phoneNumber) {
        // Reuses the bind layout, then replaces the title; a null or empty number becomes an empty
        // field, and the field is locked.
        showBindPhoneView();
        mToolbar.setTitle(getResources().getString(R.string.account_phone_identify));
        pcodeView.setPhoneNum(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
        pcodeView.setNameEditable(false);
        // Read by enableGesture; only this method and showNewDeviceBindPhone set it to true.
        gestureEnabled = true;
        newDeviceTip.setVisibility(View.INVISIBLE);
        newDeviceVerifyTip.setVisibility(View.VISIBLE);
        newDeviceVerifyTip.setText(getResources().getString(R.string.account_safe_identify_tip));
        phoneLostTip.setVisibility(View.VISIBLE);
        phoneLostTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpUnBindPhonePage();
            }
        });
        // Records a page-shown event for this screen.
        EventMapData mapData = new EventMapData();
        mapData.page_type = "account_code";
        mapData.page_name = "验证码校验账号";
        mapData.cli_res_type = "show";
        Util.showEvent(mapData);
    }

    /**
     * 展示绑定新手机号码界面
     */
    public void showNewDeviceBindPhone() {
        // Keeps the bind title from showBindPhoneView and differs from the verify screen in its
        // tip text and in showing no lost-phone link.
        showBindPhoneView();
        newDeviceTip.setVisibility(View.INVISIBLE);
        newDeviceVerifyTip.setVisibility(View.VISIBLE);
        newDeviceVerifyTip.setText(getResources().getString(R.string.account_safe_bind_tip));
        gestureEnabled = true;

        // Records a page-shown event with this screen's own page type and name.
        EventMapData mapData = new EventMapData();
        mapData.page_type = "account_phone";
        mapData.page_name = "手机号校验账号";
        mapData.cli_res_type = "show";
        Util.showEvent(mapData);
    }

    /**
     * 展示获取验证码提示文本
     */
    public void showGetPcodeMsg(boolean is109, boolean isCanGetCode, String phoneNum) {
        if (isViewAvailable(pcodeView)) {
            pcodeView.setGetCode(is109, isCanGetCode, phoneNum);
        }
    }

    /**
     * 展示获取验证码失败提示
     */
    public void showGetPcodeFaileView() {
        if (isViewAvailable(pcodeView)) {
            pcodeView.setCodeFailVisible(View.VISIBLE);
        }
    }

    /**
     * 展示修改密码页面
     */
    public void showChangePwdView(String phoneNum) {
        mToolbar.setTitle("修改密码");
        ViewStub stub = rootView.findViewById(R.id.account_stub);
        stub.setLayoutResource(R.layout.account_main_changepwd);
        stub.inflate();
        stub.requestFocus();

        // Mirrors showLoginView, but page 1 is the change-password view and no third-party icons
        // or agreement links are wired.
        pcodeView = new LoginViewPcode(getActivity());
        changePwdView = new LoginViewChangePwdByPwd(getActivity());
        contentPager = rootView.findViewById(R.id.login_content);
        contentPager.setCanScroll(false);
        ArrayList<View> loginViews = new ArrayList<>();
        loginViews.add(pcodeView);
        loginViews.add(changePwdView);
        contentPager.setAdapter(new LoginPagerAdapter(loginViews));
        switchLoginTypeView = rootView.findViewById(R.id.account_main_switchlogintype);

        // The code view's phone number is fixed to the given number and cannot be edited.
        pcodeView.setPhoneNum(phoneNum);
        pcodeView.disableNameEdit();
        pcodeView.setLoginListener(loginListener);
        pcodeView.setPcodeListener(pcodeListener);

        changePwdView.setListener(changePwdListener);
        switchLoginTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int curitem = contentPager.getCurrentItem() == 0 ? 1 : 0;
                contentPager.setCurrentItem(curitem, true);
            }
        });

        // false gives the change-password labels, and the title stays as set above.
        contentPager.setOnPageChangeListener(new PageChangeListener(false));
        switchLoginTypeView.setText("通过验证原密码修改");
    }

    /**
     * 自动设置为用户设备手机号
     */
    public void setDevicePhoneNumber() {
        String phoneNum = PhoneNumberHelper.getPhoneNumber(getActivity());
        // The field is only overwritten when the helper returns a non-empty number and a code view
        // exists.
        if (!TextUtils.isEmpty(phoneNum) && isViewAvailable(pcodeView)) {
            pcodeView.setPhoneNum(phoneNum);
        }
    }

    public void setFragmentInvisible() {
        if (rootView != null) {
            // INVISIBLE hides the screen while keeping its layout space.
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isViewAvailable(View view) {
        return view != null ? true : false;
    }

    /**
     * Starts false, so gestures stay off except on the two new-device screens.
     */
    public boolean gestureEnabled = false;

    @Override
    public boolean enableGesture() {
        return gestureEnabled;
    }

    @Override
    public void onThemeChanged(boolean useDark) {
        super.onThemeChanged(useDark);
        if (mToolbar != null) {
            mToolbar.onThemeChanged(useDark);
        }

        // Only the toolbar and the code view are re-themed here.
        if (pcodeView != null) {
            pcodeView.onThemeChanged(useDark);
        }

    }
}
