/*
 * Shows the four batch purchase rules, each in its own TextView, then sets the title font and
 * passes the title bar and the rule container to CurvedScreenUtils.offsetViewEdge with opposite
 * boolean flags.
 */
package com.huawei.reader.purchase.impl;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;

import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import unnamed.ResourceUtils;

/**
 * Batch purchase rules  批量购买规则页
 */
public class BatchPurchaseRuleActivity extends BaseSwipeBackActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.purchase_activity_batch_purchase_rule);

        TextView ruleOneTv = findViewById(R.id.tv_rule_one);
        TextView ruleTwoTv = findViewById(R.id.tv_rule_two);
        TextView ruleThreeTv = findViewById(R.id.tv_rule_three);
        TextView ruleFourTv = findViewById(R.id.tv_rule_four);
        TitleBarView titleBarView = findViewById(R.id.titleBarView);

        // Each rule string is requested with its own rule number, 1 to 4, as the argument to
        // ResourceUtils.getString.
        ruleOneTv.setText(ResourceUtils.getString(R.string.purchase_read_batch_purchase_rule_1, 1));
        ruleTwoTv.setText(ResourceUtils.getString(R.string.purchase_batch_purchase_rule_2, 2));
        ruleThreeTv.setText(ResourceUtils.getString(R.string.purchase_batch_purchase_rule_3, 3));
        ruleFourTv.setText(ResourceUtils.getString(R.string.purchase_batch_purchase_rule_4, 4));

        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, findViewById(R.id.batch_rule_container));
    }

    /**
     * Left empty, so a scroll-to-top request does nothing on this page.
     */
    @Override
    public void scrollToTop() {
        // ignore
    }
}
