/*
 * Shows up to two agreement links, a user agreement and an auto-renewal agreement, each of which
 * opens a terms web page through ITermsService when tapped. sendDataToView is the entry point: it
 * stores each agreement's URL and version in fields that the click handlers read later. It hides
 * links with no URL, and hides the whole view when both are missing. Each agreement's last-seen
 * version lives in shared preferences under its own key. A newer incoming version turns on a red
 * dot, and tapping the link saves that version and clears the dot.
 */
package com.huawei.reader.purchase.impl.listenvip.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;

import unnamed.ComponentManager;
import unnamed.FloatUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PurchaseRedDotUtil;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SpUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 听书会员协议展示
 */
public class ListenVipAgreementView extends LinearLayout {
    private static final String TAG = "Purchase_ListenVipAgreementView";

    public TextView autoRenewAgreementView;

    public TextView userAgreementView;

    public View dividerLine;

    public String renewUrl;

    public String renewVer;

    public String agreeUrl;

    public String agreeVer;

    /**
     * Only the XML-inflation constructor exists, so this view is built from a layout file.
     */
    public ListenVipAgreementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * 设置TextView的红点状态
     *
     * @param isShowRedDot 是否显示红点
     * @param textView TextView
     */
    private void setRedDotStatus(boolean isShowRedDot, TextView textView) {
        if (textView == null) {
            Logger.w(TAG, "setRedDotStatusForTextView:  textView is null");
            return;
        }
        Logger.i(
            TAG,
            "setRedDotStatusForTextView:  "
                + textView.getTag()
                + "  isShowRedDot = "
                + isShowRedDot);
        // The label's current text is passed along with the view so the red-dot state is applied
        // to that label.
        PurchaseRedDotUtil.setRedDotStatusForTextView(
            isShowRedDot, getContext(), textView, textView.getText().toString());
    }

    private float stringToFloat(String str) {
        // An empty or null version reads as 0, so any positive incoming version beats a blank one.
        // 0.0f is given to FloatUtils as the default value.
        if (StringUtils.isEmpty(str)) {
            Logger.w(TAG, "stringToFloat: str is null");
            return 0;
        }
        return FloatUtils.parseFloat(str, 0.0f);
    }

    private void initLayout() {
        // Inflating with attachToRoot true lets bindViews find the children directly on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.purchase_listen_vip_agreement_view, this, true);

        bindViews();
    }

    private void bindViews() {
        autoRenewAgreementView = findViewById(R.id.tv_auto_renew_agreement);
        userAgreementView = findViewById(R.id.tv_reader_vip_agreement);
        dividerLine = findViewById(R.id.divider_line);

        ViewUtils.setSafeClickListener(
            autoRenewAgreementView,
            new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Saving renewVer before clearing the dot means the next sendDataToView with
                    // the same version finds nothing newer and keeps the dot off.
                    SpUtils.put(
                        "purchase_sp_name",
                        "listen_auto_renew_vip_agreement_version",
                        renewVer);
                    setRedDotStatus(false, autoRenewAgreementView);
                    // The second argument is the agreement type code passed to the terms service;
                    // the user agreement uses a different code below.
                    openAgreement(renewUrl, 202165);
                }
            });

        ViewUtils.setSafeClickListener(
            userAgreementView,
            new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    SpUtils.put(
                        "purchase_sp_name",
                        "listen_user_vip_agreement_version",
                        agreeVer);
                    setRedDotStatus(false, userAgreementView);
                    openAgreement(agreeUrl, 202164);
                }
            });

        // This is posted so the width is read after a layout pass; before that, getWidth() returns
        // 0.
        userAgreementView.post(this::adjustMaxWidth);
    }

    private void openAgreement(String url, int type) {
        // An empty URL or a missing terms service means the tap only writes a log line.
        if (StringUtils.isEmpty(url)) {
            Logger.w(TAG, "openAgreement: url is empty");
            return;
        }
        ITermsService iTermsService = ComponentManager.getService(ITermsService.class);
        if (iTermsService != null) {
            Logger.i(TAG, "openAgreement: iTermsService is not null");
            iTermsService.launchTermsWebActivity(getContext(), type, url);
        } else {
            Logger.w(TAG, "openAgreement: iTermsService is empty");
        }
    }

    /**
     * Example: a view width of 720 px and a margin converting to 24 px cap the user-agreement text
     * at 720 / 2 - 24 = 336 px.
     */
    private void adjustMaxWidth() {
        // 用户协议最大宽度为视图宽度一半减去边距
        userAgreementView.setMaxWidth(
            getWidth() / 2
                - ResUtils.dp2Px(
                getContext(), ResUtils.getDimension(getContext(), R.dimen.reader_margin_s)));
    }

    /**
     * 设置数据到视图上
     *
     * @param userAgreeUrl 用户协议地址
     * @param renewAgreeUrl 自动续费协议地址
     */
    public void sendDataToView(
        String userAgreeUrl, String userAgreeVer, String renewAgreeUrl, String renewAgreeVer) {
        Logger.i(TAG, "sendDataToView ");

        // When both URLs are empty, the view is hidden and the stored URL and version fields keep
        // their earlier values.
        if (StringUtils.isEmpty(userAgreeUrl) && StringUtils.isEmpty(renewAgreeUrl)) {
            Logger.w(TAG, "userAgreeUrl and renewAgreeUrl are all null");
            ViewUtils.setVisibility(this, GONE);
            return;
        }

        boolean isShowRedDot;

        ViewUtils.setVisibility(this, VISIBLE);
        // The click handlers read these fields rather than arguments, so they must be set here
        // before any tap.
        agreeUrl = userAgreeUrl;
        agreeVer = userAgreeVer;
        renewUrl = renewAgreeUrl;
        renewVer = renewAgreeVer;

        if (StringUtils.isEmpty(userAgreeUrl)) {
            Logger.w(TAG, "userAgreeUrl is null");
            ViewUtils.setVisibility(userAgreementView, GONE);
        } else {
            ViewUtils.setVisibility(userAgreementView, VISIBLE);
            String userAgreeVersion =
                SpUtils.getString(
                    "purchase_sp_name",
                    "listen_user_vip_agreement_version");
            // On first sighting the incoming version is stored as seen and no dot is shown. Later
            // calls compare the versions as numbers: a stored "1.2" and an incoming "1.3" give 1.3
            // > 1.2 and show the dot, while an equal or lower version hides it.
            if (StringUtils.isEmpty(userAgreeVersion)) {
                SpUtils.put(
                    "purchase_sp_name",
                    "listen_user_vip_agreement_version",
                    userAgreeVer);
            } else {
                isShowRedDot =
                    stringToFloat(userAgreeVer) > stringToFloat(userAgreeVersion);
                setRedDotStatus(isShowRedDot, userAgreementView);
            }
        }

        if (StringUtils.isEmpty(renewAgreeUrl)) {
            Logger.w(TAG, "renewAgreeUrl is null");
            ViewUtils.setVisibility(autoRenewAgreementView, GONE);
        } else {
            ViewUtils.setVisibility(autoRenewAgreementView, VISIBLE);
            String renewAgreeVersion =
                SpUtils.getString(
                    "purchase_sp_name",
                    "listen_auto_renew_vip_agreement_version");
            // The same store-first-then-compare rule applies under the auto-renewal key.
            if (StringUtils.isEmpty(renewAgreeVersion)) {
                SpUtils.put(
                    "purchase_sp_name",
                    "listen_auto_renew_vip_agreement_version",
                    renewAgreeVer);
            } else {
                isShowRedDot =
                    stringToFloat(renewAgreeVer) > stringToFloat(renewAgreeVersion);
                setRedDotStatus(isShowRedDot, autoRenewAgreementView);
            }
        }

        // The divider separates the two links, so it shows only when both URLs are present.
        if (StringUtils.isNotEmpty(userAgreeUrl) && StringUtils.isNotEmpty(renewAgreeUrl)) {
            ViewUtils.setVisibility(dividerLine, VISIBLE);
        } else {
            ViewUtils.setVisibility(dividerLine, GONE);
        }
    }

    /**
     * 设置权益展示相关信息
     *
     * @param rightDisplayInfo 权益展示相关信息
     */
    public void setRightDisplayInfo(RightDisplayInfo rightDisplayInfo) {
        Logger.i(TAG, "setRightDisplayInfo");
        // A null info hides the whole view. Otherwise its four values pass straight to
        // sendDataToView in user-then-renewal order.
        if (rightDisplayInfo == null) {
            Logger.w(TAG, "setRightDisplayInfo: rightDisplayInfo is null");
            ViewUtils.setVisibility(this, GONE);
            return;
        }
        sendDataToView(
            rightDisplayInfo.getAgreeUrl(),
            rightDisplayInfo.getAgreeVer(),
            rightDisplayInfo.getRenewUrl(),
            rightDisplayInfo.getRenewVer());
    }
}
