/*
 * Builds a cross-fade between the start and end views of a bounds change: each view moves along a
 * straight path while the start view fades out and the end view fades in. create uses each side's
 * overlay view when there is one, reads both captured bounds and asks makeAnimator, through a
 * PathAnimatorFactory, for one movement animator per view. All the resulting animators play
 * together in one AnimatorSet, and a null movement animator is left out.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 带透明动画功能的位置移动接口类，路径为直线
 *
 */
@Keep
public class BoundsFadeAnimCreator extends BoundsAnimCreator {
    /**
     * The factory turns the four points into a straight path from (points[0], points[1]) to
     * (points[2], points[3]) that drives the given property.
     */
    private Animator makeEndViewAnimator(View view, Rect start, Rect end) {
        return makeAnimator(view, start, end, new PathAnimatorFactory() {
            @Override
            public Animator createPathAnimator(int[] points, Object object, Property propertyTopLeft) {
                return ObjectAnimator.ofObject(object, propertyTopLeft, null,
                    STRAIGHT_PATH_MOTION.getPath(points[0], points[1], points[2], points[3]));
            }
        });
    }

    /**
     * Built the same way as the end view's animator, so both views cover the same start-to-end
     * bounds and stay aligned while they cross-fade.
     */
    private Animator makeStartViewAnimator(View view, Rect start, Rect end) {
        return makeAnimator(view, start, end, new PathAnimatorFactory() {
            @Override
            public Animator createPathAnimator(int[] points, Object object, Property propertyTopLeft) {
                return ObjectAnimator.ofObject(object, propertyTopLeft, null,
                    STRAIGHT_PATH_MOTION.getPath(points[0], points[1], points[2], points[3]));
            }
        });
    }

    /**
     * Returns null when nothing moves, so callers must handle null. Both rectangles must be
     * non-null because their fields are read directly.
     */
    private Animator makeAnimator(View view, Rect start, Rect end, PathAnimatorFactory factory) {
        final int leftStart = start.left;
        final int leftEnd = end.left;
        final int topStart = start.top;
        final int topEnd = end.top;
        final int rightStart = start.right;
        final int rightEnd = end.right;
        final int bottomStart = start.bottom;
        final int bottomEnd = end.bottom;
        final int widthStart = rightStart - leftStart;
        final int heightStart = bottomStart - topStart;
        final int widthEnd = rightEnd - leftEnd;
        final int heightEnd = bottomEnd - topEnd;
        // 统计左上角和右下角中发生变化的个数
        int numMoving = 0;
        // Movement only counts when at least one rectangle has area. For example, start (0,0,0,50)
        // and end (10,10,10,60) both have zero width, so numMoving stays 0 and no animator is
        // made.
        if ((widthStart != 0 && heightStart != 0) || (widthEnd != 0 && heightEnd != 0)) {
            if (leftStart != leftEnd || topStart != topEnd) {
                ++numMoving;
            }
            if (rightStart != rightEnd || bottomStart != bottomEnd) {
                ++numMoving;
            }
        }
        Animator anim = null;
        if (numMoving > 0) {
            // Example: start (0,0,100,100) to end (50,50,150,150) moves both corners and keeps the
            // size, so one path takes the position from (0,0) to (50,50). An end of (0,0,200,200)
            // changes only the bottom-right corner and takes the last branch instead.
            if (numMoving == 2) {
                // 左上角和右下角同时改变的情况
                if (widthStart == widthEnd && heightStart == heightEnd) {
                    anim = factory.createPathAnimator(new int[] {leftStart, topStart, leftEnd, topEnd}, view,
                        POSITION_PROPERTY);
                } else {
                    // When the size changes, top-left and bottom-right run as two separate paths
                    // that feed a single CornerBoundsUpdater built for the view.
                    CornerBoundsUpdater boundsUpdater = new CornerBoundsUpdater(view);
                    anim = new AnimatorSet();
                    ((AnimatorSet) anim).playTogether(
                        factory.createPathAnimator(new int[] {leftStart, topStart, leftEnd, topEnd}, boundsUpdater,
                            TOP_LEFT_PROPERTY),
                        factory.createPathAnimator(new int[] {rightStart, bottomStart, rightEnd, bottomEnd},
                            boundsUpdater, BOTTOM_RIGHT_PROPERTY));
                    anim.addListener(new AnimatorListenerAdapter() {
                        // Holds the updater strongly while the set runs, since the animators keep
                        // their target only weakly.
                        private CornerBoundsUpdater cornerUpdater = boundsUpdater;
                    });
                }
            } else if (leftStart != leftEnd || topStart != topEnd) {
                // 只改变左上角
                anim = factory.createPathAnimator(new int[] {leftStart, topStart, leftEnd, topEnd}, view,
                    TOP_LEFT_ONLY_PROPERTY);
            } else {
                // 只改变右下角
                anim = factory.createPathAnimator(new int[] {rightStart, bottomStart, rightEnd, bottomEnd}, view,
                    BOTTOM_RIGHT_ONLY_PROPERTY);
            }
        }
        return anim;
    }

    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        View startView = startValue.getOverlayView() != null ? startValue.getOverlayView() : startValue.getView();
        View endView = endValue.getOverlayView() != null ? endValue.getOverlayView() : endValue.getView();
        // Bounds are read under the changeBounds key and cast to Rect. They must be present, since
        // makeAnimator dereferences them.
        Rect startBounds = (Rect) startValue.get("android:changeBounds:bounds");
        Rect endBounds = (Rect) endValue.get("android:changeBounds:bounds");
        // Either movement animator may be null when no corner moved; each is added only if
        // present, while the two fades always run.
        Animator start = makeStartViewAnimator(startView, startBounds, endBounds);
        Animator end = makeEndViewAnimator(endView, startBounds, endBounds);
        ObjectAnimator startFade = ObjectAnimator.ofFloat(startView, "transitionAlpha",
            new float[] {1.0F, 0.0F});
        ObjectAnimator endFade = ObjectAnimator.ofFloat(endView, "transitionAlpha",
            new float[] {0.0F, 1.0F});
        AnimatorSet transitionSet = new AnimatorSet();
        AnimatorSet.Builder builder = transitionSet.play(startFade).with(endFade);
        if (start != null) {
            builder.with(start);
        }
        if (end != null) {
            builder.with(end);
        }
        // transitionSet is never null, so the returned Optional is always present;
        // RotationBoundsFadeAnimCreator relies on this when it calls get().
        return Optional.ofNullable(transitionSet);
    }

    @Override
    public int getAnimType() {
        return 10;
    }

    /**
     * 动画路径创建者
     */
    public interface PathAnimatorFactory {
        Animator createPathAnimator(int[] points, Object object,
            Property propertyTopLeft);
    }
}
