/*
 * An ImageView that rounds its corners and can lay a dark vertical gradient over its image. On API
 * 21+ the radius setters clip through an outline provider. Below API 21 they build the paint and
 * path once in initPaint, and onDraw masks the image with a rounded path in an offscreen layer.
 * setGradientHeight creates the gradient, which onDraw paints over the image using the size cached
 * in onLayout.
 */
package com.huawei.reader.utils.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import com.huawei.reader.hrcommon.R;

import unnamed.FloatUtils;
import unnamed.ResUtils;
import unnamed.RoundOutlineProvider;

/**
 * 带圆角属性的ImageView
 */
public class RoundedImageView extends ImageView {
    /**
     * Corner radius in pixels; 0 means no rounded mask below API 21.
     */
    public float radius;

    /**
     * Reused bounds for the rounded path, so no RectF is allocated per frame.
     */
    public final RectF contentRect = new RectF();

    /**
     * Null until initPaint runs, so the masking branch in onDraw must only run after a radius
     * setter below API 21.
     */
    public Path clipPath;

    /**
     * DST_IN keeps the already drawn image only where the path is painted, cutting away the
     * corners.
     */
    public PorterDuffXfermode dstInXfermode;

    /**
     * Shared paint; onDraw resets it each frame, so its settings from initPaint do not carry over.
     */
    public final Paint paint = new Paint();

    /**
     * Set in onLayout; used as the gradient rect and rotation centre.
     */
    public int viewWidth;

    public int viewHeight;

    /**
     * Null means no overlay; once set, onDraw always takes the layered path.
     */
    public LinearGradient gradient = null;

    /**
     * Last requested height, compared so the gradient is only rebuilt on change.
     */
    public int gradientHeight;

    /**
     * SRC_ATOP paints the gradient only over pixels the image already covers.
     */
    public PorterDuffXfermode srcAtopXfermode;

    /**
     * Set by initPaint so the lazy setup runs once.
     */
    public boolean initialized = false;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        initialized = true;
        dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        paint.setDither(true);
        paint.setAntiAlias(true);
        clipPath = new Path();

        paint.setColor(0xff00ff00);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a gradient, API 21+ draws plainly, since the outline does the rounding. clipPath
        // exists only after initPaint, which the setters call below API 21.
        if (((FloatUtils.isEqual(radius, 0) && !initialized) || Build.VERSION.SDK_INT >= 21) && gradient == null) {
            super.onDraw(canvas);
            return;
        }

        // An offscreen layer makes the xfermodes blend only with this view's pixels, not with what
        // the parent drew underneath.
        int canvasCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Clears last frame's shader and xfermode, which is why dither and anti-alias are set
        // again below.
        paint.reset();

        if (0 != radius && Build.VERSION.SDK_INT < 21) {
            contentRect.set(0.0F, 0.0F, getWidth(), getHeight());
            paint.setXfermode(dstInXfermode);
            paint.setDither(true); // 防抖动
            paint.setAntiAlias(true); // 抗锯齿

            // rewind empties the path but keeps its storage for reuse.
            clipPath.rewind();
            clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CCW);
        }

        super.onDraw(canvas);

        // 圆角
        if (!FloatUtils.isEqual(radius, 0) && Build.VERSION.SDK_INT < 21) {
            // Through DST_IN the path's alpha decides what survives, so the paint's colour does
            // not show.
            canvas.drawPath(clipPath, paint);
        }

        // 为图片加渐变
        if (gradient != null) {
            paint.setXfermode(srcAtopXfermode);
            paint.setShader(gradient); // 设置反射渐变
            // Rotating 180° about the centre puts the gradient's start at the bottom edge. For
            // example, with viewHeight 300 and gradientHeight 100, the bottom edge is 75% black
            // and fades to clear 100px up. CLAMP leaves the upper 200px transparent.
            canvas.rotate(180f, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0f, 0f, viewWidth, viewHeight, paint);
        }

        paint.setXfermode(null);
        // Restoring to the saved count composites the layer and also undoes the rotation.
        canvas.restoreToCount(canvasCount);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 设置渐变高度
     *
     * @param height 渐变高度
     */
    @MainThread
    public void setGradientHeight(int height) {
        // gradientHeight starts at 0, so passing 0 first creates no gradient; any other new value
        // rebuilds it and redraws.
        if (gradientHeight != height) {
            gradient = new LinearGradient(0, 0, 0, height,
                new int[] {ResUtils.getColor(R.color.black_75_opacity), 0}, null, Shader.TileMode.CLAMP);
            srcAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }
        gradientHeight = height;
    }

    /**
     * 设置左右顶部圆角弧度
     *
     * @param radius 圆角弧度
     */
    @MainThread
    public void setLeftRightTopRadius(float radius) {
        // On API 21+ the outline does the clipping, so onDraw skips its own masking unless a
        // gradient is set.
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
            setOutlineProvider(new RoundOutlineProvider(radius, true));
        } else {
            if (!initialized) {
                initPaint();
            }
            invalidate();
        }
        // Stored after invalidate, which only schedules a redraw, so the next onDraw still sees
        // the new value.
        this.radius = radius;
    }

    /**
     * 设置圆角弧度
     *
     * @param radius 圆角弧度
     */
    @MainThread
    public void setRadius(float radius) {
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
            setOutlineProvider(new RoundOutlineProvider(radius));
        } else {
            // Below API 21, the first call builds the paint and path that onDraw needs for
            // masking.
            if (!initialized) {
                initPaint();
            }
            invalidate();
        }
        this.radius = radius;
    }
}
