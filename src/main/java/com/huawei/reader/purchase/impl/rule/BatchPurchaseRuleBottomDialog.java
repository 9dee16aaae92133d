/*
 * Bottom sheet that lists the batch-purchase rules. newInstance packs the sheet height and an
 * e-book flag into the fragment arguments, and the base class reads them back in onCreate.
 * bindRuleText then fills the title and six numbered rule lines. It picks read or non-read wording
 * for the first three lines from that flag, and uses SDK wording for the fifth line when a listen
 * app name is available.
 */
package com.huawei.reader.purchase.impl.rule;

import android.os.Bundle;
import android.view.View;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;
import unnamed.StringUtils;

public class BatchPurchaseRuleBottomDialog extends PurchaseRuleBottomDialog {
    /**
     * Only the exact string "1" sets the e-book flag, and null or any other value gives false. The
     * literal keys must match the base class's MATCH_HEIGHT and IS_E_BOOK constants, or onCreate
     * reads nothing.
     */
    public static BatchPurchaseRuleBottomDialog newInstance(int matchHeight, String isEBook) {
        Bundle bundle = new Bundle();
        bundle.putInt("MATCH_HEIGHT", matchHeight);
        bundle.putBoolean("IS_E_BOOK", StringUtils.isEqual(isEBook, "1"));
        BatchPurchaseRuleBottomDialog fragment = new BatchPurchaseRuleBottomDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindRuleText() {
        titleText.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule));
        ruleText1.setVisibility(View.VISIBLE);
        ruleText2.setVisibility(View.VISIBLE);
        ruleText3.setVisibility(View.VISIBLE);
        ruleText4.setVisibility(View.VISIBLE);
        ruleText5.setVisibility(View.VISIBLE);
        ruleText6.setVisibility(View.VISIBLE);
        if (isEBook) {
            ruleText1.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_1, 1));
            ruleText2.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_6, 2));
            ruleText3.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_2, 3));
        } else {
            ruleText1.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_1, 1));
            ruleText2.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_6, 2));
            ruleText3.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_2, 3));
        }
        ruleText4.setText(ResUtils.getString(getContext(), R.string.overseas_purchase_rule_8, 4));
        ruleText6.setText(ResUtils.getString(getContext(), R.string.overseas_purchase_rule_coupon, 6, 1, 2, 3));
        // getListenAppName returns an empty string outside the listen SDK or without app info, so
        // the blank check picks the generic fifth rule in those cases.
        String name = getListenAppName();
        if (StringUtils.isBlank(name)) {
            ruleText5.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_7, 5));
        } else {
            ruleText5.setText(ResUtils.getString(getContext(), R.string.purchase_batch_purchase_rule_read_7_for_sdk, 5, name));
        }
    }
}
