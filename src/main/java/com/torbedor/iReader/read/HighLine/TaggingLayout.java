package com.torbedor.iReader.read.HighLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The bubble of the note / footnote popups of the reader: a rounded box with a small triangle
 * pointing at the note mark, above the box (setTriangle(left, true) means the popup is above the
 * mark, so the triangle is at the bottom) or below it. The content goes inside the padding; the
 * triangle takes getTriangleHeight() extra height on its side.
 */
public class TaggingLayout extends FrameLayout {

    public int mTriangleLeft;
    public boolean mPointDown = true;
    public final int mTriangleWidth;
    public final int mTriangleHeight;
    public final float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public TaggingLayout(Context context) {
        this(context, null);
    }

    public TaggingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTriangleWidth = Util.dipToPixel(context, 16);
        mTriangleHeight = Util.dipToPixel(context, 8);
        mRadius = Util.dipToPixel(context, 8);
        mPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Math.max(1, Util.dipToPixel(context, 1) / 2f));
    }

    public int getTriangleWidth() {
        return mTriangleWidth;
    }

    public int getTriangleHeight() {
        return mTriangleHeight;
    }

    /**
     * @param left          x of the triangle's left corner, from this view's left edge
     * @param popupAboveMark true: the triangle is at the bottom, pointing down at the mark
     */
    public void setTriangle(int left, boolean popupAboveMark) {
        mTriangleLeft = left;
        mPointDown = popupAboveMark;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + mTriangleHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int shift = mPointDown ? 0 : mTriangleHeight;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            int l = getPaddingLeft();
            int t = getPaddingTop() + shift;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float top = mPointDown ? 0 : mTriangleHeight;
        float bottom = mPointDown ? h - mTriangleHeight : h;
        mRect.set(0, top, w, bottom);
        float tl = Math.max(mRadius, Math.min(w - mRadius - mTriangleWidth, mTriangleLeft));
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        Path tri = new Path();
        if (mPointDown) {
            tri.moveTo(tl, bottom - 1);
            tri.lineTo(tl + mTriangleWidth / 2f, h);
            tri.lineTo(tl + mTriangleWidth, bottom - 1);
        } else {
            tri.moveTo(tl, top + 1);
            tri.lineTo(tl + mTriangleWidth / 2f, 0);
            tri.lineTo(tl + mTriangleWidth, top + 1);
        }
        tri.close();
        mPath.op(tri, Path.Op.UNION);
        mPaint.setColor(Util.getColor(R.color.color_common_background));
        mBorderPaint.setColor(Util.getColor(R.color.color_common_divider_line));
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mPath, mBorderPaint);
        super.onDraw(canvas);
    }
}
