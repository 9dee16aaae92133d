/*
 * Draws a bitmap clipped to a circle over an optional background bitmap and can crossfade from one
 * to the other. Each bitmap gets a clamped BitmapShader whose matrix center-crops it into a box
 * sized from the bitmaps but capped at DEFAULT_SIZE. Setting either bitmap rebuilds its shader,
 * the box, the radius and both matrices. A one-second linear animator drives coverProgress, which
 * draw() uses to fade the background out and the foreground in while coverRunning is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class CircleCoverDrawable extends Drawable {
    /**
     * Upper bound for each side of the drawn box, and the size used when neither bitmap is set; 30
     * dp converted to pixels.
     */
    public static final int DEFAULT_SIZE = Util.dipToPixel(APP.getAppContext(), 30);
    public Bitmap mainBitmap;
    public Bitmap bgBitmap;
    public Paint bitmapPaint;
    public Paint bgPaint;
    public Shader mainShader;
    public Shader bgShader;
    public Matrix mainMatrix;
    public Matrix bgMatrix;
    /**
     * Box used for the center-crop math, kept equal to getWidth() by getHeight(); draw() does not
     * read the Drawable's own bounds.
     */
    public RectF bounds;
    /**
     * Half of the shorter side, from integer division; both circles share it.
     */
    public float radius;
    public float coverProgress = 0f;
    public boolean coverRunning = false;
    public ValueAnimator coverAnimator;
    private int drawableAlpha = 255;

    public CircleCoverDrawable() {
        this((Bitmap) null);
    }

    public CircleCoverDrawable(Bitmap bitmap) {
        this.mainBitmap = bitmap;
        initPaints();
        setupMainShader();
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        mainMatrix = new Matrix();
        bgMatrix = new Matrix();
    }

    private void setupMainShader() {
        if (mainBitmap == null) return;
        setBounds(0, 0, getWidth(), getHeight());
        mainShader = new BitmapShader(mainBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(mainShader);
        // 设置初始的 bounds 和半径
        bounds.set(0, 0, getWidth(), getHeight());
        // The box prefers the foreground bitmap's size, so a 20 by 50 px bitmap gives radius
        // min(25, 10) = 10 when DEFAULT_SIZE is at least 50 px.
        radius = Math.min(getHeight() / 2, getWidth() / 2);
        updateShaderMatrices();
        invalidateSelf();
    }

    private void setupBgShader() {
        if (bgBitmap == null) return;
        // When a foreground bitmap is set, the box is still sized from it, so the background is
        // cropped into the same circle.
        setBounds(0, 0, getWidth(), getHeight());
        bgShader = new BitmapShader(bgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bgPaint.setShader(bgShader);
        // 设置同样的 bounds 和半径
        bounds.set(0, 0, getWidth(), getHeight());
        radius = Math.min(getWidth() / 2, getHeight() / 2);
        updateShaderMatrices();
        invalidateSelf();
    }

    private void updateShaderMatrices() {
        float ox = 0, oy = 0;

        mainMatrix.set(null);
        bgMatrix.set(null);
        mainMatrix.reset();
        bgMatrix.reset();
        if (mainBitmap != null) {
            float sx, sy;
            // Aspect ratios are compared by cross-multiplying. A relatively wider bitmap is scaled
            // to the box height and shifted left by half the overflow; otherwise it is scaled to
            // the width and shifted up. Example: box 30 by 30, bitmap 60 by 40: 1800 > 1200, scale
            // 30/40 = 0.75, scaled width 45, ox = -7.5, translate (int)(-7.0) = -7.
            if (mainBitmap.getWidth() * bounds.height() > bounds.width() * mainBitmap.getHeight()) {
                sx = sy = bounds.height() / mainBitmap.getHeight();
                ox = (bounds.width() - mainBitmap.getWidth() * sx) * 0.5f;
            } else {
                sx = sy = bounds.width() / mainBitmap.getWidth();
                oy = (bounds.height() - mainBitmap.getHeight() * sy) * 0.5f;
            }
            if (mainShader != null) {
                mainMatrix.setScale(sx, sy);
                mainMatrix.postTranslate((int) (ox + 0.5f), (int) (oy + 0.5f));
                mainShader.setLocalMatrix(mainMatrix);
            }
        }

        if (bgBitmap != null) {
            float sx, sy;
            // Offsets are reset so the background does not inherit the foreground's shift.
            ox = oy = 0;
            if (bgBitmap.getWidth() * bounds.height() > bounds.width() * bgBitmap.getHeight()) {
                sx = sy = bounds.height() / bgBitmap.getHeight();
                ox = (bounds.width() - bgBitmap.getWidth() * sx) * 0.5f;
            } else {
                sx = sy = bounds.width() / bgBitmap.getWidth();
                oy = (bounds.height() - bgBitmap.getHeight() * sy) * 0.5f;
            }
            if (bgShader != null) {
                bgMatrix.setScale(sx, sy);
                bgMatrix.postTranslate((int) (ox + 0.5f), (int) (oy + 0.5f));
                bgShader.setLocalMatrix(bgMatrix);  // 设置背景的缩放和平移
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 绘制背景
        if (bgBitmap != null) {
            // The background fades out only while a foreground exists and the crossfade runs; with
            // progress 0.25 and drawable alpha 128: (int)(0.75 * 255) = 191, then 191 * 128 / 255
            // = 95.
            if (mainBitmap != null && coverRunning) {
                // 渐渐消失
                int bgAlpha = (int) ((1 - coverProgress) * 255);
                bgPaint.setAlpha(bgAlpha * drawableAlpha / 255);
            } else {
                bgPaint.setAlpha(drawableAlpha);
            }
            // Both circles are centered on the integer halves of getWidth() and getHeight(), not
            // on getBounds().
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, bgPaint);
        }

        // 绘制前景
        if (mainBitmap != null) {
            if (coverRunning) {
                // 渐渐显示
                int fgAlpha = (int) (coverProgress * 255);
                // For example, progress 0.4 gives alpha 102. Outside the animation the foreground
                // uses the drawable alpha.
                bitmapPaint.setAlpha(fgAlpha * drawableAlpha / 255);
            } else {
                bitmapPaint.setAlpha(drawableAlpha);
            }
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, bitmapPaint);
        }
    }

    /**
     * The stored alpha scales both paints each time draw() runs.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        drawableAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Only the foreground paint gets the filter; the background circle draws unfiltered.
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    public int getHeight() {
        // Size comes from the foreground bitmap, else the background, else DEFAULT_SIZE, and is
        // capped at DEFAULT_SIZE.
        int size = (mainBitmap == null && bgBitmap == null) ? DEFAULT_SIZE : (mainBitmap == null ? bgBitmap.getHeight() : mainBitmap.getHeight());
        return Math.min(size, DEFAULT_SIZE);
    }

    public int getWidth() {
        int size = (mainBitmap == null && bgBitmap == null) ? DEFAULT_SIZE : (mainBitmap == null ? bgBitmap.getWidth() : mainBitmap.getWidth());
        return Math.min(size, DEFAULT_SIZE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    /**
     * Replaces any previous animator with one that plays from 0 to 1 over 1000 ms. coverRunning is
     * set true only by the start callback and false on end or cancel, so draw() crossfades only
     * while the animator runs.
     */
    public void startCoverAnimation() {
        // Cancelling an old animator that had started runs its cancel callback, which clears
        // coverRunning.
        resetAnimation();
        coverAnimator = ValueAnimator.ofFloat(0f, 1f);
        coverAnimator.setDuration(1000);
        coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverProgress = animation.getAnimatedFraction();
                invalidateSelf();
            }
        });
        coverAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                coverRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coverRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                coverRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        coverAnimator.setInterpolator(new LinearInterpolator());
        if (!coverAnimator.isRunning()) {
            coverAnimator.start();
        }
    }

    public void resetAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
            coverAnimator = null;
        }
        coverProgress = 0f;
    }

    /**
     * Passing null keeps the previous shader and box, but draw() skips the background while
     * bgBitmap is null.
     */
    public void setBgBitmap(Bitmap itemLink) {
        bgBitmap = itemLink;
        setupBgShader();
    }

    public void setImageBitmap(Bitmap itemLink, boolean cover) {
        mainBitmap = itemLink;
        setupMainShader();
        // A cover request during a running crossfade starts nothing new; progress is set to 1
        // here, but the running animator keeps rewriting it each frame until it ends.
        if (cover && !coverRunning) {
            startCoverAnimation();
        } else {
            // 无动画显示
            coverProgress = 1f;
        }
    }

}
