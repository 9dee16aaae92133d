package com.torbedor.iReader.ui.view.networkDiagnose;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The radar of the network diagnosis page: rings with a turning sweep while the diagnosis runs
 * (startAnimation / stopAnimation); finish(normal) stops it and fills the centre green (all
 * checks passed) or red (a problem was found).
 */
public class ShaderRotateView extends View {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_ABNORMAL = 3;

    public static final int COLOR_NORMAL = 0xFF3CC47C;
    public static final int COLOR_ABNORMAL = 0xFFE8554D;

    public int mState = STATE_IDLE;
    private float mAngle;
    private ValueAnimator mAnimator;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mResultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private SweepGradient mGradient;
    private int mGradientSize;

    public ShaderRotateView(Context context) {
        this(context, null);
    }

    public ShaderRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(Math.max(1, Util.dipToPixel(context, 1)));
        mResultPaint.setStyle(Paint.Style.FILL);
    }

    public void startAnimation() {
        mState = STATE_RUNNING;
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mState == STATE_RUNNING) {
            mState = STATE_IDLE;
        }
        invalidate();
    }

    /** ends the diagnosis display: normal true shows the "all fine" state */
    public void finish(boolean normal) {
        stopAnimation();
        mState = normal ? STATE_NORMAL : STATE_ABNORMAL;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f - mRingPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        int accent = Util.getColor(R.color.color_common_text_accent);
        mRingPaint.setColor(accent);
        mRingPaint.setAlpha(80);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, mRingPaint);
        }
        if (mState == STATE_RUNNING) {
            int size = Math.min(w, h);
            if (mGradient == null || mGradientSize != size) {
                mGradientSize = size;
                mGradient = new SweepGradient(cx, cy, new int[]{Color.TRANSPARENT, accent & 0x00FFFFFF | 0x99000000},
                        new float[]{0.6f, 1f});
            }
            mMatrix.setRotate(mAngle, cx, cy);
            mGradient.setLocalMatrix(mMatrix);
            mSweepPaint.setShader(mGradient);
            canvas.drawCircle(cx, cy, radius, mSweepPaint);
        } else if (mState == STATE_NORMAL || mState == STATE_ABNORMAL) {
            mResultPaint.setColor(mState == STATE_NORMAL ? COLOR_NORMAL : COLOR_ABNORMAL);
            canvas.drawCircle(cx, cy, radius / 3f, mResultPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
