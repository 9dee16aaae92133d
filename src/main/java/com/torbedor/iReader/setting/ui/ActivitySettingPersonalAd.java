/*
 * Fills the shared universal settings screen with the personalized ad fragment, placed in
 * activity_container through the support fragment manager with replace so nothing stacks, and
 * gives the toolbar title resource.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;

/**
 * 个性化广告
 */
public class ActivitySettingPersonalAd extends ActivitySettingUniversal {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent() {
        FragmentSettingPersonalAd fragment = new FragmentSettingPersonalAd();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.activity_container, fragment);
        ft.commit();
    }

    @Override
    public int getTitleResId() {
        return R.string.setting_user_personal_ad;
    }
}
