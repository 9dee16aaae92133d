package com.huawei.reader.content.impl.detail.base.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Shimmer placeholder: the background colour with a band of the highlight colour sweeping across
 * it from left to right, once per duration, while the view it is attached to is on a window.
 */
public class LoadingDrawable extends Drawable {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint highLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int background;

    private final int highLight;

    private final float cornerRadius;

    private final ValueAnimator animator;

    private final RectF rect = new RectF();

    private float progress;

    public LoadingDrawable(int background, int highLight, float cornerRadius, int duration, Interpolator interpolator) {
        this.background = background;
        this.highLight = highLight;
        this.cornerRadius = cornerRadius;
        backgroundPaint.setColor(background);
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    /**
     * Runs the sweep while the view is attached to a window and stops it when the view leaves.
     */
    public void attachedView(View view) {
        if (view.isAttachedToWindow()) {
            animator.start();
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        rect.set(bounds);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        // The band is half the width and travels from fully left of the bounds to fully right.
        float bandWidth = bounds.width() / 2.0f;
        float start = bounds.left - bandWidth + (bounds.width() + bandWidth) * progress;
        highLightPaint.setShader(new LinearGradient(start, 0, start + bandWidth, 0,
                new int[] {background, highLight, background}, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, highLightPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        highLightPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        highLightPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
