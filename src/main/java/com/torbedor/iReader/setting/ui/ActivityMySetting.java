/*
 * Top-level settings screen that hosts a FragmentSetting inside a container view. It fills in the
 * toolbar, sets side margins from Util.getPadMargin at creation and on configuration changes, and
 * keeps the root background in step with theme changes. On finish it reports the push setting as
 * its result. It sends handler requests to the fragment so that messages reach the fragment's
 * presenter.
 */
package com.torbedor.iReader.setting.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import unnamed.StatusBarHelper;

public class ActivityMySetting extends ActivityBase {

    public static final String KEY_GOTO_ACCOUNT_SAFETY = "gotoAccountSafety";
    public FragmentSetting fragment;
    public View rootView;
    public FrameLayout container;

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.dialog_menu_setting);
        mToolbar.setNavigationIconDefault();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // The navigation icon finishes the activity, which runs the result and transition
            // logic in finish.
            @Override
            public void onClick(View v) {
                ActivityMySetting.this.finish();
            }
        });
    }

    @Override
    public void setSensorPageInfo() {
        super.setSensorPageInfo("设置", "setting", "none");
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

        // The margins are set again because getPadMargin may return a different value for the new
        // configuration.
        if(container != null){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.leftMargin = Util.getPadMargin(this);
            lp.rightMargin = Util.getPadMargin(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        rootView =  findViewById(R.id.root);
        container = findViewById(R.id.activity_setting);

        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        fragment = new FragmentSetting();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.activity_setting, fragment);
        transaction.commit();

        updateContainerMargins();
    }

    private void updateContainerMargins(){
        // This uses the same margin logic as onConfigurationChanged, applied once after the layout
        // is inflated.
        if(container != null){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.leftMargin = Util.getPadMargin(this);
            lp.rightMargin = Util.getPadMargin(this);
        }
    }


    @Override
    public void finish() {
        // The result must be set before super.finish() to reach the caller: RESULT_OK when
        // mEnablePush is true, otherwise RESULT_CANCELED.
        setResult(ConfigMgr.getInstance().getGeneralConfig().mEnablePush ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
        // The transition is set after finish so it applies to this closing activity.
        Util.overridePendingTransition(ActivityMySetting.this,
                R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
    }


    @Override
    public void onNightChanged() {
        super.onNightChanged();
        StatusBarHelper.setStatusBarMode(this,true);
        // Any failure while redrawing the night shadow view is ignored, so it cannot break the
        // night-mode switch.
        try {
            View nightShadowView = (View)getNightShadowView();
            if (nightShadowView != null) nightShadowView.invalidate();
        } catch (Throwable e) {
        }
    }


    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        if(rootView != null){
            rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        }
    }

    @Override
    public Handler getHandler() {
        // Once the fragment exists its handler is returned even while it is still null before
        // attachment; the superclass handler is used only when there is no fragment.
        if(fragment != null){
            return fragment.getHandler();
        }else {
            return super.getHandler();
        }
    }
}
