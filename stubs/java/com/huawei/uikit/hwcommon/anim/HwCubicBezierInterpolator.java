// Stand-in for the HwUIKit class HwCubicBezierInterpolator: a cubic Bezier easing curve through
// (0,0) and (1,1) with the two given control points.
package com.huawei.uikit.hwcommon.anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class HwCubicBezierInterpolator implements Interpolator {
    private final PathInterpolator curve;

    public HwCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        curve = new PathInterpolator(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
