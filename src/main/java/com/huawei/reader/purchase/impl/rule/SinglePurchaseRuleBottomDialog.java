/*
 * Bottom sheet that lists four numbered single-purchase rules. newInstance stores the height and
 * an e-book flag, and bindRuleText uses that flag to pick the title and the first rule. Rules 2
 * and 4 are the same in both cases. Rule 3 is first set to generic text and then replaced by SDK
 * wording that includes the app name when a listen app name exists.
 */
package com.huawei.reader.purchase.impl.rule;

import android.os.Bundle;
import android.view.View;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;
import unnamed.StringUtils;

public class SinglePurchaseRuleBottomDialog extends PurchaseRuleBottomDialog {
    /**
     * As in the batch dialog, only the exact string "1" marks an e-book, and null or anything else
     * gives false.
     */
    public static SinglePurchaseRuleBottomDialog newInstance(int matchHeight, String isEBook) {
        Bundle bundle = new Bundle();
        bundle.putInt("MATCH_HEIGHT", matchHeight);
        bundle.putBoolean("IS_E_BOOK", StringUtils.isEqual(isEBook, "1"));
        SinglePurchaseRuleBottomDialog fragment = new SinglePurchaseRuleBottomDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindRuleText() {
        ruleText1.setVisibility(View.VISIBLE);
        ruleText2.setVisibility(View.VISIBLE);
        ruleText3.setVisibility(View.VISIBLE);
        ruleText4.setVisibility(View.VISIBLE);
        if (isEBook) {
            titleText.setText(ResUtils.getString(getContext(), R.string.purchase_single_order_purchase_rule_read));
            ruleText1.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_1, 1));
            // Both branches set the same generic third rule, and the SDK check below may overwrite
            // it.
            ruleText3.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_7, 3));
        } else {
            titleText.setText(ResUtils.getString(getContext(), R.string.purchase_single_order_purchase_rule));
            ruleText1.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_1, 1));
            ruleText3.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_7, 3));
        }
        ruleText2.setText(ResUtils.getString(getContext(), R.string.overseas_purchase_rule_8, 2));
        ruleText4.setText(ResUtils.getString(getContext(), R.string.overseas_purchase_rule_coupon, 4, 1, 2, 3));
        String name = getListenAppName();
        if (StringUtils.isNotBlank(name)) {
            ruleText3.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_7_for_sdk, 3, name));
        }
    }
}
