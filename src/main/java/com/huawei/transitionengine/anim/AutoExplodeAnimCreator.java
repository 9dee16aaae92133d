/*
 * Animates a view's overlay drawable in a straight line out from, or in toward, an explosion
 * centre. captureStart and captureEnd store the view's screen rect under VALUE_LOC. onDisappear
 * reads the start rect, takes the centre from the transition's epicenter and moves the drawable to
 * a rect pushed away from that centre. onAppear runs the other way and ends on the captured end
 * rect. Both go through calculateBombOut, which reads the shared tempLoc and epicenter fields, so
 * onAppear uses whatever epicenter the last onDisappear stored, or the empty rect set by the
 * constructor.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 自动爆炸动画
 *
 */
@Keep
public class AutoExplodeAnimCreator extends VisibilityAnimCreator<AutoExplodeAnimCreator> {
    /**
     * 日志标签
     */
    public static final String TAG = "TransitionEngine";

    /**
     * 位置容量
     */
    public static final int LOCATION_CAPACITY = 2;

    /**
     * 爆炸位置
     */
    public static final String VALUE_LOC = "value.explode.loc";

    /**
     * 平均除数
     */
    public static final int AVG_DIVIDEND = 2;

    /**
     * 爆炸动画区域矩形
     */
    public Rect rect;

    /**
     * 临时位置数组
     */
    public int[] tempLoc;

    /**
     * 爆炸位置
     */
    public Rect epicenter;

    /**
     * 自动爆炸动画默认构造函数
     */
    public AutoExplodeAnimCreator() {
        // With an empty area rect the width in calculateBombOut is 0. So whenever the epicenter
        // has a width, the scale is 0 and the computed rect collapses to (0,0,0,0).
        this(new Rect());
    }

    /**
     * 自动爆炸动画构造函数
     *
     * @param rect 动画区域
     */
    public AutoExplodeAnimCreator(Rect rect) {
        // The constructor copies the rect, so later edits to the caller's rect do not reach this
        // creator; setRect, by contrast, stores the passed instance itself.
        this.rect = new Rect(rect);
        this.tempLoc = new int[LOCATION_CAPACITY];
        this.epicenter = new Rect();
    }

    /**
     * 计算爆炸位置
     *
     * @param sceneRoot 父容器
     * @param mRect 动画区域
     * @param startRect 起始位置
     * @return 生成的爆炸区域
     */
    private Rect calculateBombOut(ViewGroup sceneRoot, Rect mRect, Rect startRect) {
        // The root's screen position only matters when epicenter is null; the else branch ignores
        // it.
        sceneRoot.getLocationOnScreen(tempLoc);
        int rootX = tempLoc[0];
        int rootY = tempLoc[1];

        // 计算爆炸中心
        int x; // X轴坐标
        int y; // Y轴坐标
        // A null epicenter falls back to the centre of the scene root on screen, including its
        // current translation.
        if (epicenter == null) {
            x = rootX + sceneRoot.getWidth() / AVG_DIVIDEND + Math.round(sceneRoot.getTranslationX());
            y = rootY + sceneRoot.getHeight() / AVG_DIVIDEND + Math
                    .round(sceneRoot.getTranslationY());
        } else {
            x = epicenter.centerX();
            y = epicenter.centerY();
        }

        // 计算缩放比例
        float scale = 1;
        // The scale is the area width divided by the epicenter width. An empty epicenter (width 0)
        // leaves the scale at 1 and avoids dividing by zero.
        int newWidth = epicenter == null ? 0 : epicenter.right - epicenter.left;
        int oldWidth = mRect.right - mRect.left;
        if (newWidth != 0) {
            scale = (float) oldWidth / newWidth;
        }
        int centerX = startRect.centerX();
        int centerY = startRect.centerY();
        double dx = centerX - x; // 起始位置X轴与爆炸中心的差别
        double dy = centerY - y; // 起始位置Y轴与爆炸中心的差别
        // When the rect centre sits exactly on the explosion centre there is no direction to push
        // in, so each axis gets a random offset in [-1, 1).
        if (dx == 0 && dy == 0) { // 中心重合,取随机方向
            dx = (Math.random() * LOCATION_CAPACITY) - 1;
            dy = (Math.random() * LOCATION_CAPACITY) - 1;
        }

        // 添加偏移量
        dx = scale * dx;
        dy = scale * dy;
        // 新的位置
        int left = (int) (mRect.left + dx);
        int top = (int) (mRect.top + dy);
        int right = mRect.right - mRect.left + left;
        int bottom = mRect.bottom - mRect.top + top;
        return new Rect(left, top, right, bottom);
    }

    /**
     * 生成相应动画
     *
     * @param overlay 图片
     * @param start 起始位置
     * @param end 结束位置
     * @return 生成的动画
     */
    private Optional<Animator> createOverlayAnimator(Drawable overlay, Rect start, Rect end) {
        // 设置位置
        overlay.setBounds(start);

        // The drawable's bounds are animated from start to end with the Utils rect property and
        // evaluator. The setBounds call just above places it at the start before the first frame.
        ObjectAnimator animator = ObjectAnimator.ofObject(overlay, Utils.DRAWABLE_ORIGIN_PROPERTY,
                Utils.RECT_TYPE_EVALUATOR, start, end);
        return Optional.ofNullable((Animator) animator);
    }

    @Override
    public void captureEnd(AnimValue animValue) {
        super.captureEnd(animValue);
        // The end rect stored here is the target of onAppear.
        animValue.put(VALUE_LOC, Utils.getScreenRect(animValue.getView()));
    }

    @Override
    public void captureStart(AnimValue animValue) {
        super.captureStart(animValue);
        View view = animValue.getView();
        view.getLocationOnScreen(tempLoc);
        // The start rect stored here is the origin of onDisappear.
        animValue.put(VALUE_LOC, Utils.getScreenRect(view));
    }

    @Override
    public int getAnimType() {
        return 36;
    }

    /**
     * 获取位置矩形
     *
     * @return 位置矩形
     */
    public Rect getRect() {
        return rect;
    }

    /**
     * 可见时的动画
     *
     * @param sceneRoot 父容器
     * @param overlay 图片控件
     * @param startValue 起始控件
     * @param endValue 终点控件
     * @param transitionBase 动画
     * @return 合成动画
     */
    @Override
    public Optional<Animator> onAppear(ViewGroup sceneRoot, Drawable overlay,
            AnimValue startValue, AnimValue endValue,
            TransitionBase transitionBase) {
        Rect endRect = (Rect) endValue.get(VALUE_LOC);
        // The drawable starts at the displaced rect and lands on the view's captured end position.
        Rect startRect = calculateBombOut(sceneRoot, rect, endRect);
        return createOverlayAnimator(overlay, startRect, endRect);
    }

    /**
     * 不可见时的动画
     *
     * @param sceneRoot 父容器
     * @param overlay 图片控件
     * @param startValue 起始控件
     * @param endValue 终点控件
     * @param transitionBase 动画
     * @return 合成动画
     */
    @Override
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, Drawable overlay,
            AnimValue startValue, AnimValue endValue,
            TransitionBase transitionBase) {
        Rect startRect = (Rect) startValue.get(VALUE_LOC);
        // The epicenter is refreshed from the transition here; the null-centre fallback in
        // calculateBombOut applies when getEpicenter returns null.
        epicenter = transitionBase.getEpicenter();
        Rect endRect = calculateBombOut(sceneRoot, rect, startRect);
        String.format("onDisappear: epicenter=%s,mRect=%s,startRect=%s,endRect=%s",
                epicenter, rect, startRect, endRect);
        return createOverlayAnimator(overlay, startRect, endRect);
    }

    /**
     * 设置位置矩形
     *
     * @param rect 位置矩形
     * @return 自动爆炸动画工具类
     */
    public AutoExplodeAnimCreator setRect(Rect rect) {
        // Unlike the constructor, this keeps the caller's Rect instance, so changes the caller
        // makes to it afterwards affect later animations.
        this.rect = rect;
        return this;
    }
}
