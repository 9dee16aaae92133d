/*
 * Fades the edges of its children to transparent. Each child is drawn into an offscreen layer,
 * then a vertical white-to-clear gradient is painted over the chosen edge strips with DST_OUT,
 * which erases child pixels most strongly at the very edge. The edge mask and the strip depth come
 * from styled attributes read once at construction. The gradient shader and the cached width and
 * height are refreshed only in onSizeChanged, so before the first size change the strips have zero
 * width and nothing is masked.
 */
package com.huawei.reader.hrwidget.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;

import unnamed.ResUtils;

/**
 * 有模糊效果的View
 */
public class BlurredView extends RelativeLayout {
    public static final int[] gradientColors = {0xFFFFFFFF, 0x00000000};

    public static final float[] gradientPositions = {0f, 1f};

    /**
     * Depth in pixels of each faded strip. It is also the end point of the gradient, so erasing
     * goes from full at the edge to none at this depth.
     */
    public float edgeWidth;

    /**
     * Bit mask of faded edges: 1 top, 2 bottom, 4 left, 8 right, and 0 fades all four. For
     * example, 5 fades only the top and left edges.
     */
    public int edgePosition;

    public Paint paint;

    public int viewWidth;

    public int viewHeight;

    public BlurredView(Context context) {
        this(context, null);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void updateShader() {
        Shader shader =
                new LinearGradient(0, 0, 0, edgeWidth, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    private void readAttributes(@NonNull Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurredView);
        edgePosition = typedArray.getInt(R.styleable.BlurredView_blurredViewEdgePosition, 0);
        edgeWidth = typedArray.getDimension(R.styleable.BlurredView_blurredViewEdgeWidth, ResUtils.dp2Px(20.0F));
        typedArray.recycle();
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The layer isolates the child so that DST_OUT erases only its pixels and not what the
        // parent drew earlier; restoreToCount at the end composites it back.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (edgePosition == 0 || (edgePosition & 1) != 0) {
            canvas.drawRect(0, 0, viewWidth, edgeWidth, paint);
        }
        if (edgePosition == 0 || (edgePosition & 2) != 0) {
            // Turning the canvas 180 degrees about the center lands the same top-strip rectangle
            // on the bottom edge, with the gradient reversed so it is strongest at the edge.
            int top = canvas.save();
            canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, edgeWidth, paint);
            canvas.restoreToCount(top);
        }
        // A side strip must run the full height of the view, so r shifts the strip and widens it.
        // With a 100 x 300 view, r is 100 and the rect runs from -100 to 200. After the turn it
        // covers 0 to 300 along the side.
        float r = ((viewHeight - viewWidth) / 2f);
        if (edgePosition == 0 || (edgePosition & 4) != 0) {
            int left = canvas.save();
            // A 270-degree turn places the strip on the left edge, and the 90-degree turn below
            // places it on the right.
            canvas.rotate(270, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, r);
            canvas.drawRect(-r, 0, viewWidth + r, edgeWidth, paint);
            canvas.restoreToCount(left);
        }
        if (edgePosition == 0 || (edgePosition & 8) != 0) {
            int right = canvas.save();
            canvas.rotate(90, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, r);
            canvas.drawRect(-r, 0, viewWidth + r, edgeWidth, paint);
            canvas.restoreToCount(right);
        }
        canvas.restoreToCount(layerId);
        return result;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
