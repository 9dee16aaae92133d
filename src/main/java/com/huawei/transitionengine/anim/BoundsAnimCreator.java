/*
 * Animates a view from the bounds captured at the start of a transition to those at the end by
 * setting its left, top, right and bottom directly on each frame. captureStart and captureEnd
 * store the bounds, the parent and, when isResizeClip is on, the clip bounds. create counts the
 * changed corners and clip into numChanges, then picks an animator. Without clip resizing,
 * getUnClipAnim moves one corner, moves both corners through CornerBoundsUpdater, or shifts the
 * whole view; with it, getClipAnim enlarges the view to the larger size and animates its clip
 * bounds. While the transition runs, layout of the view's parent is suppressed.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.transition.PathMotion;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 边界动画工具类
 *
 */
@Keep
public class BoundsAnimCreator extends AbstractAnimCreator<BoundsAnimCreator> {
    /**
     * 改变次数阈值
     */
    public static final int COUNT_THRESHOLD = 2;

    /**
     * 边界属性
     */
    public static final String PROP_NAME_BOUNDS = "android:changeBounds:bounds";

    /**
     * 远景图片属性
     */
    public static final String PROP_NAME_CLIP = "android:changeBounds:clip";

    /**
     * 父容器属性
     */
    public static final String PROP_NAME_PARENT = "android:changeBounds:parent";

    /**
     * 路径动画
     */
    public static final PathMotion STRAIGHT_PATH_MOTION
            = new PathMotion() {
        @Override
        public Path getPath(float startX, float startY, float endX, float endY) {
            // 生成路径动画并返回
            Path path = new Path();
            // A single straight segment, so every animator built on it moves a point linearly from
            // the start coordinates to the end coordinates.
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            return path;
        }
    };

    /**
     * 左上顶点属性
     */
    public static final Property<CornerBoundsUpdater, PointF>
            TOP_LEFT_PROPERTY = new Property<CornerBoundsUpdater, PointF>(PointF.class,
            "topLeft") {
        @Override
        public void set(CornerBoundsUpdater object, PointF value) {
            // The updater only writes the view once both corners have been set for the frame.
            object.setTopLeft(value);
        }

        @Override
        public PointF get(CornerBoundsUpdater object) {
            // No getter is supplied; each animator built on these properties takes its values from
            // a Path.
            return null;
        }
    };

    /**
     * 右下顶点属性
     */
    public static final Property<CornerBoundsUpdater, PointF>
            BOTTOM_RIGHT_PROPERTY = new Property<CornerBoundsUpdater, PointF>(PointF.class,
            "bottomRight") {
        @Override
        public void set(CornerBoundsUpdater object, PointF value) {
            object.setBottomRight(value);
        }

        @Override
        public PointF get(CornerBoundsUpdater object) {
            return null;
        }
    };

    /**
     * 右下顶点控件属性
     */
    public static final Property<View, PointF>
            BOTTOM_RIGHT_ONLY_PROPERTY = new Property<View, PointF>(PointF.class,
            "bottomRight") {
        @Override
        public void set(View view, PointF topLeft) {
            // Only right and bottom change; left and top stay where the view already is.
            view.setLeftTopRightBottom(view.getLeft(), view.getTop(),
                    Math.round(topLeft.x), Math.round(topLeft.y));
        }

        @Override
        public PointF get(View object) {
            return null;
        }
    };

    /**
     * 左上顶点控件属性
     */
    public static final Property<View, PointF>
            TOP_LEFT_ONLY_PROPERTY = new Property<View, PointF>(PointF.class,
            "topLeft") {
        @Override
        public void set(View view, PointF topLeft) {
            // Only left and top change; the right and bottom edges stay fixed, so the view grows
            // or shrinks.
            int left = Math.round(topLeft.x);
            int top = Math.round(topLeft.y);
            int right = view.getRight();
            int bottom = view.getBottom();
            view.setLeftTopRightBottom(left, top, right, bottom);
        }

        @Override
        public PointF get(View object) {
            return null;
        }
    };

    /**
     * 控件位置属性
     */
    public static final Property<View, PointF> POSITION_PROPERTY = new Property<View, PointF>(PointF.class,
            "position") {
        @Override
        public void set(View view, PointF topLeft) {
            // Moves the view while keeping its current width and height.
            int left = Math.round(topLeft.x);
            int top = Math.round(topLeft.y);
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            view.setLeftTopRightBottom(left, top, right, bottom);
        }

        @Override
        public PointF get(View object) {
            return null;
        }
    };

    /**
     * 矩形评估器
     */
    public static RectEvaluator rectEvaluator = new RectEvaluator();

    /**
     * 是否是改变远景图片大小
     */
    public boolean isResizeClip = false;

    /**
     * 是否改变记录
     */
    public int numChanges;

    /**
     * 添加动画监听事件
     *
     * @param sceneRoot 父容器
     * @param transition 动画
     */
    private void addTransListener(final View sceneRoot, TransitionBase transition) {
        // Layout of the view's parent is frozen for the transition, so the frame-by-frame bounds
        // changes are not overwritten by a relayout.
        if (sceneRoot.getParent() instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) sceneRoot.getParent();
            parent.suppressLayout(true);
            transition.addListener(new TransitionListenerAdapter() {
                /**
                 * 是否取消标志
                 */
                private boolean cancelled = false;

                @Override
                public void onTransitionCancel(Transition transition) {
                    // A cancel releases the suppression right away and records it, so the end
                    // callback that follows does not release it a second time.
                    parent.suppressLayout(false);
                    cancelled = true;
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    if (!cancelled) {
                        parent.suppressLayout(false);
                    }
                    // The listener detaches itself, so each create call leaves no listener behind
                    // on the transition.
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // A pause lets layout run again, and onTransitionResume freezes it once more.
                    parent.suppressLayout(false);
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    parent.suppressLayout(true);
                }
            });
        }
    }

    /**
     * 获取控件位置,并添加至属性
     *
     * @param transitionValues 任务值
     */
    private void captureValues(AnimValue transitionValues) {
        View view = transitionValues.getView();
        // A view that was never laid out and has zero size records nothing. Its missing
        // PROP_NAME_PARENT later makes create return empty.
        if (!view.isLaidOut() && view.getWidth() == 0 && view.getHeight() == 0) {
            return;
        }
        // 添加边界矩形属性
        transitionValues.put(PROP_NAME_BOUNDS,
                new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        // The parent is read by create only to check that both ends were captured.
        transitionValues.put(PROP_NAME_PARENT, transitionValues.getView().getParent());
        // 获取远景图片属性
        if (isResizeClip) {
            // The clip is stored only while isResizeClip is on, so without it both clips reach
            // create as null and never add to numChanges.
            transitionValues.put(PROP_NAME_CLIP, view.getClipBounds());
        }
    }

    /**
     * 获取控件大小动画
     *
     * @param view 控件
     * @param startBounds 起始边界
     * @param endBounds 结束边界
     * @param startClip 起始远景图片大小
     * @param endClip 结束远景图片大小
     * @return 生成的控件大小动画
     */
    private Optional<Animator> getAnimator(final View view, Rect startBounds, Rect endBounds,
            Rect startClip,
            Rect endClip) {
        Animator anim;
        // The choice follows isResizeClip as it is when create runs.
        if (!isResizeClip) {
            anim = getUnClipAnim(view, startBounds, endBounds);
        } else {
            anim = getClipAnim(view, startBounds, endBounds, startClip, endClip);
        }
        return Optional.ofNullable(anim);
    }

    /**
     * 获取远景变化动画
     *
     * @param view 控件
     * @param startBounds 起始边界
     * @param endBounds 结束边界
     * @param startClip 起始远景
     * @param endClip 结束远景
     * @return 生成的远景变化动画
     */
    private Animator getClipAnim(final View view, Rect startBounds, Rect endBounds, Rect startClip,
            Rect endClip) {
        // 计算最大间隔大小
        int width = Math.max(startBounds.right - startBounds.left, endBounds.right - endBounds.left);
        int height = Math.max(startBounds.bottom - startBounds.top, endBounds.bottom - endBounds.top);
        // 设置控件起始边界样式
        view.setLeftTopRightBottom(startBounds.left, startBounds.top, startBounds.left + width,
                startBounds.top + height);
        final ObjectAnimator positionAnimator;
        // An animator is made only when the top-left corner moves; a null here is passed on to
        // mergeAnimators.
        if ((startBounds.left != endBounds.left) || (startBounds.top != endBounds.top)) { // 边界改变,设置动画
            Path path = STRAIGHT_PATH_MOTION.getPath(startBounds.left, startBounds.top, endBounds.left,
                    endBounds.top);
            // POSITION_PROPERTY keeps the enlarged width and height set just above while the view
            // moves.
            positionAnimator = ObjectAnimator.ofObject(view, POSITION_PROPERTY, null, path);
        } else { // 动画不变
            positionAnimator = null;
        }
        // 动画结束时恢复为原始的结束远景(可能为空)
        final Rect requestedEndClip = endClip;
        // 检查远景图片是否空,处理为起始或结束大小
        if (startClip == null) {
            startClip = new Rect(0, 0, startBounds.right - startBounds.left,
                    startBounds.bottom - startBounds.top);
        }
        if (endClip == null) {
            endClip = new Rect(0, 0, endBounds.right - endBounds.left,
                    endBounds.bottom - endBounds.top);
        }
        final Rect finalClip = startClip;
        final Rect finalEndClip = endClip;
        final Rect finalEndBounds = endBounds;
        ObjectAnimator clipAnimator = null;
        // 检测是否需要添加远景图片动画
        if (!startClip.equals(finalEndClip)) {
            // The clip is set before the animator starts, so the first frame already shows the
            // start clip.
            view.setClipBounds(finalClip);
            clipAnimator = ObjectAnimator.ofObject(view, "clipBounds", rectEvaluator, finalClip, finalEndClip);
            clipAnimator.addListener(new AnimatorListenerAdapter() {
                /**
                 * 是否取消标志
                 */
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animator) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a completed run restores the requested end clip (possibly null) and the
                    // true end bounds, undoing the enlarged size. A cancelled run leaves the view
                    // as it was.
                    if (!cancelled) {
                        view.setClipBounds(requestedEndClip);
                        view.setLeftTopRightBottom(finalEndBounds.left, finalEndBounds.top,
                                finalEndBounds.right, finalEndBounds.bottom);
                    }
                }
            });
        }
        // The position and clip animators are combined into one result.
        return Utils.mergeAnimators(positionAnimator, clipAnimator);
    }

    /**
     * 获取非远景图片大小变化动画
     *
     * @param view 控件
     * @param startBounds 起始边界
     * @param endBounds 结束边界
     * @return 生成的非远景图片大小变化动画
     */
    private Animator getUnClipAnim(View view, Rect startBounds, Rect endBounds) {
        // The view jumps to the start bounds first, so the first frame matches the captured start.
        view.setLeftTopRightBottom(startBounds.left, startBounds.top, startBounds.right, startBounds.bottom);
        Animator anim;
        int startLeft = startBounds.left;
        int startTop = startBounds.top;
        int startRight = startBounds.right;
        int startBottom = startBounds.bottom;
        int startWidth = startRight - startLeft;
        int startHeight = startBottom - startTop;
        int endLeft = endBounds.left;
        int endTop = endBounds.top;
        int endRight = endBounds.right;
        int endBottom = endBounds.bottom;
        int endWidth = endRight - endLeft;
        int endHeight = endBottom - endTop;
        // 判断改变次数
        if (numChanges == COUNT_THRESHOLD) {
            // A change in size moves the corners independently. Example: (0,0,100,100) to
            // (10,10,200,150) animates top-left toward (10,10) and bottom-right toward (200,150).
            if ((startWidth != endWidth) || (startHeight != endHeight)) {
                // One updater is shared by both corner animators so their values are applied
                // together.
                CornerBoundsUpdater boundsUpdater = new CornerBoundsUpdater(view);
                // 设置左上角顶点动画
                Path topLeftPath = STRAIGHT_PATH_MOTION.getPath(startBounds.left, startBounds.top,
                        endBounds.left, endBounds.top);
                ObjectAnimator topLeftAnimator = ObjectAnimator.ofObject(boundsUpdater, TOP_LEFT_PROPERTY, null,
                        topLeftPath);
                Path bottomRightPath = STRAIGHT_PATH_MOTION.getPath(startBounds.right, startBounds.bottom,
                        endBounds.right, endBounds.bottom);
                ObjectAnimator bottomRightAnimator = ObjectAnimator.ofObject(boundsUpdater,
                        BOTTOM_RIGHT_PROPERTY, null, bottomRightPath);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(topLeftAnimator, bottomRightAnimator);
                anim = set;
                set.addListener(new AnimatorListenerAdapter() {
                    // Holds the updater strongly while the set runs, since the animators keep
                    // their target only weakly.
                    private CornerBoundsUpdater cornerUpdater = boundsUpdater;
                });
            } else {
                // The same size on both ends means a pure move. Example: (0,0,100,100) to
                // (10,10,110,110) slides the view along a path to (10,10).
                Path topLeftPath = STRAIGHT_PATH_MOTION.getPath(startLeft, startTop,
                        endLeft, endTop);
                anim = ObjectAnimator.ofObject(view, POSITION_PROPERTY, null, topLeftPath);
            }
        } else if ((startLeft != endLeft) || (startTop != endTop)) {
            // 设置左上顶点改变动画
            Path topLeftPath = STRAIGHT_PATH_MOTION.getPath(startBounds.left, startBounds.top,
                    endBounds.left, endBounds.top);
            anim = ObjectAnimator
                    .ofObject(view, TOP_LEFT_ONLY_PROPERTY, null, topLeftPath);
        } else {
            // 右下顶点改变动画
            Path bottomRight = STRAIGHT_PATH_MOTION.getPath(startRight, startBottom,
                    endRight, endBottom);
            anim = ObjectAnimator.ofObject(view, BOTTOM_RIGHT_ONLY_PROPERTY, null,
                    bottomRight);
        }
        return anim;
    }

    @Override
    public void captureEnd(AnimValue animValue) {
        captureValues(animValue);
    }

    @Override
    public void captureStart(AnimValue animValue) {
        captureValues(animValue);
    }

    /**
     * 创建边界动画的工具函数
     *
     * @param sceneRoot 父容器
     * @param startValue 值之间的过渡属性
     * @param endValue 值之间的过渡属性
     * @param transitionBase 动画
     * @return 返回生成的边界动画
     */
    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
            TransitionBase transitionBase) {
        // 检测控件值是否合法
        if ((startValue == null) || (endValue == null)) {
            return Optional.empty();
        }
        // 获取父容器值
        ViewGroup startParent = (ViewGroup) startValue.get(PROP_NAME_PARENT);
        ViewGroup endParent = (ViewGroup) endValue.get(PROP_NAME_PARENT);
        // 父容器不为空时,实现动画
        if ((startParent != null) && (endParent != null)) {
            View view = endValue.getView();
            // 获取初始边界值
            Rect startBounds = (Rect) startValue.get(PROP_NAME_BOUNDS);
            Rect endBounds = (Rect) endValue.get(PROP_NAME_BOUNDS);
            // 计算长宽
            int startWidth = startBounds.right - startBounds.left;
            int startHeight = startBounds.bottom - startBounds.top;
            int endWidth = endBounds.right - endBounds.left;
            int endHeight = endBounds.bottom - endBounds.top;

            Rect startClip = (Rect) startValue.get(PROP_NAME_CLIP);
            Rect endClip = (Rect) endValue.get(PROP_NAME_CLIP);
            // numChanges is reset on every call because getUnClipAnim reads this field, not a
            // local value.
            numChanges = 0;
            // 检查动画是否改变
            if (((startWidth != 0) && (startHeight != 0)) || ((endWidth != 0) && (endHeight != 0))) {
                if (startBounds.left != endBounds.left || startBounds.top != endBounds.top) {
                    numChanges++;
                }
                if (startBounds.right != endBounds.right || startBounds.bottom != endBounds.bottom) {
                    numChanges++;
                }
            }  // Bounds changed if clip changed
            // A clip that appears, disappears or changes adds one more change.
            if ((startClip != null && !startClip.equals(endClip))
                    || (startClip == null && endClip != null)) {
                numChanges++;
            }
            // 根据动画改变的次数进行相应动画
            if (numChanges > 0) {
                addTransListener(view, transitionBase);
                return getAnimator(view, startBounds, endBounds, startClip, endClip);
            }
        }
        // 条件不满足,动画为空
        return Optional.empty();
    }

    /**
     * 判断是否是远景图片大小改变
     *
     * @return 是否是远景图片大小改变
     */
    public boolean getResizeClip() {
        return isResizeClip;
    }

    /**
     * 设置是否是远景图片大小改变
     *
     * @param resizeClip 是否是远景图片大小改变
     */
    public void setResizeClip(boolean resizeClip) {
        // Set this before the start values are captured, since captureValues stores clips only
        // while it is true.
        isResizeClip = resizeClip;
    }

    /**
     * 移动顶点工具类
     *
     */
    public static class CornerBoundsUpdater {
        /**
         * 控件
         */
        public View view;

        /**
         * 左上顶点次数
         */
        public int topLeftCount;

        /**
         * 右下顶点次数
         */
        public int bottomRightCount;

        /**
         * 左坐标
         */
        public int left;

        /**
         * 上坐标
         */
        public int top;

        /**
         * 右坐标
         */
        public int right;

        /**
         * 下坐标
         */
        public int bottom;

        /**
         * Collects one frame's corner values and writes them to the view in a single
         * setLeftTopRightBottom call.
         */
        public CornerBoundsUpdater(View view) {
            this.view = view;
        }

        /**
         * 设置边界
         */
        public final void apply() {
            // Resetting both counters starts the next frame's pairing from zero.
            view.setLeftTopRightBottom(left, top, right, bottom);
            topLeftCount = 0;
            bottomRightCount = 0;
        }

        /**
         * 设置右下顶点
         *
         * @param bottomRight 右下顶点
         */
        public void setBottomRight(PointF bottomRight) {
            this.right = Math.round(bottomRight.x);
            this.bottom = Math.round(bottomRight.y);
            bottomRightCount++;
            // The view is written only once the bottom-right count catches up with the top-left
            // count. Within a frame, whichever corner arrives second triggers apply, so the view
            // is never set with one corner from a new frame and the other from an old one.
            if (topLeftCount == bottomRightCount) {
                apply();
            }
        }

        /**
         * 设置左上顶点
         *
         * @param topLeft 左上顶点
         */
        public void setTopLeft(PointF topLeft) {
            this.left = Math.round(topLeft.x);
            this.top = Math.round(topLeft.y);
            topLeftCount++;
            // Same pairing as setBottomRight; the call that brings the counts level applies the
            // bounds.
            if (topLeftCount == bottomRightCount) {
                apply();
            }
        }
    }
}
