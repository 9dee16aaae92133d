/*
 * Moves a view's overlay drawable vertically off the scene on disappear, and back in from
 * off-scene on appear, splitting views above and below a horizontal line. Capture adds each view's
 * screen rectangle after the base visibility data. onAppear and onDisappear pair that rectangle
 * with an off-scene rectangle from getOutScreenRectOfPosY and hand both to
 * Utils.createDrawableBounds. Only the drawable hooks are overridden, so this effect needs an
 * overlay drawable on the relevant value.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 功能说明：自定义过渡动画导出接口：内置插件，内置特效插件，炸开消失效果 展开方式:View向上下两侧展开
 *
 */
@Keep
public class ExplodeAnimCreator extends VisibilityAnimCreator<ExplodeAnimCreator> {
    public static final String VALUE_LOC = "value.loc";

    /**
     * 根据中心点的纵坐标，计算对象向上或向下移出场景后的rect坐标
     *
     * @param who 对象
     * @param epicenter 圆心
     * @param sceneRoot 场景View
     * @return Rect
     */
    private Rect getOutScreenRectOfPosY(Rect who, Rect epicenter, Rect sceneRoot) {
        // The split line is the epicenter's top edge, or the scene's vertical center when there is
        // no epicenter. offset is the epicenter height and is used only for views pushed downward.
        int centerY = 0;
        int offset = 0;
        if (epicenter == null) {
            centerY = sceneRoot.centerY();
        } else {
            centerY = epicenter.top;
            // 根据源view的高度计算展开的可移动距离
            offset = epicenter.height();
        }
        // Example: with centerY 300, a view at top 200 and height 50 moves to top -100, bottom
        // -50. With scene bottom 1000 and offset 100, a view at top 400 moves down by 600 to top
        // 1000.
        if (who.top < centerY) {
            return new Rect(who.left, who.top - centerY, who.right, who.top - centerY + who.height());
        } else {
            int surplusHeight = sceneRoot.bottom - centerY - offset;
            return new Rect(who.left, who.top + surplusHeight, who.right, who.top + surplusHeight + who.height());
        }
    }

    @Override
    public void captureStart(AnimValue startValue) {
        super.captureStart(startValue);
        startValue.put(VALUE_LOC, Utils.getScreenRect(startValue.getView()));
    }

    @Override
    public void captureEnd(AnimValue endValue) {
        super.captureEnd(endValue);
        endValue.put(VALUE_LOC, Utils.getScreenRect(endValue.getView()));
    }

    @Override
    public Optional<Animator> onAppear(ViewGroup sceneRoot, Drawable view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        // Appear needs both the end value's overlay drawable and its captured rectangle; otherwise
        // no animator is made.
        if (endValue == null || endValue.getOverlayDrawable() == null) {
            return Optional.empty();
        }
        Object obj = endValue.get(VALUE_LOC);
        if (obj == null) {
            return Optional.empty();
        }
        Rect screenRect = Utils.getScreenRect(sceneRoot);
        Rect epicenter = transition.getEpicenter();
        Rect start = getOutScreenRectOfPosY((Rect) obj, epicenter, screenRect);
        return Utils.createDrawableBounds(endValue.getOverlayDrawable(), start, (Rect) obj);
    }

    @Override
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, Drawable view, AnimValue startValue,
        AnimValue endValue, TransitionBase transition) {
        if (startValue == null || startValue.getOverlayDrawable() == null) {
            return Optional.empty();
        }
        // Disappear mirrors appear: it animates from the captured rectangle to the off-scene one
        // and also gives up when the drawable or rectangle is missing.
        Object obj = startValue.get(VALUE_LOC);
        if (obj == null) {
            return Optional.empty();
        }
        Rect screenRect =
            Utils.getScreenRect(sceneRoot);
        Rect epicenter = transition.getEpicenter();
        Rect end = getOutScreenRectOfPosY((Rect) obj, epicenter, screenRect);
        return Utils.createDrawableBounds(startValue.getOverlayDrawable(), (Rect) obj, end);
    }

    @Override
    public int getAnimType() {
        return 36;
    }
}
