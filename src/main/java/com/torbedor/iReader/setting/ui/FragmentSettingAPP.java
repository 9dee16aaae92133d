/*
 * Lets the user switch between full and basic service with two radio buttons seeded from
 * BasicServiceManager: the current mode is checked and disabled, so only the other one can be
 * clicked. A click passes 0 for full or 1 for basic to the presenter's dialog. The inflated layout
 * is cached across onCreateView calls, and configuration and theme changes are forwarded to the
 * presenter.
 */
package com.torbedor.iReader.setting.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyRadioButton;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.BasicServiceManager;
import unnamed.ScreenUtil;
import unnamed.SettingAppPresenter;

public class FragmentSettingAPP extends BaseFragment<SettingAppPresenter> implements View.OnClickListener {
    public LinearLayout layout;
    public ZyRadioButton fullServRadio;
    public ZyRadioButton basicServRadio;

    public FragmentSettingAPP() {
        setPresenter(new SettingAppPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused layout is detached from its old parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added to a new container.
        if (layout != null) {
            ViewGroup p = (ViewGroup) layout.getParent();
            if (p != null) {
                p.removeView(layout);
            }
        } else {
            layout = (LinearLayout) inflater.inflate(R.layout.fragment_app, null);
        }
        initRadioButtons(layout);
        return layout;
    }

    private void initRadioButtons(LinearLayout view) {
        fullServRadio = (ZyRadioButton) view.findViewById(R.id.full_serv);
        basicServRadio = (ZyRadioButton) view.findViewById(R.id.basic_serv);
        boolean isBasicService = BasicServiceManager.isBasicServiceOn();
        // With basic service on, full is unchecked but enabled and basic is checked but disabled;
        // the reverse holds when it is off.
        fullServRadio.setChecked(!isBasicService);
        fullServRadio.setEnabled(isBasicService);
        basicServRadio.setChecked(isBasicService);
        basicServRadio.setEnabled(!isBasicService);
        fullServRadio.setOnClickListener(this);
        basicServRadio.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The presenter adjusts its switch dialog only on tablets or folded screens.
        if (ScreenUtil.isTablet() || ScreenUtil.isFoldedScreen()) {
            if (mPresenter != null) {
                mPresenter.redressSwitchDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the full-service button maps to 1, the basic option.
        mPresenter.showDialog(v.getId() == R.id.full_serv ? 0 : 1);
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        if (null == layout)
            return;
        layout.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        // Only direct children of the layout are themed; radio buttons nested deeper are not
        // reached.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ZyRadioButton) {
                ((ZyRadioButton) view).onThemeChanged(isDarkTheme);
            }
        }
        if (mPresenter != null) {
            mPresenter.onThemeChanged(isDarkTheme);
        }
    }
}
