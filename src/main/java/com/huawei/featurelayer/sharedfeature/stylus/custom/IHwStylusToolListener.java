/*
 * Callbacks from a stylus tool: engine init, load done, a finished operation, step changes, and
 * window refreshes of the whole window or a given region.
 */
package com.huawei.featurelayer.sharedfeature.stylus.custom;

import android.graphics.RectF;

public interface IHwStylusToolListener {
    public static final int OPERATION_CLEAR = 2;
    public static final int OPERATION_SAVE = 1;

    void onEngineInit();

    void onLoaded();

    void onOperationDone(int i);

    void onRefreshWindow();

    void onRefreshWindow(RectF rectF);

    void onStepChanged(int i);
}
