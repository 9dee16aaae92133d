package com.torbedor.iReader.ui.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The full-screen animation shown while the app switches between free and paid mode:
 * 1. transition: a circle of the page colour grows from the centre until it covers the screen
 *    (then transitionAnimationCompleted is reported and finishTransitionAnimation() is true);
 * 2. waiting: a spinner turns in the middle until stopAnimation();
 * 3. exit: everything fades out, then animationCompleted is reported.
 */
public class FreeModeTransitionView extends View {

    public interface AnimationStateListener {
        /** the covering transition is done (the switch can be revealed any time now) */
        void transitionAnimationCompleted();

        /** the exit fade is done; the page can go */
        void animationCompleted();
    }

    public static final long TRANSITION_DURATION = 500;
    public static final long SPIN_DURATION = 1000;
    public static final long EXIT_DURATION = 300;

    public AnimationStateListener mListener;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSpinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSpinnerRect = new RectF();
    private float mReveal;
    private float mSpin;
    private float mAlpha = 1f;
    private boolean mTransitionDone;
    private boolean mStopping;
    private ValueAnimator mTransitionAnimator;
    private ValueAnimator mSpinAnimator;
    private ValueAnimator mExitAnimator;

    public FreeModeTransitionView(Context context) {
        this(context, null);
    }

    public FreeModeTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Util.getColor(R.color.color_common_background));
        mSpinnerPaint.setStyle(Paint.Style.STROKE);
        mSpinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mSpinnerPaint.setStrokeWidth(Util.dipToPixel(context, 3));
        mSpinnerPaint.setColor(Util.getColor(R.color.color_common_text_accent));
    }

    public void setAnimationStateListener(AnimationStateListener listener) {
        mListener = listener;
    }

    /** true once the covering transition has finished */
    public boolean finishTransitionAnimation() {
        return mTransitionDone;
    }

    /** (re)starts from the transition */
    public void play() {
        cancelAll();
        mTransitionDone = false;
        mStopping = false;
        mAlpha = 1f;
        mReveal = 0f;
        mTransitionAnimator = ValueAnimator.ofFloat(0f, 1f);
        mTransitionAnimator.setDuration(TRANSITION_DURATION);
        mTransitionAnimator.setInterpolator(new DecelerateInterpolator());
        mTransitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mReveal = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mTransitionAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mTransitionDone = true;
                startSpin();
                if (mListener != null) {
                    mListener.transitionAnimationCompleted();
                }
            }
        });
        mTransitionAnimator.start();
    }

    private void startSpin() {
        if (mStopping) {
            return;
        }
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(SPIN_DURATION);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpin = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpinAnimator.start();
    }

    /** fades out and reports animationCompleted (once) */
    public void stopAnimation() {
        if (mStopping) {
            return;
        }
        mStopping = true;
        cancelAll();
        mReveal = 1f;
        mExitAnimator = ValueAnimator.ofFloat(mAlpha, 0f);
        mExitAnimator.setDuration(EXIT_DURATION);
        mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.animationCompleted();
                }
            }
        });
        mExitAnimator.start();
    }

    private void cancelAll() {
        if (mTransitionAnimator != null) {
            mTransitionAnimator.cancel();
            mTransitionAnimator = null;
        }
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float maxRadius = (float) Math.hypot(w / 2.0, h / 2.0);
        int alpha = (int) (255 * Math.max(0f, Math.min(1f, mAlpha)));
        mBackgroundPaint.setAlpha(alpha);
        canvas.drawCircle(w / 2f, h / 2f, maxRadius * mReveal, mBackgroundPaint);
        if (mTransitionDone) {
            float r = Util.dipToPixel(getContext(), 16);
            mSpinnerRect.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
            mSpinnerPaint.setAlpha(alpha);
            canvas.drawArc(mSpinnerRect, mSpin - 90, 270, false, mSpinnerPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAll();
        if (mExitAnimator != null) {
            mExitAnimator.cancel();
        }
    }
}
