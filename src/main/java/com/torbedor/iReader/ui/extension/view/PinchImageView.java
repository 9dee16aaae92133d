package com.torbedor.iReader.ui.extension.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen image of the reader (book pictures, galleries): opens with an animation from the
 * picture's place on the page (setImageViewRect / setStartingPosition / setInitalScale), can be
 * zoomed (pinch, double tap) and moved, and closes (tap, or dismiss()) back to that place.
 * <p>
 * Scales are bitmap-to-screen factors: mStartingScale fits the bitmap in the view, mScaleAdjust is
 * the current one; the picture is "not zoomed" while they are equal. The listener hears
 * onImageViewShow when the opening is done, onImageViewDismiss when the closing is done,
 * onShareHide when the picture gets zoomed and onShareShow when it is back at mStartingScale (the
 * caller shows its bottom bar only then).
 * <p>
 * setIsFirstFix(false) before setImageBitmap replaces the picture by a sharper copy of it (other
 * size) without changing what is shown.
 */
public class PinchImageView extends AppCompatImageView {

    public interface onImageViewStateChangeListener {
        void onImageViewShow();

        void onImageViewDismiss();

        void onShareShow();

        void onShareHide();
    }

    public static final long ANIM_DURATION = 250;
    public static final float MAX_SCALE_FACTOR = 4f;
    public static final float DOUBLE_TAP_FACTOR = 2.5f;

    public float mStartingScale = 1f;
    public float mScaleAdjust = 1f;
    public float mInitialScale = 0f;
    public int mStartX = -1;
    public int mStartY = -1;
    public Rect mImageViewRect;
    public Bitmap mFrameBitmap;
    public boolean mHasOpenAnim;
    public boolean mNeedAnimationOnShow;
    public boolean mIsFirstFix = true;
    public onImageViewStateChangeListener mListener;

    /** centre of the bitmap on screen */
    private float mCenterX;
    private float mCenterY;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private boolean mLaidOut;
    private boolean mShown;
    private boolean mDismissing;
    private ValueAnimator mAnimator;
    private float mBackgroundAlpha = 1f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mAnimator != null && mAnimator.isRunning()) {
                    return true;
                }
                zoomTo(mScaleAdjust * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mScaleAdjust < mStartingScale) {
                    animateTo(mStartingScale, getWidth() / 2f, getHeight() / 2f, 1f, null);
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    animateTo(mStartingScale, getWidth() / 2f, getHeight() / 2f, 1f, null);
                } else {
                    float target = mStartingScale * DOUBLE_TAP_FACTOR;
                    // keeps the tapped point under the finger
                    float cx = e.getX() + (mCenterX - e.getX()) * DOUBLE_TAP_FACTOR;
                    float cy = e.getY() + (mCenterY - e.getY()) * DOUBLE_TAP_FACTOR;
                    animateTo(target, cx, cy, 1f, null);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!isZoomed()) {
                    return false;
                }
                mCenterX -= dx;
                mCenterY -= dy;
                clampCenter();
                applyMatrix();
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- setters used by the callers

    public void setisHasOpenAnim(boolean hasOpenAnim) {
        mHasOpenAnim = hasOpenAnim;
    }

    public void setisNeedAnimationOnShow(boolean need) {
        mNeedAnimationOnShow = need;
    }

    public void setImageViewRect(Rect rect) {
        mImageViewRect = rect == null ? null : new Rect(rect);
    }

    public void setImageViewBgNinePath(Bitmap frame) {
        mFrameBitmap = frame;
    }

    public void setStartingPosition(int x, int y) {
        mStartX = x;
        mStartY = y;
    }

    public void setStartingPosition(float x, float y) {
        setStartingPosition(Math.round(x), Math.round(y));
    }

    public void setInitalScale(float scale) {
        mInitialScale = scale;
    }

    public void setIsFirstFix(boolean firstFix) {
        mIsFirstFix = firstFix;
    }

    public void setonImageViewStateChangeListener(onImageViewStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isZoomed() {
        return Math.abs(mScaleAdjust - mStartingScale) > 0.001f;
    }

    // ---------------------------------------------------------------- bitmap and layout

    @Override
    public void setImageBitmap(Bitmap bm) {
        int oldWidth = mBitmapWidth;
        super.setImageBitmap(bm);
        mBitmapWidth = bm == null ? 0 : bm.getWidth();
        mBitmapHeight = bm == null ? 0 : bm.getHeight();
        if (bm == null) {
            return;
        }
        if (!mIsFirstFix && oldWidth > 0 && mShown) {
            // same picture, other resolution: keep the on-screen size
            float ratio = (float) oldWidth / mBitmapWidth;
            mScaleAdjust *= ratio;
            mStartingScale *= ratio;
            if (mInitialScale > 0) {
                mInitialScale *= ratio;
            }
            applyMatrix();
            return;
        }
        mShown = false;
        if (mLaidOut) {
            startShow();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLaidOut = w > 0 && h > 0;
        if (!mLaidOut || mBitmapWidth == 0) {
            return;
        }
        if (!mShown) {
            startShow();
        } else {
            boolean zoomed = isZoomed();
            float old = mStartingScale;
            mStartingScale = fitScale();
            mScaleAdjust = zoomed ? mScaleAdjust * mStartingScale / old : mStartingScale;
            mCenterX = w / 2f;
            mCenterY = h / 2f;
            applyMatrix();
        }
    }

    private float fitScale() {
        if (mBitmapWidth == 0 || mBitmapHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / mBitmapWidth, (float) getHeight() / mBitmapHeight);
    }

    private void startShow() {
        mShown = true;
        mDismissing = false;
        mStartingScale = fitScale();
        boolean animate = (mHasOpenAnim || mNeedAnimationOnShow) && mInitialScale > 0 && mStartX >= 0;
        if (animate) {
            mScaleAdjust = mInitialScale;
            mCenterX = mStartX;
            mCenterY = mStartY;
            mBackgroundAlpha = 0f;
            applyMatrix();
            animateTo(mStartingScale, getWidth() / 2f, getHeight() / 2f, 1f, new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onImageViewShow();
                    }
                }
            });
        } else {
            mScaleAdjust = mStartingScale;
            mCenterX = getWidth() / 2f;
            mCenterY = getHeight() / 2f;
            mBackgroundAlpha = 1f;
            applyMatrix();
            if (mListener != null) {
                mListener.onImageViewShow();
            }
        }
    }

    // ---------------------------------------------------------------- close

    /**
     * Closes: animates back to the start place when there is one, then reports
     * onImageViewDismiss.
     */
    public void dismiss() {
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        Runnable done = new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onImageViewDismiss();
                }
            }
        };
        if (mInitialScale > 0 && mStartX >= 0 && mBitmapWidth > 0) {
            animateTo(mInitialScale, mStartX, mStartY, 0f, done);
        } else {
            done.run();
        }
    }

    // ---------------------------------------------------------------- touch

    /** a single tap closes the picture; subclasses that edit the picture override this */
    protected void onSingleTap() {
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDismissing) {
            return true;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    // ---------------------------------------------------------------- geometry

    private void zoomTo(float scale, float focusX, float focusY) {
        float max = mStartingScale * MAX_SCALE_FACTOR;
        float min = mStartingScale * 0.75f;
        scale = Math.max(min, Math.min(max, scale));
        float factor = scale / mScaleAdjust;
        mCenterX = focusX + (mCenterX - focusX) * factor;
        mCenterY = focusY + (mCenterY - focusY) * factor;
        setScaleInternal(scale);
        clampCenter();
        applyMatrix();
    }

    private void setScaleInternal(float scale) {
        boolean wasZoomed = isZoomed();
        mScaleAdjust = scale;
        boolean zoomed = isZoomed();
        if (mListener != null && wasZoomed != zoomed && !mDismissing) {
            if (zoomed) {
                mListener.onShareHide();
            } else {
                mListener.onShareShow();
            }
        }
    }

    /** keeps the zoomed picture covering the view where it is larger than the view */
    private void clampCenter() {
        float w = mBitmapWidth * mScaleAdjust;
        float h = mBitmapHeight * mScaleAdjust;
        mCenterX = clampAxis(mCenterX, w, getWidth());
        mCenterY = clampAxis(mCenterY, h, getHeight());
    }

    private static float clampAxis(float center, float size, int viewSize) {
        if (size <= viewSize) {
            return viewSize / 2f;
        }
        float half = size / 2f;
        return Math.max(viewSize - half, Math.min(half, center));
    }

    private void applyMatrix() {
        mMatrix.reset();
        mMatrix.postScale(mScaleAdjust, mScaleAdjust);
        mMatrix.postTranslate(mCenterX - mBitmapWidth * mScaleAdjust / 2f, mCenterY - mBitmapHeight * mScaleAdjust / 2f);
        setImageMatrix(mMatrix);
        invalidate();
    }

    private void animateTo(final float scale, final float centerX, final float centerY, final float alpha, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float fromScale = mScaleAdjust;
        final float fromX = mCenterX;
        final float fromY = mCenterY;
        final float fromAlpha = mBackgroundAlpha;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                mCenterX = fromX + (centerX - fromX) * t;
                mCenterY = fromY + (centerY - fromY) * t;
                mBackgroundAlpha = fromAlpha + (alpha - fromAlpha) * t;
                float s = fromScale + (scale - fromScale) * t;
                if (t >= 1f) {
                    setScaleInternal(scale);
                } else {
                    mScaleAdjust = s;
                }
                applyMatrix();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb((int) (255 * Math.max(0f, Math.min(1f, mBackgroundAlpha))), 0, 0, 0));
        Drawable drawable = getDrawable();
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled() && drawable != null
                && mAnimator != null && mAnimator.isRunning()) {
            byte[] chunk = mFrameBitmap.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                RectF r = new RectF(0, 0, mBitmapWidth, mBitmapHeight);
                mMatrix.mapRect(r);
                new NinePatch(mFrameBitmap, chunk, null).draw(canvas, r);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
