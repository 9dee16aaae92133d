/*
 * Bare campaign-banner activity that only inflates its layout. Every view, data, listener and
 * scroll hook is left empty, and destruction is logged before the base class tears down.
 */
package com.huawei.reader.user.impl.campaign.ui;

import android.os.Bundle;

import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.user.impl.R;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Activity of campaign banner entrance.
 */
public class CampaignActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No views are looked up after inflation, so the layout is shown as it is.
        setContentView(R.layout.user_activity_campaign);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void onDestroy() {
        Logger.i("Campaign_CampaignActivity", "destroy " + this.toString());
        super.onDestroy();
    }
}
