/*
 * Hosts the eye-protection settings fragment in the shared setting layout on a root painted with
 * the theme's white color, repainted on each theme change. The toolbar title is resolved through
 * APP.getString, and closing slides out to the right.
 */
package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * 护眼模型
 */
public class ActivitySettingProtectEyes extends ActivityBase {

    public boolean supportScene;
    public View unusedView;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read once at creation and not refreshed afterwards.
        supportScene = DeviceInfor.isSupportScene();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        rootView = findViewById(R.id.root);
        rootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_setting, new FragmentSettingProtectEye());
        ft.commit();

    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(APP.getString(R.string.setting_protect_eyes_model_text));

    }

    @Override
    public void onThemeChanged(boolean animation) {
        super.onThemeChanged(animation);
        // Assumes onCreate has set rootView, and repaints it with the white color of the newly
        // active theme.
        rootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
    }

}
