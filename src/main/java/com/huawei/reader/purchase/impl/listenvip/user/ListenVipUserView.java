/*
 * Shows the listener's avatar, nickname and membership status, switching between logged-out
 * defaults and the signed-in account's data. Both public setters write into one shared userBean
 * and then rerun fillUserData. That method reads the current login state from LoginManager,
 * derives the status text, and hands the bean to setUserInfo to draw. For a signed-in user,
 * monthly renewal takes precedence; the end time is checked for expiry only without it.
 */
package com.huawei.reader.purchase.impl.listenvip.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.ListenVipUserBean;
import com.huawei.reader.utils.img.VSImageView;

import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 听书会员用户信息展示
 */
public class ListenVipUserView extends LinearLayout {
    private static final String TAG = "Purchase_ListenVipUserView";

    /**
     * There is one bean per view, updated in place by each setter. Values from an earlier call,
     * such as the end time, persist into later renders.
     */
    public final ListenVipUserBean userBean = new ListenVipUserBean();

    public ConstraintLayout userLayout;

    public VSImageView headerImageView;

    public TextView nickNameView;

    public ImageView vipLogoView;

    public TextView vipInfoView;

    public ListenVipUserView(Context context) {
        super(context);
        initView();
    }

    public ListenVipUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 填充用户信息
     */
    private void fillUserData(ListenVipUserBean bean) {
        Logger.i(TAG, "sendDataToView ");

        if (bean == null) {
            Logger.w(TAG, "sendDataToView: bean is null");
            return;
        }

        // Login state is read again on every fill, so a setter called after sign-in or sign-out
        // picks up the change.
        IAccountInfo accountInfo = LoginManager.getInstance().getAccountInfo();
        boolean isLogin = accountInfo.getLoginStatus() == LoginStatus.LOGIN_SUCCEED;
        bean.setLogin(isLogin);

        // When logged out, the nickname, avatar URL and status text in the bean are left as they
        // were, because setUserInfo shows defaults instead of reading them.
        if (bean.isLogin()) {
            bean.setNickName(accountInfo.getNickName());
            bean.setHeaderUrl(accountInfo.getPhotoUrl());
            String vipInfo;
            // Monthly renewal shows a fixed label and skips the expiry check, so isVip keeps
            // whatever value it last had.
            if (bean.isMonthlyRenewal()) {
                vipInfo =
                    ResUtils.getString(
                        getContext(),
                        R.string
                            .overseas_purchase_listen_vip_already_purchase_continuous_monthly_package);
            } else {
                String endTime = bean.getEndTime();
                // An unexpired end time sets isVip and shows the formatted end date; otherwise the
                // not-enabled label is shown.
                boolean isVip = TimeUtils5.isNotExpire(endTime);
                bean.setVip(isVip);
                vipInfo =
                    isVip
                        ? ResUtils.getString(
                            getContext(),
                            R.string.overseas_purchase_listen_vip_valid_date,
                            TimeUtils5.formatUtcTimeWithYMD(endTime))
                        : ResUtils.getString(
                            getContext(), R.string.overseas_reader_common_sound_vip_info_not_enable);
            }

            bean.setVipInfo(vipInfo);
        }

        setUserInfo(bean);
    }

    private void initView() {
        // The layout is inflated without attaching and then added as a single child, so its root
        // sits inside this LinearLayout.
        View inflateView =
            LayoutInflater.from(getContext()).inflate(R.layout.purchase_listen_vip_user_view, this, false);
        addView(inflateView);

        bindViews();
    }

    private void bindViews() {
        userLayout = findViewById(R.id.user_layout);
        headerImageView = findViewById(R.id.iv_header);
        nickNameView = findViewById(R.id.tv_nick_name);
        vipLogoView = findViewById(R.id.iv_vip_logo);
        vipInfoView = findViewById(R.id.tv_vip_info);
    }


    /**
     * 设置背景色和字体色
     */
    private void setTextColorAndBg(boolean isVip) {
        Logger.i(TAG, "setTextColorAndBg: isVip: " + isVip);
        // Colors and background follow the selected state of userLayout rather than being set in
        // code here.
        userLayout.setSelected(isVip);
    }

    /**
     * 设置用户信息
     *
     * @param userBean 听书会员用户信息类
     */
    private void setUserInfo(ListenVipUserBean userBean) {
        // The logo is visible whenever the user is logged in, whether or not they are a member.
        // The row is selected only for a logged-in member or monthly subscriber.
        ViewUtils.setVisibility(vipLogoView, userBean.isLogin());
        setTextColorAndBg(userBean.isLogin() && (userBean.isVip() || userBean.isMonthlyRenewal()));

        if (!userBean.isLogin()) {
            Logger.i(TAG, "setUserInfo: user not login");
            headerImageView.setImageResource(R.drawable.purchase_listen_vip_user_header_icon_default);
            nickNameView.setText(R.string.overseas_purchase_listen_vip_no_login);
            vipInfoView.setText(R.string.overseas_reader_common_sound_vip_info_not_enable);
            return;
        }

        String headerUrl = userBean.getHeaderUrl();
        String nickName = userBean.getNickName();
        String vipInfo = userBean.getVipInfo();

        // A missing avatar URL, nickname or status text falls back to the default icon, an empty
        // name and the not-enabled label respectively.
        if (StringUtils.isNotEmpty(headerUrl)) {
            ReaderImageLoader.loadImage(getContext(), headerImageView, headerUrl);
        } else {
            Logger.w(TAG, "setUserInfo: headerUrl is null");
            headerImageView.setImageResource(R.drawable.purchase_listen_vip_user_header_icon_default);
        }

        if (StringUtils.isNotEmpty(nickName)) {
            nickNameView.setText(nickName);
        } else {
            Logger.w(TAG, "setUserInfo: nickName is null");
            nickNameView.setText("");
        }

        if (StringUtils.isNotEmpty(vipInfo)) {
            vipInfoView.setText(vipInfo);
        } else {
            Logger.w(TAG, "setUserInfo: vipInfo is null");
            vipInfoView.setText(R.string.overseas_reader_common_sound_vip_info_not_enable);
        }
    }

    /**
     * 设置会员过期时间
     *
     * @param endTime 过期时间
     */
    public void setEndTime(String endTime) {
        Logger.i(TAG, "setEndTime ");
        // Each setter triggers a full refill and redraw, so setting both values redraws twice.
        userBean.setEndTime(endTime);
        fillUserData(userBean);
    }

    /**
     * 设置是否连续包月
     *
     * @param monthlyRenewal 是否连续包月
     */
    public void setMonthlyRenewal(boolean monthlyRenewal) {
        Logger.i(TAG, "setMonthlyRenewal ");
        userBean.setMonthlyRenewal(monthlyRenewal);
        fillUserData(userBean);
    }
}
