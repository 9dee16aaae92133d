/*
 * Extends the seek bar so that a spinning loading disc is drawn centered on the thumb while
 * loading is set. Every constructor creates an ObjectAnimator that drives discRotation through
 * DiscRotationProperty from 0 to 360 degrees every 500 ms. Its update listener invalidates the
 * view, so onDraw redraws the disc at the new angle. setLoading starts or ends that animator;
 * detaching cancels it and reattaching restarts it if loading is still set.
 */
package com.huawei.reader.content.impl.commonplay.floatbar.view;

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

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class CustomizeSeekBar extends HwSeekBar {
    private static final String TAG = "Content_Common_Play_CustomizeSeekBar";

    public ObjectAnimator rotateAnimator;

    public Bitmap loadingBitmap;

    public Point drawOffset = new Point();

    public Matrix drawMatrix = new Matrix();

    public Point pivot = new Point();

    public float discRotation = 0;

    public boolean loading = false;

    /**
     * The thumb height the current loadingBitmap was scaled for; its start value of 0 forces a
     * rescale on the first loading draw with a nonzero thumb.
     */
    public int lastThumbHeight;

    /**
     * Side length in pixels of the square disc bitmap, derived from the thumb height.
     */
    public int discSize;

    public CustomizeSeekBar(Context context) {
        super(context);
        initLoadingBitmap();
    }

    public CustomizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingBitmap();
    }

    public CustomizeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingBitmap();
    }

    public float getDiscRotation() {
        return discRotation;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }

        Rect rect = getThumb().getBounds();
        int centerX = rect.centerX();
        float selectorX = centerX * 1f;
        float selectorY = getHeight() * 1f / 2f;

        // Rescale the loading disc only when the thumb size changes.
        if (rect.height() != lastThumbHeight) {
            int padding = ResUtils.getDimensionPixelSize(com.huawei.reader.listen.R.dimen.content_audio_float_bar_loading_padding);

            lastThumbHeight = rect.height();

            // The disc is 62.5% of the thumb height less the padding, never below the padding. A
            // 48px thumb with 4px padding gives 30 - 4 = 26px; a 6px thumb gives 3, which is not
            // above 4, so 4 is used.
            discSize = (int)(rect.height() * 0.625f);
            discSize = (discSize > padding) ? discSize - padding : padding;

            // Decodes the resource again on each size change, so scaling always starts from the
            // full source image.
            Bitmap source = BitmapFactory.decodeResource(getResources(), com.huawei.reader.listen.R.drawable.content_audio_play_loading);
            loadingBitmap = Bitmap.createScaledBitmap(source, discSize, discSize, true);
        }

        // The top-left corner that centers the disc on the thumb's center x and the view's
        // vertical middle.
        drawOffset.x = (int) (selectorX - discSize / 2.0f);
        drawOffset.y = (int) (selectorY - discSize / 2.0f);
        pivot.x = centerX;
        pivot.y = getHeight() / 2;
        // The matrix first translates the bitmap to drawOffset and then rotates it about the
        // pivot; the pivot is the disc's center, so the disc spins in place.
        drawMatrix.setRotate(discRotation, pivot.x, pivot.y);
        drawMatrix.preTranslate(drawOffset.x, drawOffset.y);

        canvas.drawBitmap(loadingBitmap, drawMatrix, null);
    }

    public void setDiscRotation(float rotation) {
        discRotation = rotation;
    }

    /**
     * ObjectAnimator.end jumps to the final value and stops; invalidate makes the disc appear or
     * disappear on the next frame.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (rotateAnimator != null) {
            if (loading) {
                rotateAnimator.start();
            } else {
                rotateAnimator.end();
            }
        }

        invalidate();
    }

    /**
     * Restarts the animation that was cancelled on detach if the bar is still loading.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading && rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops frame updates for the detached view but keeps loading set for a later
        // reattach.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void initAnimation() {
        if (rotateAnimator == null) {
            PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(
                new DiscRotationProperty(Float.class, "mDiscRotation"), 0f, 360f);
            rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(this, rotation);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(500L);
            rotateAnimator.addUpdateListener(new RotationUpdateListener());
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            Logger.i(TAG, "initAnimation");
        }
    }

    private void initLoadingBitmap() {
        loadingBitmap = BitmapFactory.decodeResource(getResources(), com.huawei.reader.listen.R.drawable.content_audio_play_loading);
        // An initial 20x20 disc, used until onDraw rescales it to the thumb size.
        loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap, 20, 20, true);

        initAnimation();
    }

    /**
     * Static, so it holds no reference to a bar of its own; it links the animator to
     * getDiscRotation and setDiscRotation.
     */
    public static class DiscRotationProperty extends Property<CustomizeSeekBar, Float> {
        public DiscRotationProperty(Class<Float> type, String name) {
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

    /**
     * An inner class that reads the bar's loading flag, so animation updates stop causing redraws
     * once loading is off.
     */
    public class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (loading) {
                invalidate();
            }
        }
    }
}
