package com.torbedor.iReader.ui.view.widget.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * A wheel of numbers from minValue to maxValue (wrapping around), as in the time picker dialogs:
 * five rows, the middle one is the value (selected text colour and size, between two divider
 * lines), the others in the normal colour and the sub text size. Drag or fling to turn it; it
 * always stops on a row. setFormatter controls the text of a value; the listener hears each
 * value change made by the user.
 */
public class NumberPicker extends View {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public static final int VISIBLE_ROWS = 5;

    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mValue = 0;
    private Formatter mFormatter;
    private OnValueChangeListener mListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private int mTextColor = 0xE5000000;
    private int mSelectedTextColor = 0xFF0A59F7;
    private float mTextSize;
    private float mSubTextSize;
    private int mRowHeight;
    /** scroll offset in px inside the current row, -rowHeight/2 .. rowHeight/2 */
    private float mOffset;
    private float mLastY;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mLastScrollerY;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mSubTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0x33000000);
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    // ------------------------------------------------------------------ values

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mMaxValue < minValue) {
            mMaxValue = minValue;
        }
        setValueInternal(mValue, false);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mMinValue > maxValue) {
            mMinValue = maxValue;
        }
        setValueInternal(mValue, false);
    }

    public int getMinValue() {
        return mMinValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private int wrap(int value) {
        int count = mMaxValue - mMinValue + 1;
        int v = (value - mMinValue) % count;
        if (v < 0) {
            v += count;
        }
        return mMinValue + v;
    }

    private void setValueInternal(int value, boolean notify) {
        int newValue = wrap(value);
        int old = mValue;
        mValue = newValue;
        invalidate();
        if (notify && old != newValue && mListener != null) {
            mListener.onValueChange(this, old, newValue);
        }
    }

    private String format(int value) {
        return mFormatter != null ? mFormatter.format(value) : String.valueOf(value);
    }

    // ------------------------------------------------------------------ look

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    /** size in px of the rows around the value */
    public void setSubTextSize(float px) {
        mSubTextSize = px;
        invalidate();
    }

    /** size in px of the value */
    public void setTextSize(float px) {
        mTextSize = px;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mRowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            float rowCenter = cy + i * mRowHeight + mOffset;
            float distance = Math.abs(rowCenter - cy) / mRowHeight;
            if (distance > VISIBLE_ROWS / 2f + 0.5f) {
                continue;
            }
            boolean selected = distance < 0.5f;
            mTextPaint.setTextSize(selected ? mTextSize : mSubTextSize);
            mTextPaint.setColor(selected ? mSelectedTextColor : mTextColor);
            int alpha = (int) (colorAlpha(selected ? mSelectedTextColor : mTextColor)
                    * Math.max(0.2f, 1f - distance / (VISIBLE_ROWS / 2f + 0.5f)));
            mTextPaint.setAlpha(alpha);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(format(wrap(mValue + i)), cx, baseline, mTextPaint);
        }
        float top = cy - mRowHeight / 2f;
        float bottom = cy + mRowHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mDividerPaint);
    }

    private static int colorAlpha(int color) {
        return color >>> 24;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMaxValue <= mMinValue) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollByPx(event.getY() - mLastY, true);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mLastScrollerY = 0;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -mRowHeight * 50, mRowHeight * 50);
                } else {
                    settle();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** moves the wheel by dy px (down = smaller values come in) */
    private void scrollByPx(float dy, boolean notify) {
        mOffset += dy;
        while (mOffset > mRowHeight / 2f) {
            mOffset -= mRowHeight;
            setValueInternal(mValue - 1, notify);
        }
        while (mOffset < -mRowHeight / 2f) {
            mOffset += mRowHeight;
            setValueInternal(mValue + 1, notify);
        }
        invalidate();
    }

    private void settle() {
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, (int) -mOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollByPx(y - mLastScrollerY, true);
            mLastScrollerY = y;
            if (mScroller.isFinished() && Math.abs(mOffset) > 0.5f) {
                settle();
            }
            postInvalidateOnAnimation();
        } else if (Math.abs(mOffset) > 0.5f && mVelocityTracker == null) {
            settle();
        } else if (mOffset != 0 && mVelocityTracker == null) {
            mOffset = 0;
            invalidate();
        }
    }
}
