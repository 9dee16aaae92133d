/*
 * Avatar frame view that fades a newly set image in over a circle-cropped default bitmap. Calling
 * setImageBitmap or setImageResource with hasAnim starts a 300 ms CircleAnimation. That animation
 * shares its 0 to 1 progress with drawImage through the progress field. drawImage draws the
 * default bitmap while progress is below 1 and draws the real bitmap on top with alpha progress ×
 * 255, so the two cross-fade. A nonzero maskColor tints the frame paint, the default bitmap and
 * the real bitmap.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.uploadicon.AvatartFrameView;

import unnamed.DrawAnimation;

public class AnimateCircleImageView extends AvatartFrameView {
    public CircleAnimation animation;
    public boolean layoutRequested = false;
    public float progress; //0-1

    public Paint bitmapPaint;
    public Bitmap defBitmap;
    public int maskColor = 0x00000000;

    public AnimateCircleImageView(Context c) {
        super(c);
    }

    public AnimateCircleImageView(Context c, AttributeSet s) {
        super(c, s);

    }

    public AnimateCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void requestLayout() {
        // Only the first call reaches the parent; later calls are dropped because layoutRequested
        // is never cleared.
        if (!layoutRequested) {
            super.requestLayout();
            layoutRequested = true;
        }
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // The tint is applied to the inherited mPaint before the frame is drawn; with maskColor 0
        // the paint is left as it is.
        if (maskColor != 0) {
            mPaint.setColorFilter(new PorterDuffColorFilter(maskColor, PorterDuff.Mode.SRC_ATOP));
        }
        super.drawFrame(canvas);
    }

    public void setupDefaultBitmap(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        // An older default bitmap is recycled before it is replaced.
        if (defBitmap != null && !defBitmap.isRecycled()) {
            defBitmap.recycle();
            defBitmap = null;
        }

        try {
            defBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Canvas canvas = new Canvas(defBitmap);
            // Draws an opaque disc whose radius is half the shorter side; a 100×80 bitmap gives
            // center (50, 40) and radius 40. SRC_IN then keeps the source bitmap only inside that
            // disc.
            canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
                    Math.min(bmp.getWidth(), bmp.getHeight()) / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (maskColor != 0) {
                paint.setColorFilter(new PorterDuffColorFilter(maskColor, PorterDuff.Mode.SRC_ATOP));
            }
            canvas.drawBitmap(bmp, null, new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        } catch (Throwable e) {
            defBitmap = bmp;
        }
    }

    @Override
    public boolean drawImage(Canvas canvas) {

        if (mBitmap == null && defBitmap == null) {
            return false;
        }

        if (animation != null) {
            animation.onCallDraw(this);
        }

        // With a live image and no running animation, the fade is treated as finished, so only the
        // real bitmap is drawn, fully opaque.
        if (!isRecycled(mBitmap)) {
            if (animation == null || animation.hasEnded()) {
                progress = 1.0f;
            }
        }

        boolean result = false;
        // Mid-fade, a progress of 0.4 draws the default bitmap and then the real one at alpha 102.
        if (progress < 1.0f && !isRecycled(defBitmap)) {
            canvas.drawBitmap(defBitmap, null, mRect, null);
            result = true;
        }

        if (progress >= 0.0f && !isRecycled(mBitmap)) {
            if (maskColor != 0) {
                bitmapPaint.setColorFilter(new PorterDuffColorFilter(maskColor, PorterDuff.Mode.SRC_ATOP));
            }
            bitmapPaint.setAlpha((int) (progress * 255));
            canvas.drawBitmap(mBitmap, null, mRect, bitmapPaint);
            result = true;
        }

        return result;
    }

    public void resetAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        progress = 0.0f;
    }

    private void startAnimation(boolean hasAnim) {
        // resetAnimation sets progress to 0 even when hasAnim is false; drawImage then raises it
        // to 1 once a usable bitmap is present, so the image appears without a fade.
        resetAnimation();
        if (hasAnim) {
            animation = new CircleAnimation();
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    public void setImageBitmap(Bitmap bm, boolean hasAnim) {
        startAnimation(hasAnim);
        super.setImageBitmap(bm);
    }

    public void setImageResource(int resId, boolean hasAnim) {
        startAnimation(hasAnim);
        super.setImageResource(resId);
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public void setDefBitmap(int resId) {
        Bitmap bm = VolleyLoader.getInstance().get(getContext(), resId);
        setupDefaultBitmap(bm);
    }


    public class CircleAnimation extends DrawAnimation {
        public CircleAnimation() {
            super();
        }

        @Override
        public void onProgress(float f) {
            super.onProgress(f);
            // Each frame stores the fraction for drawImage and posts a redraw, which also works
            // from a non-UI thread.
            progress = f;
            postInvalidate();
        }

        @Override
        public void cancel() {
            super.cancel();
            progress = 0.0f;
        }

        @Override
        public void initialize() {
            super.initialize();
        }
    }

}
