/*
 * Base activity that themes its own views. onCreate registers with ThemeManager, takes the layout
 * inflater and installs a ThemeLayoutFactory on it through ThemeUtil; onDestroy unregisters and
 * clears that factory. onThemeChanged re-applies the theme to the recorded views and then updates
 * the status bar, except in the two reading screens.
 */
package com.torbedor.iReader.theme.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.theme.listener.IAddThemeView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;

import unnamed.StatusBarHelper;
import unnamed.ThemeLayoutFactory;

@SuppressLint("Registered")
public class ThemeFragmentActivity extends FragmentActivity implements OnThemeChangedListener, IAddThemeView {

    public LayoutInflater mInflater;

    public ThemeLayoutFactory mFactory;

    @Override
    public void addThemeView(View view, String attr, int id) {
        mFactory.addThemeView(this, view, attr, id);
    }

    @Override
    public void addThemeView(OnThemeChangedListener listener) {
        mFactory.addThemeView(listener);
    }

    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        // Before onCreate assigns mInflater, and unless setlayoutInflater was called, this falls
        // back to the platform inflater, which onCreate then keeps.
        if (this.mInflater != null) {
            return this.mInflater;
        }
        return super.getLayoutInflater();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().attach(this);
        this.mInflater = getLayoutInflater();
        // The new factory wraps whatever Factory2 the inflater already has; addThemeView calls
        // need this line to have run.
        mFactory = new ThemeLayoutFactory(this.mInflater, this.mInflater.getFactory2());
        ThemeUtil.setInflaterFactory(this.mInflater, mFactory);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().detach(this);

        mFactory.clear();
    }

    @Override
    public void onThemeChanged(boolean newModeIsDay) {
        mFactory.applyTheme(newModeIsDay);

        // The text and cartoon readers are skipped, so their status bar is left as those screens
        // set it.
        if (this instanceof Activity_BookBrowser_TXT || this instanceof ActivityCartoon) {
            return;
        }

        StatusBarHelper.setStatusBarMode(this, ThemeUtil.needAddStatusCover());
    }

    public void setlayoutInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }
}
