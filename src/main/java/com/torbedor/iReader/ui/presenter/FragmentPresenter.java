package com.torbedor.iReader.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * Presenter of a BaseFragment (or of a settings PreferenceFragment, AbsFragmentSetting): BaseFragment
 * forwards its lifecycle and its messages to it. The
 * view (the fragment) is held until destroyUI, after which isViewAttached() is false and late
 * callbacks leave the view alone.
 */
public class FragmentPresenter<V> {
    public V mView;

    public FragmentPresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /** Returns true when the message was handled here; the fragment then handles it no further. */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Drops the view after onDestroy. */
    public void destroyUI() {
        mView = null;
    }
}
