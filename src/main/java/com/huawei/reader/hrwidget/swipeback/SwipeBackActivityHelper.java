/*
 * Gives an Activity a swipe-back layout in two steps: onActivityCreate clears the window
 * background, inflates the SwipeBackLayout and makes the activity translucent through
 * SwipeBackUtils, and onPostCreate then attaches that layout to the activity. Every other method
 * reads mSwipeBackLayout, so before onActivityCreate they return null or do nothing.
 */
package com.huawei.reader.hrwidget.swipeback;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.R;

public class SwipeBackActivityHelper {
    public Activity mActivity;

    public SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * 查找控件
     *
     * @param id View Id
     * @param <T> Extends View
     * @return 相应控件
     */
    public <T extends View> T findViewById(int id) {
        return mSwipeBackLayout != null ? mSwipeBackLayout.findViewById(id) : null;
    }

    /**
     * 获取SwipeBackLayout
     *
     * @return SwipeBackLayout
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * 此方法将在Activity.onCreate ()中执行
     */
    public void onActivityCreate() {
        Window window = mActivity.getWindow();
        // Color 0 is fully transparent, so together with the translucent conversion below no
        // opaque background is drawn behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setBackgroundColor(0);
        // Inflated with a null root, so the layout sits in no view hierarchy until onPostCreate
        // attaches it.
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(mActivity).inflate(R.layout.hrwidget_hr_swipeback_layout, null);
        SwipeBackUtils.convertActivityToTranslucent(mActivity);
    }

    /**
     * Hands the listener to the layout (set up by onActivityCreate).
     */
    public void setSwipeBackListener(SwipeBackLayout.SwipeBackListener listener) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setSwipeBackListener(listener);
        }
    }

    /**
     * 将SwipeBackLayout附加到Activity
     */
    public void onPostCreate() {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.attachToActivity(mActivity);
        }
    }
}
