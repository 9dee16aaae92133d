/*
 * Bottom sheet that lists seven numbered series-purchase rules with a fixed title. newInstance
 * stores only the height in the arguments, and bindRuleText never reads the base class's e-book
 * flag, so the text is the same for every book.
 */
package com.huawei.reader.purchase.impl.rule;

import android.os.Bundle;
import android.view.View;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;

public class SeriesPurchaseRuleBottomDialog extends PurchaseRuleBottomDialog {
    /**
     * Only MATCH_HEIGHT is stored, under the same literal key that the base class reads in
     * onCreate.
     */
    public static SeriesPurchaseRuleBottomDialog newInstance(int matchHeight) {
        Bundle bundle = new Bundle();
        bundle.putInt("MATCH_HEIGHT", matchHeight);
        SeriesPurchaseRuleBottomDialog fragment = new SeriesPurchaseRuleBottomDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindRuleText() {
        // All seven lines are made visible on every call, since bindRuleText reruns on
        // configuration change. Each line gets its position from 1 to 7 as a format argument, so
        // the shared overseas_purchase_rule_8 text shows as rule 5 here.
        ruleText1.setVisibility(View.VISIBLE);
        ruleText2.setVisibility(View.VISIBLE);
        ruleText3.setVisibility(View.VISIBLE);
        ruleText4.setVisibility(View.VISIBLE);
        ruleText5.setVisibility(View.VISIBLE);
        ruleText6.setVisibility(View.VISIBLE);
        ruleText7.setVisibility(View.VISIBLE);
        titleText.setText(ResUtils.getString(getContext(), R.string.purchase_single_order_purchase_rule_read));
        ruleText1.setText(ResUtils.getString(getContext(), R.string.purchase_series_purchase_rule_1, 1));
        ruleText2.setText(ResUtils.getString(getContext(), R.string.purchase_series_purchase_rule_2, 2));
        ruleText3.setText(ResUtils.getString(getContext(), R.string.purchase_series_purchase_rule_3, 3));
        ruleText4.setText(ResUtils.getString(getContext(), R.string.purchase_series_purchase_rule_4, 4));
        ruleText5.setText(ResUtils.getString(getContext(), R.string.overseas_purchase_rule_8, 5));
        ruleText6.setText(ResUtils.getString(getContext(), R.string.purchase_series_purchase_rule_6, 6));
        ruleText7.setText(ResUtils.getString(getContext(), R.string.purchase_series_purchase_rule_7, 7));
    }
}
