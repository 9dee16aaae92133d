/*
 * A card shown when no subscription product is offered. Construction inflates its own layout into
 * itself and caches the description text, the button and the card container. Then setData puts the
 * product name from a RightDisplayInfo into both the description and the button label,
 * setMinHeight raises the card's minimum height, and setVipListener attaches the button's click
 * handler. The three setters do not depend on each other, so they can be called in any order after
 * construction.
 */
package com.huawei.reader.purchase.impl.subscribemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 无可用订阅产品卡片组件
 *
 */
public class NoSubscribeProductCardView extends RelativeLayout {
    private static final String TAG = "Purchase_VIP_NoSubscribeProductCardView";

    public Context context;

    /**
     * 卡片view
     */
    public View cardView;

    /**
     * 描述信息
     */
    public TextView descText;

    /**
     * 开通VIP按钮
     */
    public Button vipButton;

    public NoSubscribeProductCardView(Context context) {
        super(context);
        initView(context);

    }

    public NoSubscribeProductCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoSubscribeProductCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the child fields are set before any setter runs. The layout
     * is inflated with this view as its root, so the lookups search only this card's children.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.purchase_vip_no_subscribe_product_card_view, this);

        cardView = ViewUtils.findViewById(this, R.id.fl_no_subscribe_product_card);
        descText = ViewUtils.findViewById(this, R.id.tv_no_subscribe_product_desc);
        vipButton = ViewUtils.findViewById(this, R.id.btn_launch_vip);
    }

    /**
     * 更新数据信息
     */
    public void setData(RightDisplayInfo displayInfo) {
        // On null input the method logs and returns, so the text from an earlier call stays on
        // screen.
        if (displayInfo == null) {
            AppLog2.w(TAG, "setData displayInfo is null!");
            return;
        }
        // The one product name fills the placeholder in both the description string and the button
        // string.
        String productName = displayInfo.getName();
        TextViewUtils.setText(descText, ResUtils.getString(context,
            R.string.overseas_purchase_vip_subscribe_no_product_desc, productName));
        TextViewUtils.setText(vipButton, ResUtils.getString(context, R.string.overseas_purchase_vip_provisioning_vip,
            productName));
    }

    /**
     * 更新最小加载高度
     */
    public void setMinHeight(int minHeight) {
        // A zero or negative height is ignored and the earlier minimum is kept, as is the case
        // when the card lookup returned null.
        if (cardView != null && minHeight > 0) {
            cardView.setMinimumHeight(minHeight);
        }
    }

    /**
     * 设置开通监听
     */
    public void setVipListener(SafeClickListener safeClickListener) {
        // A null listener is ignored, so any handler already on the button stays attached.
        if (safeClickListener != null) {
            ViewUtils.setSafeClickListener(vipButton, safeClickListener);
        }
    }
}
