/*
 * Hosts a settings screen whose toolbar title and content come from subclasses. onCreate inflates
 * a shared layout, paints the root with the theme toolbar background and sets the container's side
 * margins. Only then does it call initContent so the subclass can fill the container. The margins
 * are worked out again on every configuration change, and the background is refreshed on theme
 * change.
 */
package com.torbedor.iReader.setting.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

import unnamed.StatusBarHelper;
import unnamed.ScreenUtil;

/**
 * 设置页通用基类
 * 内容区域由各子类单独实现
 */
public abstract class ActivitySettingUniversal extends ActivityBase {
    /**
     * rootLayout and containerLayout are assigned in onCreate. containerLayoutParams is taken from
     * the container on the first margin update and its margins are then edited in place on every
     * later update.
     */
    public LinearLayout rootLayout;
    public FrameLayout containerLayout;
    public LinearLayout.LayoutParams containerLayoutParams;

    public abstract int getTitleResId();

    public abstract void initContent();

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(getTitleResId());
    }

    @Override
    public void finish() {
        super.finish();
        // The push-right transition pair is applied after super.finish(), so it governs the exit
        // animation of this activity.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Fold state or orientation may have changed, so the side margins are recomputed from the
        // current screen state.
        updateContainerMargins();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_universal);

        rootLayout = findViewById(R.id.root);
        rootLayout.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));

        containerLayout = findViewById(R.id.activity_container);

        // Margins are set before initContent, so subclass content goes into a container whose
        // params already hold the right side margins.
        updateContainerMargins();

        initContent();
    }

    @Override
    public void onNightChanged() {
        super.onNightChanged();
        StatusBarHelper.setStatusBarMode(this, true);
        // Any error from the night-shadow lookup or its cast to View is swallowed, so a night-mode
        // switch never fails here.
        try {
            View view = (View) getNightShadowView();
            if (view != null) {
                view.invalidate();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onThemeChanged(boolean night) {
        super.onThemeChanged(night);
        // rootLayout is only assigned in onCreate; the null check skips the refresh if this runs
        // before that.
        if (rootLayout != null) {
            rootLayout.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        }
    }

    private void updateContainerMargins() {
        if (containerLayout == null) {
            return;
        }

        if (containerLayoutParams == null) {
            containerLayoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        }

        // The fold check comes before the tablet check, so a foldable device takes fold margins:
        // 114dp each side when unfolded in landscape, 102dp when unfolded in portrait, 16dp when
        // folded. Tablets get 180dp in landscape and 90dp in portrait, and phones get 16dp.
        if (ScreenUtil.isFoldedScreen()) {
            if (ScreenUtil.foldedScreenUnfolded()) {
                if (HwPadHelper.isLand()) {
                    containerLayoutParams.leftMargin = Util.dipToPixel2(114);
                    containerLayoutParams.rightMargin = Util.dipToPixel2(114);
                } else {
                    containerLayoutParams.leftMargin = Util.dipToPixel2(102);
                    containerLayoutParams.rightMargin = Util.dipToPixel2(102);
                }
            } else {
                //折叠屏折叠状态左右边距统一16dp
                containerLayoutParams.leftMargin = Util.dipToPixel2(16);
                containerLayoutParams.rightMargin = Util.dipToPixel2(16);
            }
        } else if (ScreenUtil.isTablet()) {
            if (ScreenUtil.landscape()) {
                //平板横屏统一180dp
                containerLayoutParams.leftMargin = Util.dipToPixel2(180);
                containerLayoutParams.rightMargin = Util.dipToPixel2(180);
            } else {
                //平板竖直90dp
                containerLayoutParams.leftMargin = Util.dipToPixel2(90);
                containerLayoutParams.rightMargin = Util.dipToPixel2(90);
            }
        } else {
            //手机则统一16dp
            containerLayoutParams.leftMargin = Util.dipToPixel2(16);
            containerLayoutParams.rightMargin = Util.dipToPixel2(16);
        }
    }
}
