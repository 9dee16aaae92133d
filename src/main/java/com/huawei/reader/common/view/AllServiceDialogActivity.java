/*
 * A transparent host activity whose only visible content is an AllServiceDialog. onCreate clears
 * restored state, makes the window transparent without dimming, shows the dialog and registers a
 * ConfigChangeManager. onConfigurationChanged then forwards configuration changes to that manager.
 * Either dialog button finishes the activity, and a locale change asks for the dialog to be shown
 * again.
 */
package com.huawei.reader.common.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;

import java.util.Locale;

import unnamed.SkipSplashActivity;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.ConfigChangeManager;
import unnamed.ConfigChangeManager.ConfigChangeCallback;

public class AllServiceDialogActivity extends FragmentActivity
    implements ConfigChangeCallback, SkipSplashActivity {

    public AllServiceDialog serviceDialog;

    public ConfigChangeManager screenChangeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With TalkBack on, the title is cleared so no activity label text is there to be read
        // out.
        if (TalkBackUtils.isOpenTalkback(this)) {
            setTitle("");
        }

        AppLog2.i("HRWidget_AllServiceDialogActivity", "onCreate");
        // Runs before super.onCreate, so whatever it removes from the saved state is gone before
        // the framework restores from it.
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setDimAmount(0);
        showServiceDialog();
        initScreenSizeListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is created at the end of onCreate, so changes arriving before then are not
        // forwarded.
        if (screenChangeHelper != null) {
            screenChangeHelper.notifyConfigChange(newConfig);
        }
    }

    private void initScreenSizeListener() {
        screenChangeHelper = new ConfigChangeManager(this, this);
    }

    private void showServiceDialog() {
        AppLog2.i("HRWidget_AllServiceDialogActivity", "showDialog");
        // The first call builds the dialog and its listener. Later calls reuse it and return early
        // while it is showing, so it is shown again only after it has stopped showing.
        if (serviceDialog == null) {
            serviceDialog = new AllServiceDialog();
            serviceDialog.setClickListener(new AllServiceDialog.ClickListener() {
                @Override
                public void onOpen(View view) {
                    finish();
                }

                @Override
                public void onCancel(View view) {
                    finish();
                }
            });
        } else {
            if (serviceDialog.getDialog() != null && serviceDialog.getDialog().isShowing()) {
                return;
            }
        }
        serviceDialog.show(this.getSupportFragmentManager(), "");
    }

    @Override
    public void onOrientationChange(int newOrientation) {
        // do nothing
    }

    @Override
    public void onScreenSizeChanged(int screenWidth, int screenHeight) {
        ConfigChangeCallback.super.onScreenSizeChanged(screenWidth, screenHeight);
    }

    @Override
    public void onLocaleChange(Locale locale) {
        // Because of the showing check in showServiceDialog, a locale switch leaves a visible
        // dialog in place and shows it again only once it has gone.
        showServiceDialog();
    }

    @Override
    public void onFontScaleChange(float fontScale) {
        // do nothing
    }

    @Override
    public void onNightModeChange(int nightMode) {
        // do nothing
    }

    @Override
    public void onScreenTypeChanged(int screenType) {
        ConfigChangeCallback.super.onScreenTypeChanged(screenType);
    }
}
