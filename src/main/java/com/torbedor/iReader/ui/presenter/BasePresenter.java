package com.torbedor.iReader.ui.presenter;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters of activities (the fragment ones use FragmentPresenter): holds the view
 * weakly, so a presenter kept by a callback does not keep a finished activity; getView() is null
 * once the view is gone. The view forwards its onCreate / onDestroy.
 */
public class BasePresenter<V> {

    public WeakReference<V> mViewRef;

    public BasePresenter(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onDestroy() {
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }
}
