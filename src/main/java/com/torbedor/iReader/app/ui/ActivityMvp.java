/*
 * A base activity that pairs ActivityCommon with a presenter. The presenter is built by
 * createPresenter during onCreate, after ActivityCommon's setup. Each lifecycle, configuration and
 * multi-window callback then runs ActivityCommon's handling first and forwards to the presenter
 * second. Every forward checks for null, so a subclass may run without a presenter.
 */
package com.torbedor.iReader.app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.ui.view.BaseView;

import unnamed.BasePresenter2;

public abstract class ActivityMvp<P extends BasePresenter2> extends ActivityCommon implements BaseView<P> {
    /**
     * Null until onCreate assigns the createPresenter result, and it stays null if that returns
     * null.
     */
    public P presenter;

    /**
     * Called once per onCreate, including recreation, so each call must return a fresh presenter
     * or null.
     */
    public abstract P createPresenter();

    @Override
    public boolean handleMessage(Message msg) {
        // Every non-null message goes only to the presenter, if there is one, and its result is returned.
        // ActivityCommon's message handling, such as the gray style, does not run for it.
        if (null != msg && null != presenter) {
            return presenter.handleMessage(msg);
        } else {
            return super.handleMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the current activity and requested orientation are
        // already set when the presenter's onCreate gets the same bundle.
        presenter = createPresenter();
        if (null != presenter)
            presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != presenter)
            presenter.onAttachedToWindow();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (null != presenter)
            presenter.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter)
            presenter.onResume();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (null != presenter)
            presenter.onPostResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (null != presenter)
            presenter.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != presenter)
            presenter.onStart();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (null != presenter)
            presenter.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter)
            presenter.onStop();
    }

    @Override
    public void onDestroy() {
        // Super runs first, so the presenter is destroyed after the handler helper and the current
        // activity entry are cleared.
        super.onDestroy();
        if (null != presenter)
            presenter.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != presenter)
            presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter)
            presenter.onPause();
    }
}
