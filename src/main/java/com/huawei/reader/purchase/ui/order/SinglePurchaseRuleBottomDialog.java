/*
 * Rule sheet opened from the single-order sheet, showing a title, two purchase rules and a close
 * button. Its height comes from the static peekHeight, which newInstance sets before constructing
 * the sheet and onCreate copies into matchHeight. initViews looks the views up in dialogView,
 * fillTexts fills them from resources, and initListener wires the close button, logging when that
 * view is missing.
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

/**
 * 购买单本图书弹出规则bottomDialog
 */
public class SinglePurchaseRuleBottomDialog extends PurchaseRuleBottomDialog {
    private static final String TAG = "Purchase_SinglePurchaseRuleBottomDialog";

    public HwTextView titleText;

    public HwTextView ruleOneText;

    public HwTextView ruleTwoText;

    public VSImageView cancelView;

    /**
     * 规则框peek高度，请勿直接调用，调用newInstance函数进行构造
     */
    public static int peekHeight;

    /**
     * 购买单本图书产品时获取实例。
     *
     * @param peekHeight 规则框peek高度
     * @return dialog
     */
    public static SinglePurchaseRuleBottomDialog newInstance(int peekHeight) {
        // The height is stored before construction because the sheet reads it in onCreate rather
        // than from its arguments.
        SinglePurchaseRuleBottomDialog.peekHeight = peekHeight;
        return new SinglePurchaseRuleBottomDialog();
    }

    @Override
    public void initViews() {
        // When dialogView is null, all four fields stay null, and the later text and listener
        // steps skip or log them.
        if (dialogView != null) {
            titleText = dialogView.findViewById(R.id.tv_single_purchase_rule_title);
            ruleOneText = dialogView.findViewById(R.id.tv_single_purchase_rule_one);
            ruleTwoText = dialogView.findViewById(R.id.tv_single_purchase_rule_two);
            cancelView = dialogView.findViewById(R.id.single_purchase_rule_cancel);
        }
    }

    @Override
    public void fillTexts() {
        TextViewUtils.setText(titleText, ResourceUtils.getString(R.string.purchase_single_order_purchase_rule));

        // The numbers 1 and 2 are format arguments inserted into the rule strings.
        String shelves = ResourceUtils.getString(R.string.purchase_read_batch_purchase_rule_1, 1);
        TextViewUtils.setText(ruleOneText, shelves);

        String bookCount = ResourceUtils.getString(R.string.purchase_batch_purchase_rule_7, 2);
        TextViewUtils.setText(ruleTwoText, bookCount);
    }

    @Override
    public void initListener() {
        // 关闭规则
        if (cancelView != null) {
            cancelView.setOnClickListener(new SafeClickListener() {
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
        Logger.d(TAG, "onCreate, set matchHeight!");
        // Runs after super.onCreate and gives this sheet the height taken from the calling order
        // sheet.
        matchHeight = peekHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.purchase_single_purchase_rule;
    }
}
