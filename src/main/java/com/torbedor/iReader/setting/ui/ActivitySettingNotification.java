/*
 * Hosts the push notification settings fragment in the shared setting layout, with the themed
 * toolbar drawable as the root background, reapplied on each theme change. The container's left
 * and right margins come from Util.getPadMargin, set after the fragment is committed and again on
 * each configuration change. Closing slides out to the right.
 */
package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

/**
 * 设置消息推送
 */
public class ActivitySettingNotification extends ActivityBase {
    public View rootView;
    public FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        rootView = findViewById(R.id.root);
        container = (FrameLayout) findViewById(R.id.activity_setting);
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_setting, new FragmentSettingNotice());
        ft.commit();
        applyPadMargin();
    }

    /**
     * Writes the same pad margin to both sides of the existing params, changing them in place
     * without setLayoutParams; skipped while container is null.
     */
    private void applyPadMargin() {
        if (container != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.leftMargin = Util.getPadMargin(this);
            params.rightMargin = Util.getPadMargin(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPadMargin();
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.message_push);

    }

    @Override
    public void onThemeChanged(boolean animation) {
        super.onThemeChanged(animation);
        // Assumes onCreate has already set rootView. The drawable is fetched again to reflect the
        // new theme.
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));

    }
}
