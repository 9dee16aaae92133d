/*
 * Base RecyclerView adapter that keeps the hosting Activity, if there is one, plus a settable
 * local flag for subclasses; the multi-window check reports false whenever no Activity was
 * supplied.
 */
package com.huawei.reader.user.impl.plugin;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.PadLayoutUtils;

public abstract class PluginAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final Activity activity;

    public boolean local = false;

    public PluginAdapter(Context context) {
        // A context that is not an Activity leaves activity null.
        this.activity = context instanceof Activity ? ((Activity) context) : null;
    }

    public boolean isInMultiWindowModeInBase() {
        return activity != null && PadLayoutUtils.isInMultiWindowModeInBase(activity);
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
