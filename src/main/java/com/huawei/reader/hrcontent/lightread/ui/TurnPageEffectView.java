/*
 * Draws a vertical page-flip transition between two page bitmaps by folding one half of the view
 * over the horizontal centre line as progress runs from 0 to 1. fillData stores both pages and
 * cuts the two halves that can fold. onLayout fixes the source quad for those halves, and
 * setProgress stores a clamped progress and requests a redraw. Each onDraw frame draws the flat
 * band of each page and darkens it. It then maps the folding half onto a trapezoid with
 * Matrix.setPolyToPoly and shades that too.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import unnamed.AppContext2;
import unnamed.ResUtils;

public class TurnPageEffectView extends View {
    public static final float HALF_PROGRESS = 0.5F;
    /**
     * Widest edge overhang of the folding trapezoid, reached at progress 0.5. shadowMinWidth is a
     * tenth of it by integer division, so 120 px gives 12 px.
     */
    public static final int shadowMaxWidth = ResUtils.dp2Px(AppContext2.getContext(), 40.0F);
    public static final int shadowMinWidth = shadowMaxWidth / 10;
    public float[] srcPoints;
    public float[] dstPoints;
    public Bitmap currentPage;
    public Bitmap nextPage;
    public Bitmap topHalf;
    public Bitmap bottomHalf;
    public Rect clipRect;
    public Matrix matrix;
    public float progress;
    public Paint shadowPaint;
    public boolean isForward;

    public TurnPageEffectView(Context context) {
        super(context);
        srcPoints = new float[8];
        dstPoints = new float[8];
        matrix = new Matrix();
        clipRect = new Rect();
        shadowPaint = new Paint(1);
        shadowPaint.setColor(-16777216);
    }

    private void setQuadPoints(float[] points, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        points[0] = x0;
        points[1] = y0;
        points[2] = x1;
        points[3] = y1;
        points[4] = x2;
        points[5] = y2;
        points[6] = x3;
        points[7] = y3;
    }

    public void clearData() {
        currentPage = null;
        nextPage = null;
        bottomHalf = null;
        topHalf = null;
        invalidate();
    }

    /**
     * Must run after layout, because both halves are cut at the current view size. Each source
     * bitmap must be at least that large, or createBitmap throws.
     */
    public void fillData(@NonNull Bitmap current, @NonNull Bitmap next, boolean forward) {
        currentPage = current;
        nextPage = next;
        isForward = forward;
        // Forward takes the top half from next and the bottom half from current; backward does the
        // reverse.
        topHalf = Bitmap.createBitmap(forward ? next : current, 0, 0, getWidth(), (int) (getHeight() * HALF_PROGRESS));
        bottomHalf = Bitmap.createBitmap(!forward ? next : current, 0, (int) (getHeight() * HALF_PROGRESS), getWidth(), (int) (getHeight() * HALF_PROGRESS));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before fillData or after clearData.
        if (currentPage == null) {
            return;
        }
        float value = progress;
        // Exact ends skip the fold and draw one whole page.
        if (value == 0.0f) {
            canvas.drawBitmap(currentPage, 0.0f, 0.0f, (Paint) null);
            return;
        }
        if (value == 1.0f) {
            canvas.drawBitmap(nextPage, 0.0f, 0.0f, (Paint) null);
            return;
        }
        int halfHeight = Math.round(getHeight() * HALF_PROGRESS);
        // The top flat band ends at the fold line, capped at the middle. Forward, with H=1000 and
        // p=0.7, min(0.3, 0.5) gives bottom 300. Rows 0-300 of the current page stay flat, and the
        // top half folds into rows 300-500.
        clipRect.set(0, 0, getWidth(), Math.round(getHeight() * Math.min(isForward ? 1.0f - progress : progress, HALF_PROGRESS)));
        canvas.drawBitmap(isForward ? currentPage : nextPage, clipRect, clipRect, (Paint) null);
        // Darkening grows as the flat band shrinks. A bottom of 300 against a half of 500 gives
        // (200/500)*102 = 41, and a full half gives 0.
        shadowPaint.setAlpha(Math.round(((float) (halfHeight - clipRect.height()) / halfHeight) * 102.0f));
        canvas.drawRect(clipRect, shadowPaint);
        // Peaks at p=0.5 and falls off linearly toward both ends. For p=0.2, (0.5-0.3)/0.5 gives
        // 40% of the maximum, and the result never goes below shadowMinWidth.
        int shadowWidth = (int) Math.max(shadowMaxWidth * ((HALF_PROGRESS - Math.abs(HALF_PROGRESS - progress)) / HALF_PROGRESS), shadowMinWidth);
        if (clipRect.bottom < halfHeight) {
            // The quad is wider than the view at its far edge and exactly view-wide at the fold,
            // so the half narrows toward the fold line. srcPoints must already be set by onLayout.
            setQuadPoints(dstPoints, -shadowWidth, 0.0f, getWidth() + shadowWidth, 0.0f, getWidth(), halfHeight - clipRect.bottom, 0.0f, halfHeight - clipRect.bottom);
            matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);
            // The matrix maps into coordinates starting at y 0, so the canvas is moved to the
            // fold, then moved back before the lower pass.
            canvas.translate(0.0f, clipRect.bottom);
            canvas.drawBitmap(topHalf, matrix, (Paint) null);
            canvas.translate(0.0f, -clipRect.bottom);
            shadowPaint.setAlpha(17);
            canvas.drawRect(0.0f, clipRect.bottom, clipRect.right, halfHeight, shadowPaint);
        }
        // Mirrors the top pass. Forward, with H=1000 and p=0.2, top is 800, so rows 800-1000 of
        // the next page stay flat. The current page's bottom half is squeezed into rows 500-800,
        // and the flat band's alpha is (300/500)*102 = 61.
        clipRect.set(0, Math.round(getHeight() * Math.max(isForward ? 1.0f - progress : progress, HALF_PROGRESS)), getWidth(), getHeight());
        canvas.drawBitmap(isForward ? nextPage : currentPage, clipRect, clipRect, (Paint) null);
        shadowPaint.setAlpha(Math.round(((float) (clipRect.top - halfHeight) / halfHeight) * 102.0f));
        canvas.drawRect(clipRect, shadowPaint);
        if (clipRect.top > halfHeight) {
            setQuadPoints(dstPoints, 0.0f, 0.0f, getWidth(), 0.0f, getWidth() + shadowWidth, clipRect.top - halfHeight, -shadowWidth, clipRect.top - halfHeight);
            matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);
            canvas.translate(0.0f, halfHeight);
            canvas.drawBitmap(bottomHalf, matrix, (Paint) null);
            canvas.translate(0.0f, -halfHeight);
            shadowPaint.setAlpha(17);
            canvas.drawRect(0.0f, halfHeight, clipRect.right, clipRect.top, shadowPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The source quad is the full width and top half of the view, matching the size of
            // topHalf and bottomHalf. Its corners go top-left, top-right, bottom-right,
            // bottom-left.
            setQuadPoints(srcPoints, 0.0f, 0.0f, right - left, 0.0f, right - left, (bottom - top) * HALF_PROGRESS, 0.0f, (bottom - top) * HALF_PROGRESS);
        }
    }

    public void setProgress(float value) {
        // Out-of-range values are clamped, so 0 and 1 reach the single-bitmap branches of onDraw.
        if (value < 0.0f) {
            value = 0.0f;
        } else if (value > 1.0f) {
            value = 1.0f;
        }
        progress = value;
        invalidate();
    }
}
