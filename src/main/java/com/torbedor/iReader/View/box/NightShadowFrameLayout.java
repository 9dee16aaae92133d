/*
 * Draws a translucent black layer over all children of a frame layout so the content looks dimmed
 * in night mode, and startNightAnim fades that layer in or out over 200 ms. dispatchDraw reads the
 * night setting from ConfigMgr on each pass, except while an animation runs, when
 * mInterpolatedTime from the animator sets the layer's alpha. The same pass re-colours the
 * navigation bar whenever the night setting differs from the value last applied. While
 * onAnimating(true) is in force, invalidations from children are not passed further up, and
 * onAnimating(false) redraws everything once.
 */
package com.torbedor.iReader.View.box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.component.ui.view.backapp.FloatingView;
import com.torbedor.iReader.View.box.listener.NightAnimationInterface;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.fragment.base.OnAnimatingListener;

/**
 * 带阴影的FrameLayout
 */

public class NightShadowFrameLayout extends FrameLayout implements OnAnimatingListener, NightAnimationInterface {
    /**
     * Target of the latest animation: true fades the layer in (0 to 1), false fades it out (1 to
     * 0).
     */
    public boolean mIsNight = true;
    /**
     * Only read while mIsWithAnim is true, e.g. 0.5 gives round(0.5*255*0.6) = 77 as the layer's
     * alpha.
     */
    public float mInterpolatedTime;// 白天转夜晚动画0-1／夜晚转白天动画 1-0
    /**
     * True from startNightAnim until the latest animator ends; while true the layer is drawn even
     * with night mode off, so a fade-out stays visible.
     */
    public boolean mIsWithAnim = false;
    public Paint paint;
    public RectF mRect;
    public float rx, ry;
    /**
     * Null forces a navigation bar adjustment on the first draw; the reference comparison below
     * works because autoboxing and Boolean.valueOf both yield the cached TRUE or FALSE instance.
     */
    public Boolean isNightModeAfterLastAdjustNavigationBar = null;
    /**
     * 表明动画过程是否正在执行中
     */
    public boolean mIsAnimating = false;
    /**
     * 维护动画的执行次数
     */
    public int mCurrAnimIndex;

    public NightShadowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NightShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowFrameLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Adds a hidden FloatingView with the back_app_view id, pinned left and vertically centred,
     * then sets the layer paint to 60 percent black (alpha 153).
     */
    private void init() {
        FloatingView floatingView = new FloatingView(getContext());
        floatingView.setVisibility(View.GONE);
        floatingView.setId(R.id.back_app_view);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(floatingView, layoutParams);
        isNightModeAfterLastAdjustNavigationBar = null;
        mSwitch = true;
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
        mInterpolatedTime = 1;
        mIsNight = true;
        mIsWithAnim = false;
        mRect = new RectF();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The layer is drawn after the children so it covers them; mSwitch false turns it off,
        // even during an animation.
        if (mSwitch && (mIsWithAnim || ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()))) {
            float alpha;
            if (mIsWithAnim) {
                alpha = mInterpolatedTime;
            } else {
                alpha = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()) ? 1 : 0;
            }
            // Full night gives alpha round(1*255*0.6) = 153; zero gives a fully transparent layer.
            paint.setColor(Color.argb(Math.round(alpha * 255 * 0.6f), 0, 0, 0));
            mRect.set(0, 0, getWidth(), getHeight());
            if (rx == 0 && ry == 0) {
                canvas.drawRect(mRect, paint);
            } else {
                canvas.drawRoundRect(mRect, rx, ry, paint);
            }
        }
        if (isNightModeAfterLastAdjustNavigationBar != Boolean.valueOf(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()))) {
            // 调整导航栏为日间或者夜间模式
            SystemBarUtil.adjustNavigationBarColorForDayOrNightMode(this);
            isNightModeAfterLastAdjustNavigationBar = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
        }
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Returning null ends the upward invalidation walk, so children redrawing during an
        // animation do not make this layout redraw; onAnimating(false) catches up afterwards.
        if (mIsAnimating) {
            return null;
        }
        return super.invalidateChildInParent(location, dirty);
    }

    /**
     * When false, dispatchDraw skips the dim layer; init sets it to true.
     */
    public boolean mSwitch;

    @Override
    public void onAnimating(boolean isAnimating) {
        this.mIsAnimating = isAnimating;
        if (!isAnimating) {
            // 动画结束刷新页面内容
            for (int i = 0; i < getChildCount(); i++) {
                ViewCompat.postInvalidateOnAnimation(getChildAt(i));
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Also turns on anti-aliasing and bitmap filtering so rounded edges are smooth; takes effect
     * on the next draw.
     */
    public void setRxRy(float rx, float ry) {
        this.rx = rx;
        this.ry = ry;
        if (paint != null) {
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
    }

    public void setSwitch(boolean isEnable) {
        this.mSwitch = isEnable;
    }

    @Override
    public void startNightAnim(boolean isNight) {
        final int animIndex = ++mCurrAnimIndex;
        mIsWithAnim = true;
        mIsNight = isNight;
        clearAnimation();
        // The animator always runs 0 to 1; for day the listener flips it, e.g. animated value 0.25
        // becomes mInterpolatedTime 0.75.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the latest animator clears the flag, so an earlier one ending late cannot
                // cut a newer fade short.
                if (animIndex == mCurrAnimIndex) {
                    mIsWithAnim = false;
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animIndex != mCurrAnimIndex) {
                    return;
                }
                if (mIsNight) {
                    mInterpolatedTime = (float) animation.getAnimatedValue();
                } else {
                    mInterpolatedTime = 1 - (float) animation.getAnimatedValue();
                }
                // Each frame requests a redraw so dispatchDraw uses the new mInterpolatedTime.
                postInvalidate();
            }
        });
        valueAnimator.start();
    }
}
