/*
 * Static helpers that build or start animations on a single view. Five of the six use view
 * Animation classes started with startAnimation, which move only the drawn image. The two
 * AnimatorSet variants animate the view's real alpha and translation properties. Each helper sets
 * duration, fill-after and listener as far as its parameters allow, and all but one start at once.
 * The translate overload that returns an AnimatorSet and takes fillAfter leaves starting to the
 * caller.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {

    /**
     * 透明度渐变
     */
    public static void alphaView(View v, float mFromAlpha, float mToAlpha,
                                 long durationMillis, Boolean fillAfter, Animation.AnimationListener listener) {
        // fillAfter is a Boolean that gets unboxed, so it must not be null here or in the other
        // fill-after helpers.
        AlphaAnimation animation = new AlphaAnimation(mFromAlpha, mToAlpha);
        animation.setDuration(durationMillis);
        animation.setFillAfter(fillAfter);// 使图片停留在动画结束位置
        animation.setAnimationListener(listener);
        v.startAnimation(animation);
    }

    public static void scaleView(View v, float fromScailX, float toScailX,
                                 float fromScailY, float toScailY, long durationMillis, Boolean fillAfter, Animation.AnimationListener listener) {

        // A pivot of 0.5 relative to self scales around the view's centre; for example, a view 200
        // px wide pivots at x = 100.
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScailX, toScailX, fromScailY,
                toScailY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        scaleAnimation.setDuration(durationMillis);
        scaleAnimation.setFillAfter(fillAfter);// 使图片停留在动画结束位置
        scaleAnimation.setAnimationListener(listener);
        v.startAnimation(scaleAnimation);
    }

    public static void translateView(View v, int fromXType, float fromXValue, int toXType, float toXValue,
                                     int fromYType, float fromYValue, int toYType, float toYValue, long durationMillis, Animation.AnimationListener listener) {

        // Each type is an Animation constant such as RELATIVE_TO_SELF or ABSOLUTE that decides how
        // its value is read. For example, RELATIVE_TO_SELF with 1.0 means one full view width. No
        // fill-after is set, so the view returns to its start when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXType, fromXValue,
                toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        translateAnimation.setDuration(durationMillis);
        translateAnimation.setAnimationListener(listener);
        v.startAnimation(translateAnimation);

    }

    public static void translateViewY(View v, float fromYDelta,
                                      float toYDelta, long durationMillis, Boolean fillAfter, Animation.AnimationListener listener) {
        // Unlike the framework translate animations, this one is handed the view itself as well as
        // the deltas.
        TranslationYAnimation translateAnimation = new TranslationYAnimation(v, fromYDelta, toYDelta);
        translateAnimation.setDuration(durationMillis);
        translateAnimation.setFillAfter(fillAfter);// 使图片停留在动画结束位置
        translateAnimation.setAnimationListener(listener);
        v.startAnimation(translateAnimation);
    }


    /**
     * Returns the set unstarted and with no duration, so the caller must set those and call start.
     */
    public static AnimatorSet translateView(View v, float fromXDelta,
                                            float toXDelta, float fromYDelta, float toYDelta, Boolean fillAfter) {
        AnimatorSet animSet;
        ObjectAnimator xTranslationAnimator =
                ObjectAnimator.ofFloat(v, "translationX", fromXDelta, toXDelta);
        ObjectAnimator yTranslationAnimator =
                ObjectAnimator.ofFloat(v, "translationY", fromYDelta, toYDelta);
        animSet = new AnimatorSet();
        animSet.playTogether(xTranslationAnimator, yTranslationAnimator); //两个动画同时执行
        return animSet;
    }

    /**
     * Fades alpha and shifts translationY together over durationMillis and starts at once. The
     * returned set can be kept to cancel it. A null listener is simply not attached.
     */
    public static AnimatorSet translateView(View v, float alfaForm, float alFaTo, float fromYDelta,
                                            float toYDelta, long durationMillis, Animator.AnimatorListener listener) {
        AnimatorSet animSet;
        ObjectAnimator alfaTranslationAnimator =
                ObjectAnimator.ofFloat(v, "alpha", alfaForm, alFaTo);
        ObjectAnimator yTranslationAnimator =
                ObjectAnimator.ofFloat(v, "translationY", fromYDelta, toYDelta);
        animSet = new AnimatorSet();
        animSet.playTogether(alfaTranslationAnimator, yTranslationAnimator); //两个动画同时执行
        animSet.setDuration(durationMillis);
        if (listener != null) {
            animSet.addListener(listener);
        }
        animSet.start();
        return animSet;
    }

    public static void translateView(View v, float fromXDelta,
                                     float toXDelta, float fromYDelta, float toYDelta, long durationMillis, Boolean fillAfter, Animation.AnimationListener listener) {
        // The deltas are absolute pixel offsets from the view's current position.
        TranslateAnimation translateXYAnimation = new TranslateAnimation(fromXDelta,
                toXDelta, fromYDelta, toYDelta);
        translateXYAnimation.setDuration(durationMillis);
        translateXYAnimation.setFillAfter(fillAfter);// 使图片停留在动画结束位置
        translateXYAnimation.setAnimationListener(listener);
        v.startAnimation(translateXYAnimation);
    }
}
