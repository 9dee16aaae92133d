package com.torbedor.iReader.ui.fragment.base;

import android.view.View;

/**
 * The stack of cover fragments that a FragmentViewContainer shows.
 */
public interface OnCoverFragmentSateChange {
    BaseFragment getTopFragment();

    BaseFragment getFragmentByLastIndex(int index);

    int getFragmentIndexByLast(View view);

    int getFragmentCount();

    View getFragmentView(int index);

    boolean isContainTopFragment();

    boolean isContainerNull();

    void onDestroy(int index);

    void onDestroy(View view);

    void onShow(int index);

    void onHide(int index);

    boolean onBackPress();

    void setAnimating(boolean animating);
}
