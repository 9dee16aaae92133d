package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The "pull up to go back to the shelf" indicator under a book: a circle that fills clockwise
 * with the pull progress (setRate 0..1) around an up arrow; at 1 the arrow turns into the accent
 * colour (release to go back).
 */
public class ReadCloseAnimView extends View {

    private float mRate;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mArrow = new Path();

    public ReadCloseAnimView(Context context) {
        this(context, null);
    }

    public ReadCloseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = Util.dipToPixel(context, 2);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeWidth(stroke);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** pull progress, clamped to 0..1 */
    public void setRate(float rate) {
        float r = Math.max(0f, Math.min(1f, rate));
        if (r != mRate) {
            mRate = r;
            invalidate();
        }
    }

    public float getRate() {
        return mRate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Util.dipToPixel(getContext(), 24);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int secondary = Util.getColor(R.color.color_common_text_tertiary);
        int accent = Util.getColor(R.color.color_common_text_accent);
        float stroke = mTrackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left, top, left + size, top + size);
        mTrackPaint.setColor(secondary);
        mTrackPaint.setAlpha(64);
        canvas.drawOval(mRect, mTrackPaint);
        mArcPaint.setColor(accent);
        canvas.drawArc(mRect, -90, 360 * mRate, false, mArcPaint);
        float cx = mRect.centerX();
        float cy = mRect.centerY();
        float h = size / 4f;
        mArrow.reset();
        mArrow.moveTo(cx, cy + h);
        mArrow.lineTo(cx, cy - h);
        mArrow.moveTo(cx - h * 0.7f, cy - h * 0.3f);
        mArrow.lineTo(cx, cy - h);
        mArrow.lineTo(cx + h * 0.7f, cy - h * 0.3f);
        mArrowPaint.setColor(mRate >= 1f ? accent : secondary);
        canvas.drawPath(mArrow, mArrowPaint);
    }
}
