package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 边缘图片动画构造类
 *
 */
@Keep
public class BoundsDrawableAnimCreator extends AbstractAnimCreator<BoundsDrawableAnimCreator> {
    /**
     * 日志标签
     */
    public static final String TAG = "TransitionEngine";

    /**
     * 长度
     */
    public static final int LOCATION_CAPACITY = 2;

    /**
     * 边框矩形的键值
     */
    public static final String PROP_NAME_RECT = "android:changeBounds:rect";

    /**
     * 是否使用起始控件
     */
    public boolean isUseStart;

    /**
     * 临时位置标签
     */
    public int[] tempLocation;

    /**
     * 边缘图片动画构造函数
     */
    public BoundsDrawableAnimCreator() {
        this(false);
    }

    /**
     * 边缘图片动画构造函数
     *
     * @param isUseStart 是否使用起始控件
     */
    public BoundsDrawableAnimCreator(boolean isUseStart) {
        this.isUseStart = isUseStart;
        this.tempLocation = new int[LOCATION_CAPACITY];
    }

    /**
     * 捕捉控件矩形区域
     *
     * @param transitionValues 动画属性
     */
    private void captureValues(AnimValue transitionValues) {
        View view = transitionValues.getView();
        // The rect is stored in screen coordinates. create later shifts it by the root view's
        // screen location.
        transitionValues.put(PROP_NAME_RECT, Utils.getScreenRect(view));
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
     * 创建边缘图片位置动画
     *
     * @param sceneRoot 父容器
     * @param startValue 起始控件属性
     * @param endValue 结束控件属性
     * @param transitionBase 组合动画
     * @return 生成的动画或空
     */
    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
            TransitionBase transitionBase) {
        // isUseStart selects whose overlay drawable is animated. The method returns empty if either
        // side is missing, or that side's drawable.
        if (startValue == null || endValue == null) {
            return Optional.empty();
        }
        if (isUseStart) {
            if (startValue.getOverlayDrawable() == null) {
                return Optional.empty();
            }
        } else {
            if (endValue.getOverlayDrawable() == null) {
                return Optional.empty();
            }
        }
        View view = sceneRoot.getRootView();
        // tempLocation is shared scratch space and is overwritten on each call.
        view.getLocationOnScreen(tempLocation);
        Rect startRect = (Rect) startValue.get(PROP_NAME_RECT);
        Rect endRect = (Rect) endValue.get(PROP_NAME_RECT);
        // An unchanged rect needs no animation.
        if (startRect.equals(endRect)) {
            return Optional.empty();
        }
        // Both rects are shifted in place by the root view's location on screen. For example,
        // left 300 with the root at x 20 becomes 280. The stored AnimValue rects are changed by
        // this.
        startRect.left -= tempLocation[0];
        startRect.right -= tempLocation[0];
        startRect.top -= tempLocation[1];
        startRect.bottom -= tempLocation[1];
        endRect.left -= tempLocation[0];
        endRect.right -= tempLocation[0];
        endRect.top -= tempLocation[1];
        endRect.bottom -= tempLocation[1];
        // Animates the chosen overlay drawable from the start rect to the end rect.
        return Utils.createDrawableBounds(isUseStart ? startValue.getOverlayDrawable()
                : endValue.getOverlayDrawable(), startRect, endRect);
    }

    @Override
    public int getAnimType() {
        return 36;
    }
}
