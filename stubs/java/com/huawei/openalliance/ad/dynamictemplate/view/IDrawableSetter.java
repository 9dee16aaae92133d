// Stand-in for the PPS ads SDK interface IDrawableSetter: takes a loaded drawable.
package com.huawei.openalliance.ad.dynamictemplate.view;

import android.graphics.drawable.Drawable;

public interface IDrawableSetter {
    void setDrawable(Drawable drawable);
}
