/*
 * Builds slide animations and loads interpolators from resources; each helper is static and
 * stateless, so calls can come in any order.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.AnimRes;
import androidx.annotation.InterpolatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimationHelper {

    /**
     * Offsets are fractions of the view's own size, so 1.0 shifts by one full width or height.
     * isLeftRight true starts at the offset and ends at rest, false starts at rest and ends at the
     * offset; isHorizontal true uses a downward vertical shift, otherwise a horizontal one whose
     * sign comes from isIn. Example: isLeftRight true, isHorizontal false, isIn true slides in
     * from one width to the left over 300 ms.
     */
    @NonNull
    public static TranslateAnimation getTranslateAnimation(boolean isHorizontal,final boolean isLeftRight, boolean isIn) {
        float fromXDelta=0.0F;
        float toXDelta=0.0F;
        float fromYDelta=0.0F;
        float toYDelta=0.0F;
       if (isLeftRight) {
           if (isHorizontal) {
               fromYDelta= 1.0F;
           } else {
               fromXDelta=isIn ? -1.0F : 1.0F;
           }
       } else {
           if (isHorizontal) {
               toYDelta = 1.0F;
           } else {
               toXDelta = isIn ? -1.0F : 1.0F;
           }
       }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta
        );
        animation.setDuration(300L);
        return animation;
    }

    /**
     * Returns null, after logging, when the context is null or loading throws, so callers must
     * handle a null interpolator.
     */
    @Nullable
    public static Interpolator loadInterpolator(Context context, @AnimRes @InterpolatorRes int id) {
        if (null == context) {
            AppLog2.warn3("HRWidget_HRAnimationUtils", "loadInterpolator, context is null");
            return null;
        } else {
            try {
                return AnimationUtils.loadInterpolator(context, id);
            } catch (Exception e) {
                AppLog2.error5("HRWidget_HRAnimationUtils", "loadInterpolator, Resources Not Found");
                return null;
            }
        }
    }

    public static int getInterpolatorType2080() {
        return 34078893;
    }

}
