/*
 * Draws a spinning loading icon over the thumb of an HwSeekBar while loading is true. An
 * ObjectAnimator drives discRotation from 0 to 360 every 500 ms through DiscRotationProperty, and
 * its update listener invalidates the view so onDraw repaints the icon at the current angle around
 * the thumb centre. setLoading starts or ends the animator, and the attach and detach callbacks
 * restart or cancel it as the view enters and leaves a window. The icon is decoded at 20 by 20
 * pixels on construction and rescaled in onDraw whenever the thumb height changes.
 */
package com.huawei.reader.content.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import com.huawei.reader.content.impl.R;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;

public class CustomizeSeekBar extends HwSeekBar {
    private ObjectAnimator loadingAnimator;

    private Bitmap loadingBitmap;

    private Point bitmapPosition = new Point();

    private Matrix drawMatrix = new Matrix();

    private Point thumbCenter = new Point();

    /**
     * Side of the scaled loading bitmap in pixels. It stays 0 until a draw during loading meets a
     * thumb height that differs from lastThumbHeight.
     */
    private int loadingSize;

    private int lastThumbHeight;

    /**
     * Current angle in degrees, written by the animator through DiscRotationProperty and read by
     * onDraw.
     */
    private float discRotation = 0;

    /**
     * volatile, so a value written by setLoading is visible to the update listener and to onDraw.
     */
    private volatile boolean loading = false;

    public CustomizeSeekBar(Context context) {
        super(context);
        initBitmap();
    }

    public CustomizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public CustomizeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    private void initBitmap() {
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.content_audio_play_loading);
        loadingBitmap = Bitmap.createScaledBitmap(srcBitmap, 20, 20, true);
        initAnimation();
    }

    private void initAnimation() {
        // The null check keeps one animator per view, so repeated calls do not create extra
        // animators.
        if (loadingAnimator == null) {
            PropertyValuesHolder discRotationPropertyValuesHolder
                    = PropertyValuesHolder.ofFloat(new DiscRotationProperty(Float.class, "mDiscRotation"), 0.0f, 360.0f);
            loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, discRotationPropertyValuesHolder);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setDuration(500);
            loadingAnimator.addUpdateListener(new LoadingUpdateListener());
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            Logger.i("Content_Audio_CustomizeSeekBar", "initAnimation");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            Rect bounds = getThumb().getBounds();
            int centerX = bounds.centerX();
            int viewHeight = getHeight();
            float angleCenterX = 1.f * centerX;
            float angleCenterY = 1.f * viewHeight / 2;
            // The bitmap is rescaled only when the thumb height changes, not on every frame.
            // Example: thumb height 40 and padding 8 give 40 × 0.625 = 25, which is above 8, so
            // the icon is 25 − 8 = 17 pixels. A thumb height of 10 gives 6, which is not above 8,
            // so the icon is 8.
            if (bounds.height() != lastThumbHeight) {
                int paddingPx = ResourceUtils.getDimensionPixelSize(R.dimen.content_audio_float_bar_loading_padding);
                lastThumbHeight = bounds.height();
                loadingSize = (int) (lastThumbHeight * 0.625f);
                // falls back to the padding size when the scaled thumb is not larger than it
                int targetSize = paddingPx;
                if (loadingSize > paddingPx) {
                    targetSize = loadingSize - paddingPx;
                }
                loadingSize = targetSize;
                Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.content_audio_play_loading);
                loadingBitmap = Bitmap.createScaledBitmap(srcBitmap, loadingSize, loadingSize, true);
            }
            // Top-left corner that centres the loadingSize square on the thumb's x and on the
            // middle of the view's height.
            bitmapPosition.x = (int) (angleCenterX - 1.f * loadingSize / 2);
            bitmapPosition.y = (int) (angleCenterY - 1.f * loadingSize / 2);
            thumbCenter.x = centerX;
            thumbCenter.y = viewHeight / 2;
            // setRotate with a pivot, followed by preTranslate, applies the translation first. The
            // bitmap is moved into place and then turned about the thumb centre, so it spins in
            // place instead of orbiting.
            drawMatrix.setRotate(discRotation, centerX, viewHeight / 2);
            drawMatrix.preTranslate(bitmapPosition.x, bitmapPosition.y);
            canvas.drawBitmap(loadingBitmap, drawMatrix, null);
        }
    }

    public float getDiscRotation() {
        return discRotation;
    }

    public void setDiscRotation(float discRotation) {
        this.discRotation = discRotation;
    }

    /**
     * enable to set play loading
     *
     * @param loading loading status
     */
    public synchronized void setLoading(boolean loading) {
        // A repeated value returns here, so a running animator is not restarted and no redraw is
        // requested.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loadingAnimator != null) {
            if (loading) {
                loadingAnimator.start();
            } else {
                loadingAnimator.end();
            }
        }
        // Redraws in both directions; after loading is cleared, onDraw skips the icon and the bar
        // repaints without it.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes spinning when the view is attached again while still loading, since detaching
        // cancels the animator. isStarted stops a running animator from being started twice.
        if (loading && loadingAnimator != null && !loadingAnimator.isStarted()) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private static class DiscRotationProperty extends Property<CustomizeSeekBar, Float> {
        private DiscRotationProperty(Class<Float> type, String name) {
            super(type, name);
        }

        @Override
        public Float get(CustomizeSeekBar object) {
            return object.getDiscRotation();
        }

        @Override
        public void set(CustomizeSeekBar object, Float value) {
            object.setDiscRotation(value);
        }
    }

    private class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Frames delivered after loading is cleared do not cause redraws.
            if (loading) {
                invalidate();
            }
        }
    }
}
