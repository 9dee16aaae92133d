/*
 * Runs onFirstUserVisible once, at the first moment the view exists and the fragment is visible to
 * the user. There are two ways in: onCreateView handles a visible hint that arrived earlier, and
 * setUserVisibleHint handles visibility that arrives after the view is built.
 * mIsFirstVisibleHandled stops a second call by either way.
 */
package com.huawei.reader.hrwidget.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * LazyFragment基类，子类应该重写它的onFirstUserVisible方法
 *
 */
public abstract class BaseLazyFragment extends BaseFragment {
    /**
     * Set only after the base class has built the view, and never reset here.
     */
    public boolean mIsViewCreated = false;
    public boolean mIsFirstVisibleHandled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mIsViewCreated = true;

        // 如果界面可见，且之前没有执行过直接执行
        if (mIsVisibleToUser && !mIsFirstVisibleHandled) {
            mIsFirstVisibleHandled = true;
            onFirstUserVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsViewCreated && !mIsFirstVisibleHandled) {
            // 此处还需要判断View是否已经创建完毕
            mIsFirstVisibleHandled = true;
            onFirstUserVisible();
        }
    }

    /**
     * 子类不再重写{@link androidx.fragment.app.Fragment#setUserVisibleHint}而是重写此方法，保证一定是可见的才执行。
     */
    public abstract void onFirstUserVisible();
}
