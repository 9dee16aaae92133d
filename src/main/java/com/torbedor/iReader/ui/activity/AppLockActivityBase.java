/*
 * Base activity whose toolbar does not follow the theme and is not translucent, with a dimmed
 * white back icon, a transparent background and a grey title, and which is never recorded as the
 * current activity.
 */
package com.torbedor.iReader.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * 加锁Activity
 */
@SuppressLint("Registered")
public class AppLockActivityBase extends ActivityBase {
    @Override
    public boolean isSupportTranslucentBar() {
        return false;
    }

    @Override
    public boolean isThemeToolbar() {
        return false;
    }

    @Override
    public void assembleToolbar() {
        // Alpha 120 of 255 leaves the back icon at about 47% opacity.
        mToolbar.setNavigationIcon(R.drawable.titlebar_navi_icon_white);
        //返回按钮透明度
        mToolbar.getNavigationIcon().setAlpha(120);
    }

    @Override
    public void setCurrAcvitity() {
        // 不记录为当前Activity
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are set again on every resume, after the base class's onResume has run.
        mToolbar.setBackgroundColor(0);//透明
        mToolbar.setTitleColor(Color.parseColor("#ff999999"));
    }
}
