/*
 * A bottom sheet that shows a title and four batch-purchase rule lines and closes from a cancel
 * icon. The parent fragment inflates getLayoutId, then calls initViews, fillTexts and initListener
 * in that order, so the view fields are bound before the texts and the click handler use them. The
 * wanted sheet height travels through the static pendingMatchHeight: newInstance stores it, and
 * onCreate copies it into the inherited matchHeight, which the parent's onStart applies.
 */
package com.huawei.reader.purchase.ui.order;

import android.os.Bundle;
import android.view.View;

import com.huawei.reader.purchase.impl.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;

public class BatchPurchaseRuleBottomDialog extends PurchaseRuleBottomDialog {
    private static final String TAG = "Purchase_BatchPurchaseRuleBottomDialog";

    public HwTextView mTitleView;

    public HwTextView mRuleOneView;

    public HwTextView mRuleTwoView;

    public HwTextView mRuleThreeView;

    public HwTextView mRuleFourView;

    public VSImageView mCancelView;

    /**
     * Shared by every instance, and only the value present when onCreate runs is used, so a second
     * newInstance call before the first dialog is created overwrites the first height.
     */
    public static int pendingMatchHeight;

    public static BatchPurchaseRuleBottomDialog newInstance(int pendingMatchHeightParam) {
        pendingMatchHeight = pendingMatchHeightParam;
        return new BatchPurchaseRuleBottomDialog();
    }

    /**
     * Each rule string gets 1 to 4 as its format argument; this also runs again on configuration
     * changes, so it only sets text.
     */
    @Override
    public void fillTexts() {
        TextViewUtils.setText(mTitleView, ResourceUtils.getString(R.string.purchase_batch_purchase_rule));
        TextViewUtils.setText(mRuleOneView, ResourceUtils.getString(R.string.purchase_read_batch_purchase_rule_1, 1));
        TextViewUtils.setText(mRuleTwoView, ResourceUtils.getString(R.string.purchase_batch_purchase_rule_2, 2));
        TextViewUtils.setText(mRuleThreeView, ResourceUtils.getString(R.string.purchase_batch_purchase_rule_3, 3));
        TextViewUtils.setText(mRuleFourView, ResourceUtils.getString(R.string.purchase_batch_purchase_rule_4, 4));
    }

    @Override
    public void initListener() {
        if (mCancelView != null) {
            mCancelView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    dismiss();
                }
            });
        } else {
            Logger.e(TAG, "initListener mCancelView is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied after super.onCreate and before the parent's onStart reads matchHeight; a value
        // of 0 or less leaves the sheet at its measured content height.
        matchHeight = pendingMatchHeight;
    }

    @Override
    public void initViews() {
        if (dialogView != null) {
            mTitleView = dialogView.findViewById(R.id.tv_batch_purchase_rule_title);
            mRuleOneView = dialogView.findViewById(R.id.tv_rule_one);
            mRuleTwoView = dialogView.findViewById(R.id.tv_rule_two);
            mRuleThreeView = dialogView.findViewById(R.id.tv_rule_three);
            mRuleFourView = dialogView.findViewById(R.id.tv_rule_four);
            mCancelView = dialogView.findViewById(R.id.iv_batch_purchase_rule_cancel);
        } else {
            Logger.e(TAG, "initView dialogView is null");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.purchase_dialog_batch_purchase_rule;
    }

}
