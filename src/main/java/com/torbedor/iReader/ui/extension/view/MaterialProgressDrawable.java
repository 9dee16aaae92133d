package com.torbedor.iReader.ui.extension.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The Material spinner as a drawable (used inside spans, e.g. image uploads in the editor): an
 * arc that grows, shrinks and turns while running. setSizeParameters gives the size, the arc
 * radius and the stroke width; setBackgroundColor fills a circle behind the arc (transparent by
 * default); setColorSchemeColors cycles the arc through the colours, one per turn.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    public static final long DURATION = 1332;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int[] mColors = new int[]{0xFF000000};
    private int mBackgroundColor;
    private double mWidth;
    private double mHeight;
    private double mCenterRadius;
    private float mStrokeWidth = 4f;
    private float mProgress;
    private int mTurn;
    private int mAlpha = 255;
    private ValueAnimator mAnimator;

    public MaterialProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = mHeight = 40 * density;
        mCenterRadius = 8.75 * density;
        mStrokeWidth = 2.5f * density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.SQUARE);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setSizeParameters(double width, double height, double centerRadius, double strokeWidth,
                                  float arrowWidth, float arrowHeight) {
        mWidth = width;
        mHeight = height;
        mCenterRadius = centerRadius;
        mStrokeWidth = (float) strokeWidth;
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            invalidateSelf();
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        if ((mBackgroundColor >>> 24) != 0) {
            mBackgroundPaint.setColor(mBackgroundColor);
            mBackgroundPaint.setAlpha(mAlpha * (mBackgroundColor >>> 24) / 255);
            canvas.drawCircle(cx, cy, Math.min(bounds.width(), bounds.height()) / 2f, mBackgroundPaint);
        }
        float radius = (float) (mCenterRadius > 0 ? mCenterRadius
                : Math.min(bounds.width(), bounds.height()) / 2f - mStrokeWidth);
        mArcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // the arc grows during the first half of a turn and shrinks during the second
        float sweep = mProgress < 0.5f ? 20 + 250 * (mProgress * 2) : 20 + 250 * (2 - mProgress * 2);
        float start = mTurn * 144 + mProgress * 360 + (mProgress < 0.5f ? 0 : 250 * (mProgress * 2 - 1));
        mArcPaint.setStrokeWidth(mStrokeWidth);
        mArcPaint.setColor(mColors[mTurn % mColors.length]);
        mArcPaint.setAlpha(mAlpha);
        canvas.drawArc(mArcBounds, start - 90, sweep, false, mArcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mArcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value < mProgress) {
                    mTurn++;
                }
                mProgress = value;
                invalidateSelf();
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = 0;
        mTurn = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }
}
