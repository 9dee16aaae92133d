/*
 * Base RecyclerView adapter that keeps its constructor context as an Activity when it is one, so
 * subclasses can ask whether that activity is in multi-window mode.
 */
package com.huawei.reader.user.impl.common;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.PadLayoutUtils;

public abstract class BaseUserAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final Activity activity;

    /**
     * Constructor.
     *
     * @param context context
     */
    public BaseUserAdapter(Context context) {
        // Any non-Activity context, such as an application context, leaves activity null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
    }

    /**
     * Returns false when there is no activity, without calling PadLayoutUtils.
     */
    public boolean isInMultiWindowModeInBase() {
        return activity != null && PadLayoutUtils.isInMultiWindowModeInBase(activity);
    }
}
