/*
 * A card for an active subscription. It shows the product name, the expiry date, the next
 * deduction date, the renewal price, and a cancel-renewal link that can be swapped for a canceling
 * label. setSubscribeInfo fills the texts from an InAppPurchaseData. It formats the expiry
 * timestamp as a numeric date with the year and formats the price through CurrencyUtils.
 * setCancelStatus switches between the cancel link and the canceling label, and reapplies the
 * link's spoken label whenever the link comes back into view.
 */
package com.huawei.reader.purchase.impl.subscribemanager.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.listen.R;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.CurrencyUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 已订阅产品卡片组件
 *
 */
public class SubscribeCardView extends RelativeLayout {
    private static final String TAG = "Purchase_VIP_SubscribeCardView";

    public Context context;

    /**
     * 卡片view
     */
    public View cardView;

    /**
     * 订阅产品名称
     */
    public TextView subscribeName;

    /**
     * 有效期至
     */
    public TextView validTime;

    /**
     * 扣费时间
     */
    public TextView deduction;

    /**
     * 续费费用
     */
    public TextView renew;

    /**
     * 取消续费
     */
    public TextView cancelRenew;

    /**
     * 正在取消
     */
    public TextView canceling;

    public SubscribeCardView(Context context) {
        super(context);
        initView(context);
    }

    public SubscribeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubscribeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The spoken label is set last because it writes to cancelRenew, which must already be looked
     * up.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.purchase_vip_subscrbie_card_view, this);

        cardView = ViewUtils.findViewById(this, R.id.fl_subscribe_card);
        subscribeName = ViewUtils.findViewById(this, R.id.tv_subscribe_name);
        validTime = ViewUtils.findViewById(this, R.id.tv_valid);
        deduction = ViewUtils.findViewById(this, R.id.tv_deduction);
        renew = ViewUtils.findViewById(this, R.id.tv_renew);
        cancelRenew = ViewUtils.findViewById(this, R.id.tv_cancel_renew);
        canceling = ViewUtils.findViewById(this, R.id.tv_canceling);

        setCancelContentDescription();
    }

    /**
     * 设置取消续费文案的屏幕朗读内容
     */
    private void setCancelContentDescription() {
        // The symbol string is removed from the visible cancel label so the screen reader reads
        // only its words. replace removes every occurrence of it.
        String arrowStr = ResUtils.getString(context, R.string.overseas_purchase_vip_subscribe_cancel_symbol_next);
        String auto_renew = ResUtils.getString(context, R.string.overseas_user_my_vip_cancel_auto_renew);
        if (auto_renew.contains(arrowStr)) {
            auto_renew = auto_renew.replace(arrowStr, "");
        }
        // The cleaned label is placed into the talkback template, and the result becomes the
        // link's content description.
        cancelRenew.setContentDescription(ResUtils.getString(context, R.string.overseas_purchase_talkback_btn_for_name,
            auto_renew));
    }

    /**
     * 更新数据信息
     */
    public void setSubscribeInfo(InAppPurchaseData editPurchaseData) {
        // A null purchase record is logged and the card keeps its current texts.
        if (editPurchaseData == null) {
            AppLog2.w(TAG, "setSubscribeInfo inAppPurchaseData is null!");
            return;
        }
        TextViewUtils.setText(subscribeName, editPurchaseData.getProductName());
        // The one formatted expiry date fills both the valid-until line and the deduction line, so
        // the two always show the same day.
        String date = formatExpirationDate(editPurchaseData.getExpirationDate());
        TextViewUtils.setText(validTime, ResUtils
            .getString(context, R.string.overseas_user_my_vip_subscription_vaild_until, date));
        TextViewUtils.setText(deduction, ResUtils
            .getString(context, R.string.overseas_user_my_vip_subscription_deduction, date));
        // The raw price and currency go to CurrencyUtils together with the fixed argument 100, and
        // the returned display string fills the renew template.
        String price = CurrencyUtils.getDisplayDirectPriceByName(editPurchaseData.getPrice(),
            editPurchaseData.getCurrency(), 100);
        TextViewUtils.setText(renew, ResUtils
            .getString(context, R.string.overseas_user_my_vip_subscription_renew, price));

        AppLog2.i(TAG, "setSubscribeInfo date: " + date + ", price: " + editPurchaseData.getPrice());
    }

    /**
     * 设置取消续费监听
     */
    public void setCancelListener(SafeClickListener safeClickListener) {
        if (safeClickListener != null) {
            ViewUtils.setSafeClickListener(cancelRenew, safeClickListener);
        }
    }

    /**
     * 设置是否显示取消状态
     */
    public void setCancelStatus(boolean isCancel) {
        // The two views always get opposite visibility, so exactly one of the link and the
        // canceling label is shown.
        ViewUtils.setVisibility(cancelRenew, !isCancel);
        ViewUtils.setVisibility(canceling, isCancel);
        // The description is rebuilt each time the link is shown again, so it reflects the current
        // resource strings.
        if (!isCancel) {
            setCancelContentDescription();
        }
    }

    /**
     * 更新最小加载高度
     */
    public void setMinHeight(int minHeight) {
        if (cardView != null && minHeight > 0) {
            cardView.setMinimumHeight(minHeight);
        }
    }

    /**
     * DateUtils reads dateTime as epoch milliseconds. It orders the numeric day, month and year
     * according to the locale of the application context, not this view's context.
     */
    private String formatExpirationDate(long dateTime) {
        return DateUtils.formatDateTime(AppContext2.getContext(), dateTime,
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }
}
