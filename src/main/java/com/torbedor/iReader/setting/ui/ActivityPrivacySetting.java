/*
 * Hosts the privacy settings fragment inside the shared setting layout, with a toolbar whose back
 * arrow closes the screen. On creation it finds the root and container views, sets the container's
 * side margins by device class, paints the themed background and puts a new fragment into the
 * container. Configuration changes recompute the margins, and theme changes repaint the
 * background. On close the caller gets RESULT_OK when push is enabled in the general config, and
 * RESULT_CANCELED otherwise. Messages for this screen go to the fragment's handler once the
 * fragment exists.
 */
package com.torbedor.iReader.setting.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import unnamed.StatusBarHelper;

/**
 * 隐私设置
 */
public class ActivityPrivacySetting extends ActivityBase {

    /**
     * Set in onCreate; until then getHandler falls back to the base handler.
     */
    public FragmentPrivacySetting fragment;
    public View rootView;
    public FrameLayout container;
    /**
     * Taken from the container on the first margin update, then changed in place on later updates,
     * so the same params object is reused.
     */
    public LinearLayout.LayoutParams containerParams;

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.setting_user_privacy_setting);
        mToolbar.setNavigationIconDefault();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The result must be set before super.finish so it is delivered. The push flag is read at
        // close time, so a change made in the fragment is reflected.
        setResult(ConfigMgr.getInstance().getGeneralConfig().mEnablePush ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
        // Runs after super.finish to replace the exit transition with a slide out to the right.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public Handler getHandler() {
        return fragment != null ? fragment.getHandler() : super.getHandler();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fold state or orientation may have changed, so the margins are chosen again.
        updateContainerMargins();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        rootView = findViewById(R.id.root);
        container = (FrameLayout) findViewById(R.id.activity_setting);
        // Runs after container is found, so the null guard in the method passes.
        updateContainerMargins();
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));

        fragment = new FragmentPrivacySetting();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_setting, fragment);
        ft.commit();

    }

    /**
     * Sets equal left and right margins: fold open in landscape 114dp, fold open in portrait
     * 102dp, folded 16dp, pad in landscape 180dp, pad in portrait 90dp, and 16dp for anything
     * else. The fold check is made before the pad flag, so a foldable never gets pad margins.
     * Values are written into the existing params object without setLayoutParams.
     */
    private void updateContainerMargins() {
        // Container is null until onCreate finds it, so an early call does nothing.
        if (null == container) {
            return;
        }
        if (null == containerParams) {
            containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        }
        if (HwPadHelper.isFoldScreen()) {
            if (HwPadHelper.IS_FOLD_OPEN) {
                if (HwPadHelper.isLand()) {
                    containerParams.leftMargin = Util.dipToPixel2(114);
                    containerParams.rightMargin = Util.dipToPixel2(114);
                } else {
                    containerParams.leftMargin = Util.dipToPixel2(102);
                    containerParams.rightMargin = Util.dipToPixel2(102);
                }
            } else {
                containerParams.leftMargin = Util.dipToPixel2(16);
                containerParams.rightMargin = Util.dipToPixel2(16);
            }
        } else if (HwPadHelper.IS_PAD) {
            if (HwPadHelper.isLand()) {
                containerParams.leftMargin = Util.dipToPixel2(180);
                containerParams.rightMargin = Util.dipToPixel2(180);
            } else {
                containerParams.leftMargin = Util.dipToPixel2(90);
                containerParams.rightMargin = Util.dipToPixel2(90);
            }
        } else {
            containerParams.leftMargin = Util.dipToPixel2(16);
            containerParams.rightMargin = Util.dipToPixel2(16);
        }
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
    }

    @Override
    public void onNightChanged() {
        super.onNightChanged();
        // Re-applies the status bar mode after the night switch.
        StatusBarHelper.setStatusBarMode(this, true);

        // Any failure while fetching or redrawing the night shadow view is swallowed, so a night
        // change never throws from here.
        try {
            View view = (View) getNightShadowView();
            if (view != null) {
                view.invalidate();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onThemeChanged(boolean animation) {
        super.onThemeChanged(animation);
        if (rootView != null) {
            // The drawable is fetched again so that it reflects the new theme.
            rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        }
    }


}
