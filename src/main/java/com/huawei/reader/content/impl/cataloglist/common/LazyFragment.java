/*
 * Defers a fragment's data loading until its view exists and it has once been shown to the user.
 * onCreateView and setUserVisibleHint each check the other's condition, so loadData runs from
 * whichever of the two happens second, and at most once while contentView and hasBeenVisible are
 * not reset. The inflated view is kept in contentView and handed back again on later onCreateView
 * calls instead of being inflated anew.
 */
package com.huawei.reader.content.impl.cataloglist.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.base.BaseFragment;

/**
 * 懒加载Fragment：视图已创建且页面曾对用户可见时才调用loadData
 */
public abstract class LazyFragment extends BaseFragment {
    public View contentView;
    public boolean hasBeenVisible;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = onCreateViewImpl(inflater, container, savedInstanceState);
            onViewInflated();
            if (hasBeenVisible) {
                loadData();
            }
        }
        else {
            // A reused view may still sit in the container of an earlier view hierarchy, so it is
            // detached first, because adding a view that already has a parent throws.
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasBeenVisible) {
            hasBeenVisible = true;
            if (contentView != null) {
                loadData();
            }
        }
    }

    public abstract View onCreateViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void onViewInflated() {
    }

    public abstract void loadData();
}
