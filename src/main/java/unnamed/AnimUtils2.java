package unnamed;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * 动画帮助类
 */
public class AnimUtils2 {

    /**
     * 插值器贝塞尔曲线的第一个点x坐标。
     */
    public final static float CONTROL_X1 = 0.2f;

    /**
     * 插值器贝塞尔曲线的第一个点y坐标。
     */
    public final static float CONTROL_Y1 = 0.0f;

    /**
     * 插值器贝塞尔曲线的第二个点x坐标。
     */
    public final static float CONTROL_X2 = 0.2f;

    /**
     * 插值器贝塞尔曲线的第二个点y坐标。
     */
    public final static float CONTROL_Y2 = 1.0f;

    /**
     * 插值器，标准的动画插值器。
     */
    public final static Interpolator interpolator = createInterpolator();

    /**
     * Creates path interpolator.
     *
     * @return {@link Interpolator}
     */
    public static Interpolator createInterpolator() {
        // Each call returns a new interpolator with the same curve as the constants above.
        return PathInterpolatorCompat.create(CONTROL_X1, CONTROL_Y1, CONTROL_X2, CONTROL_Y2);
    }

    /**
     * 插值。
     *
     * @param startValue 插值开始值。
     * @param endValue 插值结束值。
     * @param fraction 插值比例，介于0-1之间。
     * @return 返回计算后的插值。
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        // fraction is not clamped, so values outside 0 to 1 extrapolate. For example, lerp(10, 20,
        // 0.25) is 12.5.
        return startValue + fraction * (endValue - startValue);
    }

    /**
     * 返回插值并四舍五入。
     *
     * @param startValue 插值开始值。
     * @param endValue 插值结束值。
     * @param fraction 插值比例，介于0-1之间。
     * @return 返回计算后的插值成为整型。
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        // Only the offset is rounded, with halves rounding up. For example, lerpInt(0, 10, 0.25)
        // is 3, and lerpInt(10, 0, 0.25) is 8, because -2.5 rounds to -2.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
