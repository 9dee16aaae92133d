/*
 * Callbacks for step changes, a window region to refresh, and the end of loading.
 */
package com.huawei.featurelayer.sharedfeature.stylus.custom;

import android.graphics.RectF;

public interface IHwPenToolListener {
    void onStepChanged(int i);

    void onRefreshWindow(RectF rectF);

    void onLoaded();
}
