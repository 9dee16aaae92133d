// Stand-in for the Huawei support library FastOutSlowInInterpolator: the material standard easing curve (0.4, 0, 0.2, 1).
package com.huawei.support.widget;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class FastOutSlowInInterpolator implements Interpolator {
    private final PathInterpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
