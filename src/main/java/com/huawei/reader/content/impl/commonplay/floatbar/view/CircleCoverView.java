/*
 * Draws an image cropped to a circle and can spin the whole view. Each setImage call turns the
 * drawable into a bitmap, and setupShader wraps it in a clamped BitmapShader whose matrix
 * center-crops it into a circle as wide as the view and aligned to its top edge; onDraw then
 * paints that circle. Shader setup waits until construction finishes and runs again on every size
 * change. startAudioBookAnimation creates the rotation animator lazily, pauseAudioBookAnimation
 * freezes it, a later start resumes it, and release or detach discards it.
 */
package com.huawei.reader.content.impl.commonplay.floatbar.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class CircleCoverView extends AppCompatImageView {
    public static final ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final String TAG = "Content_Common_Play_CircleCoverView";

    public final RectF circleRect = new RectF();

    public final Matrix shaderMatrix = new Matrix();

    public final Paint paint = new Paint();

    public ObjectAnimator rotateAnimator;

    /**
     * Half the circle diameter, which is half the view width; setupShader recomputes it.
     */
    public float radius;

    public BitmapShader shader;

    public Bitmap bitmap;

    /**
     * False while the superclass constructor runs, which may already set an image before fields
     * with initializers such as circleRect and paint exist, so setupShader must not touch them
     * yet.
     */
    public boolean viewReady;

    /**
     * Set when setupShader runs before viewReady; the field has no initializer, so a value written
     * during the superclass constructor survives and is checked at the end of this constructor.
     */
    public boolean pendingSetup;

    public int bitmapWidth;

    public int bitmapHeight;

    public CircleCoverView(Context context) {
        this(context, null);
    }

    public CircleCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(DEFAULT_SCALE_TYPE);
        viewReady = true;

        // Performs the deferred setup for an image set while the superclass constructor was
        // running.
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    /**
     * A BitmapDrawable's own bitmap is reused, a ColorDrawable is rendered into 1x1 pixel that the
     * shader matrix scales up, a drawable without intrinsic width is rendered at the view's
     * unconstrained measured size, and any other drawable is rendered at its intrinsic size.
     * Returns null for a null drawable or when allocation runs out of memory.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            Logger.w(TAG, "getBitmapFromDrawable drawable is null");
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return CastUtils.cast(drawable, BitmapDrawable.class).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else if (drawable.getIntrinsicWidth() <= 0) {
                // Unspecified specs give a size for drawables that report none.
                measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = getMeasuredHeight();
                int width = getMeasuredWidth();
                Logger.i(TAG, "width: " + width + "height: " + height);
                bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas so the drawable fills the whole bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void initAnimator() {
        if (rotateAnimator == null) {
            // Rotates the whole view through the View rotation property: one full turn every 15
            // seconds at constant speed, restarting from 0 without end.
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0F, 360F);
            rotateAnimator.setDuration(15000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
    }

    // Scales the bitmap to cover the circle and centers it horizontally in the view.
    private void updateShaderMatrix() {
        shaderMatrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios by cross-multiplying instead of dividing. For example, a 200x100
        // bitmap in a 100x100 circle gives 20000 > 10000, so scale = 100/100 = 1 and dx = (100 -
        // 200) / 2 = -50, which shifts the bitmap left and crops both sides evenly. Otherwise the
        // width fits, and dy centers the bitmap vertically.
        if (bitmapWidth * circleRect.height() > circleRect.width() * bitmapHeight) {
            scale = circleRect.height() / bitmapHeight;
            dx = (circleRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = circleRect.width() / bitmapWidth;
            dy = (circleRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels; the extra horizontal term is zero because
        // getCircleDiameter returns the view width.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + (getWidth() - getCircleDiameter()) / 2, (int) (dy + 0.5f));

        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Rebuilds the shader, circle bounds and matrix from the current bitmap and view width. Before
     * construction completes it only records pendingSetup. With a null bitmap it returns and
     * leaves the previous shader on the paint.
     */
    private void setupShader() {
        if (!viewReady) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null) {
            Logger.w(TAG, "bitmap is null");
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The circle spans the full width and is anchored to the top, so in a view taller than it
        // is wide the lower part stays empty.
        circleRect.set((getWidth() - getCircleDiameter()) / 2f, 0f, (getWidth() + getCircleDiameter()) / 2f, getCircleDiameter());
        radius = Math.min(circleRect.height() / 2f, circleRect.width() / 2f);

        updateShaderMatrix();
        // postInvalidate can be called from any thread and schedules a redraw with the new shader.
        postInvalidate();
    }

    private int getCircleDiameter() {
        return (int) (getWidth() * 1f);
    }

    /**
     * Always reports center-crop, whatever was passed to setScaleType, because the shader matrix
     * does its own center-crop.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Cancels and drops the animator, so the first start after reattaching begins a fresh turn
     * from 0 degrees.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAudioBookAnimation();
    }

    /**
     * Replaces ImageView drawing entirely: nothing is drawn without a drawable; otherwise one
     * shader-filled circle is drawn, centered horizontally and half the width down from the top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2f, getCircleDiameter() / 2f, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    /**
     * Freezes the rotation at its current angle. Does nothing but log when no animator exists.
     */
    public void pauseAudioBookAnimation() {
        Logger.i(TAG, "pauseAudioBookAnimation");
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        } else {
            Logger.w(TAG, "objectAnimator is null");
        }
    }

    /**
     * Cancels the animation, removes its listeners and forgets the animator, so a later start
     * builds a new one.
     */
    public void releaseAudioBookAnimation() {
        Logger.i(TAG, "releaseAudioBookAnimation");
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllListeners();
            rotateAnimator = null;
        } else {
            Logger.w(TAG, "objectAnimator is null");
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // super stores the image for getDrawable, while this field feeds the shader.
        this.bitmap = bitmap;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Drawables other than BitmapDrawable are rasterized here into a newly allocated bitmap.
        this.bitmap = getBitmapFromDrawable(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable that super resolved from the resource id.
        this.bitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    /**
     * Creates and starts the animator on the first call or after release, resumes it when paused,
     * and leaves a running animation untouched.
     */
    public void startAudioBookAnimation() {
        Logger.i(TAG, "startAudioBookAnimation");
        if (rotateAnimator == null) {
            Logger.w(TAG, "objectAnimator is null");
            initAnimator();
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        }
    }
}
