package com.torbedor.iReader.ui.extension.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import unnamed.DragTarget;

/**
 * The book-opening animation over the shelf: the cover grows from its place on the shelf to the
 * whole view while the page shows behind it (startAnim), and shrinks back to the shelf point when
 * the reader closes (endAnim).
 */
public class OpenBookView extends View {
    private static final long DURATION = 300L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mStartRect = new RectF();
    private final RectF mDrawRect = new RectF();
    private Point mFirstPoint;
    private Bitmap mCover;
    private float mProgress;
    private ValueAnimator mAnimator;

    public OpenBookView(Context context) {
        super(context);
    }

    /** Where the cover sits on the shelf; endAnim goes back there. */
    public void setFirstPoint(Point point) {
        mFirstPoint = point == null ? null : new Point(point);
        if (mFirstPoint != null) {
            mStartRect.offsetTo(mFirstPoint.x, mFirstPoint.y);
        }
    }

    public boolean isFirstPointSetted() {
        return mFirstPoint != null;
    }

    /** Opens: the cover (width x height at x, y) grows to the whole view. */
    public void startAnim(Animator.AnimatorListener listener, Bitmap cover, int coverWidth, int coverHeight,
                          float x, float y, String coverPath) {
        mCover = cover;
        mStartRect.set(x, y, x + coverWidth, y + coverHeight);
        if (mFirstPoint == null) {
            mFirstPoint = new Point((int) x, (int) y);
        }
        animateTo(0f, 1f, listener);
    }

    /** Closes: the page shrinks back to the cover's place on the shelf. */
    public void endAnim(Animator.AnimatorListener listener) {
        if (mFirstPoint != null) {
            mStartRect.offsetTo(mFirstPoint.x, mFirstPoint.y);
        }
        animateTo(1f, 0f, listener);
    }

    /** Closes into a cover of coverWidth x coverHeight at the shelf point (a null cover keeps the one of startAnim). */
    public void endAnim(Animator.AnimatorListener listener, Bitmap cover, int coverWidth, int coverHeight,
                        String coverPath) {
        if (cover != null) {
            mCover = cover;
        }
        if (mFirstPoint != null) {
            mStartRect.set(mFirstPoint.x, mFirstPoint.y, mFirstPoint.x + coverWidth, mFirstPoint.y + coverHeight);
        }
        animateTo(1f, 0f, listener);
    }

    /** Closes onto the book the shelf placed after reading: the cover of startAnim, else target.coverPath's, at the shelf point. */
    public void endAnim(Animator.AnimatorListener listener, DragTarget target) {
        Bitmap cover = mCover != null || target == null || target.coverPath == null ? mCover
                : BitmapFactory.decodeFile(target.coverPath);
        int width = (int) mStartRect.width();
        int height = (int) mStartRect.height();
        if ((width <= 0 || height <= 0) && cover != null) {
            width = cover.getWidth();
            height = cover.getHeight();
        }
        endAnim(listener, cover, width, height, target == null ? null : target.coverPath);
    }

    private void animateTo(float from, float to, Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    /** Drops the cover bitmap and the start point. */
    public void clearCache() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mCover = null;
        mFirstPoint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float p = mProgress;
        mDrawRect.set(mStartRect.left * (1 - p), mStartRect.top * (1 - p),
                mStartRect.right + (getWidth() - mStartRect.right) * p,
                mStartRect.bottom + (getHeight() - mStartRect.bottom) * p);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha((int) (255 * p));
        canvas.drawRect(mDrawRect, mPaint);
        if (mCover != null && !mCover.isRecycled()) {
            mPaint.setAlpha((int) (255 * (1 - p)));
            canvas.drawBitmap(mCover, new Rect(0, 0, mCover.getWidth(), mCover.getHeight()), mDrawRect, mPaint);
        }
    }
}
