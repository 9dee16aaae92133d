/*
 * Binds the personal center asset strip (balance, vouchers and coupons) to views found in a given
 * root view, and keeps those views updated. The constructor looks up every view, fills the three
 * amount texts with the "--" placeholder, and attaches one shared click listener to the three
 * tappable layouts. Callers then push values through setCurrencyNumber and setCouponNumber, and
 * toggle the red dots through their setters. clearAssets resets balance and vouchers to the
 * placeholder. After each amount update the three titles are brought to a common text size.
 */
package com.huawei.reader.user.impl.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IBookRechargeService;
import com.huawei.reader.user.api.IAccountService;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ClickEventReporter;
import unnamed.NumberUtils;
import unnamed.CountryManager;
import unnamed.ComponentManager;
import unnamed.TouchListeners;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ReadCountFormatter;
import unnamed.StringUtils;
import unnamed.ReadTimesHelper;

/**
 * 个人中心"我的资产"View的管理类
 */
public class UserAssetViewHolder {
    private static final String TAG = "User_UserAssetViewHolder";

    /**
     * Placeholder shown before data arrives and after clearAssets; setCurrencyNumber treats this
     * exact value as no data and shows it without parsing or formatting.
     */
    private static final String NO_DATA_STRING = "--";

    /**
     * 页面上下文
     */
    public Context context;

    /**
     * 头部资产布局
     */
    public LinearLayout headAssetLayout;

    /**
     * 查看阅币的布局
     */
    public LinearLayout seeCoinLayout;

    /**
     * 阅币金额控件
     */
    public TextView remainText;

    /**
     * 阅币数量标题
     */
    public HwTextView remainTitle;

    /**
     * 通用点击事件响应类
     */
    public PersonInfoSafeClickListener clickListener;

    /**
     * 阅读券数量
     */
    public TextView vouchersText;

    /**
     * 阅读券数量标题
     */
    public HwTextView vouchersTitle;

    public LinearLayout vouchersLayout;

    /**
     * 优惠券
     */
    public LinearLayout couponLayout;
    public TextView couponText;
    public HwTextView couponTitle;
    public View couponExpireRedDot;
    public View vouchersExpireRedDot;

    /**
     * rootView may be null, in which case context stays null and is handed to the click listener
     * as is; initViews runs before bindClickListeners because the latter uses the layouts it
     * assigns.
     */
    public UserAssetViewHolder(View rootView) {
        if (rootView != null) {
            context = rootView.getContext();
        }
        // 初始化页面控件
        initViews(rootView);
        bindClickListeners();
    }

    private void syncTitleTextSize() {
        // Does nothing unless all three titles were found.
        if (remainTitle == null || vouchersTitle == null || couponTitle == null) {
            return;
        }
        // Example: titles measured at 14, 12 and 16 px give a minimum of 12, which is passed in
        // pixels to all three, so every title ends up at the smallest of their current sizes.
        float remainSize = remainTitle.getTextSize();
        float vouchersSize = vouchersTitle.getTextSize();
        float couponSize = couponTitle.getTextSize();
        float minimum = Math.min(remainSize, Math.min(vouchersSize, couponSize));
        remainTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, minimum);
        vouchersTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, minimum);
        couponTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, minimum);
    }

    private void initViews(View rootView) {
        headAssetLayout = ViewUtils.findViewById(rootView, R.id.head_asset_layout);
        seeCoinLayout = ViewUtils.findViewById(rootView, R.id.ll_see_coin);
        vouchersLayout = ViewUtils.findViewById(rootView, R.id.ll_vouchers);
        couponLayout = ViewUtils.findViewById(rootView, R.id.ll_coupon);
        remainText = ViewUtils.findViewById(rootView, R.id.tv_remain);
        remainTitle = ViewUtils.findViewById(rootView, R.id.tv_remain_title);
        vouchersText = ViewUtils.findViewById(rootView, R.id.tv_vouchers);
        // Amount texts start at the placeholder until setCurrencyNumber or setCouponNumber
        // supplies values.
        vouchersText.setText(NO_DATA_STRING);
        remainText.setText(NO_DATA_STRING);
        vouchersTitle = ViewUtils.findViewById(rootView, R.id.tv_vouchers_title);
        vouchersExpireRedDot = ViewUtils.findViewById(rootView, R.id.view_vouchers_expire_red_dot);
        couponText = ViewUtils.findViewById(rootView, R.id.tv_coupon);
        couponText.setText(NO_DATA_STRING);
        couponTitle = ViewUtils.findViewById(rootView, R.id.tv_coupon_title);
        couponExpireRedDot = ViewUtils.findViewById(rootView, R.id.view_vouchers_expire_red_dot_coupon);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Always null when reached from the constructor, so a fresh listener is built with the
        // context taken from rootView.
        if (clickListener == null) {
            clickListener = new PersonInfoSafeClickListener(context);
        }
        // 查看阅币
        seeCoinLayout.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        // One listener instance serves all three layouts and tells them apart by view id in
        // onClick.
        seeCoinLayout.setOnClickListener(clickListener);
        vouchersLayout.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        vouchersLayout.setOnClickListener(clickListener);
        couponLayout.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        couponLayout.setOnClickListener(clickListener);
    }

    /**
     * 设置"我的资产"区域的样式
     *
     * @param rMBCount  余额
     * @param tCashCoin 阅读券数量
     * */
    public void setCurrencyNumber(String rMBCount, String tCashCoin) {
        Logger.i(TAG, "setCurrencyNumber. ");
        // A null or empty argument leaves the current text untouched; the same holds for tCashCoin
        // below.
        if (remainText != null && !StringUtils.isEmpty(rMBCount)) {
            String cashCount = NO_DATA_STRING;
            if (!StringUtils.isEqual(NO_DATA_STRING,rMBCount)) {
                // Unparsable input falls back to 0, so a value such as "abc" is shown as whatever
                // the formatter produces for 0.
                long count = NumberUtils.parseLong(rMBCount, 0);
                cashCount = ReadCountFormatter.formatReadTimes4Cover(count, ReadTimesHelper.getReadTimesList(), true);
            }
            remainText.setText(cashCount);
        }

        if (vouchersText != null && !StringUtils.isEmpty(tCashCoin)) {
            String vouchersCount = NO_DATA_STRING;
            if (!StringUtils.isEqual(NO_DATA_STRING,tCashCoin)) {
                long count = NumberUtils.parseLong(tCashCoin, 0);
                vouchersCount = ReadCountFormatter.formatReadTimes4Cover(count, ReadTimesHelper.getReadTimesList(), true);
            }
            vouchersText.setText(vouchersCount);
        }
        // Titles are re-aligned on every call, even when neither text changed.
        syncTitleTextSize();
    }

    /**
     * 清空我的资产信息
     */
    public void clearAssets() {
        // Both arguments equal the placeholder, which is non-empty, so both texts are set to "--"
        // without parsing.
        setCurrencyNumber(NO_DATA_STRING, NO_DATA_STRING);
    }

    public ViewGroup getContentViewGroup() {
        return headAssetLayout;
    }

    /**
     * 设置资产中的优惠券信息
     *
     * @param couponNum 优惠券数量
     */
    public void setCouponNumber(String couponNum, boolean couponExpireTip){
        Logger.i(TAG, "setCouponNumber. ");
        if (couponText != null && !StringUtils.isEmpty(couponNum)) {
            // Unlike the balance and voucher counts, the coupon count is shown exactly as given,
            // with no parsing or formatting.
            couponText.setText(couponNum);
        }

        // 优惠券即将过期小红点
        ViewUtils.setVisibility(couponExpireRedDot, couponExpireTip);
        syncTitleTextSize();
    }

    /**
     * 设置海外版 阅读券 过期红点
     *
     * @param showExpireTip 是否显示红点
     */
    public void setOverseaVouchersExpireRedDot(boolean showExpireTip) {
        // 阅读券即将过期小红点
        ViewUtils.setVisibility(vouchersExpireRedDot, showExpireTip);
    }

    /**
     * 资产区域的点击事件响应类
     */
    public static class PersonInfoSafeClickListener implements View.OnClickListener {
        public Context context;

        public PersonInfoSafeClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Each branch also requires the current country to be in service; outside it, every
            // click falls through to the warning at the end.
            if (view.getId() == R.id.ll_see_coin && CountryManager.getInstance().isInServiceCountry()) {
                // 查看阅币
                ClickEventReporter.report("0", "11", "My");

                // If the recharge service isn't registered, the click does nothing beyond the
                // report above.
                IBookRechargeService iBookRechargeService = ComponentManager.getService(IBookRechargeService.class);

                if (iBookRechargeService == null) {
                    return;
                }

                iBookRechargeService.launchBookRechargeActivity(context);
            } else if (view.getId() == R.id.ll_vouchers && CountryManager.getInstance().isInServiceCountry()) {
                // 阅读券
                ClickEventReporter.report("0", "17", "My");

                IAccountService iAccountService = ComponentManager.getService(IAccountService.class);
                if (iAccountService == null) {
                    Logger.w(TAG, "iAccountService is null");
                    return;
                }
                iAccountService.launchUserVoucherActivity(context);
            } else if (view.getId() == R.id.ll_coupon && CountryManager.getInstance().isInServiceCountry()) {
                // 优惠券
                IAccountService iCombinationService = ComponentManager.getService(IAccountService.class);
                if (iCombinationService == null) {
                    Logger.w(TAG, "iAccountService is null");
                    return;
                }
                // The coupon branch opens the card coupon page without reporting a click event,
                // unlike the other two branches.
                iCombinationService.launchUserCardCouponActivity(context, 1);
            } else {
                Logger.w(TAG, " current click is invalid");
            }
        }
    }
}
