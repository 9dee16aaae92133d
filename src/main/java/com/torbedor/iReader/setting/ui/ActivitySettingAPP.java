/*
 * Fills the shared universal settings screen with the app management fragment, placed in
 * activity_container through the support fragment manager with replace so nothing stacks, and
 * gives the toolbar title resource.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;

/**
 * 管理应用
 */
public class ActivitySettingAPP extends ActivitySettingUniversal {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent() {
        FragmentSettingAPP fragment = new FragmentSettingAPP();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.activity_container, fragment);
        ft.commit();
    }

    @Override
    public int getTitleResId() {
        return R.string.setting_user_app;
    }
}
