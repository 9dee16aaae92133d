/*
 * Forwards this activity's own lifecycle callbacks to every registered LifeCirclePresenter.
 * Presenters are added through addLifeCirclePresenter. Each override calls super first and then
 * loops over the set, so presenters see each step after the activity has done its part. onCreate
 * also hands every presenter the launch intent wrapped in a SafeIntent.
 */
package com.huawei.reader.content.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;

import java.util.HashSet;
import java.util.Set;

import unnamed.LifeCirclePresenter;
import unnamed.LifeCircleOwner;

/**
 * 带子类生命周期的BaseActivity
 *
 */
public abstract class BaseLifeCircleActivity extends BaseSwipeBackActivity implements LifeCircleOwner {

    /**
     * A HashSet means adding the same presenter twice keeps one entry. It also means presenters
     * are called in no fixed order, not in the order they were added.
     */
    public Set<LifeCirclePresenter> lifeCirclePresenters = new HashSet<>();

    @Override
    public void addLifeCirclePresenter(LifeCirclePresenter lifeCirclePresenter) {
        // Past steps are not replayed for a late presenter. One registered after onCreate has run,
        // e.g. from onStart, never receives onCreate.
        this.lifeCirclePresenters.add(lifeCirclePresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is wrapped once and the same SafeIntent goes to every presenter. The third
        // argument is always null here.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onCreate(savedInstanceState, safeIntent, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeCirclePresenter lifeCycle : lifeCirclePresenters) {
            lifeCycle.onStop();
        }
    }

}
