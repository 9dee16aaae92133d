/*
 * Defers a fragment's first-visible work until both its content view exists and the fragment has
 * been shown to the user, keeping one inflated view across view recreations. onCreateView inflates
 * only while contentView is null and afterwards hands back the cached view; setUserVisibleHint
 * records the first visible moment in hasBeenVisible. Whichever of the two happens second calls
 * onFirstVisible.
 */
package com.huawei.reader.content.impl.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.base.BaseFragment;

public abstract class LazyFragment extends BaseFragment {

    public boolean hasBeenVisible;

    public View contentView;

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void setListeners(View view) {

    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                   @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflate(inflater, parent, savedInstanceState);
            onViewInflated();
            if (hasBeenVisible) {
                onFirstVisible();
            }
        } else {
            // A reused view may still sit in the previous container, and adding a view that
            // already has a parent throws, so it is detached before being returned.
            ViewParent viewParent = contentView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(contentView);
            }
        }
        initScreenHelper();
        registerStatusBarReceiver();
        return contentView;
    }

    public abstract void onFirstVisible();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!hasBeenVisible && isVisibleToUser) {
            hasBeenVisible = true;
            if (contentView != null) {
                onFirstVisible();
            }
        }
    }

    public void onViewInflated() {
    }
}
