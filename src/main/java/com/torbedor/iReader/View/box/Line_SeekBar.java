package com.torbedor.iReader.View.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.View.box.listener.ListenerSeekBtnClick;

/**
 * A seek bar between a left (minus / previous) and a right (plus / next) button. The value runs
 * from min to max; dragging reports adjust and, on release, onSeek to the ListenerSeek. The buttons
 * step the value by one, or, with a ListenerSeekBtnClick, report previous / next instead.
 */
public class Line_SeekBar extends LinearLayout {
    private final TextView mLeftView;
    private final TextView mRightView;
    private final SeekBar mSeekBar;
    private int mMax = 100;
    private int mMin;
    private boolean mJustDownThumb;
    private ListenerSeek mListenerSeek;
    private ListenerSeekBtnClick mListenerBtnSeek;

    public Line_SeekBar(Context context) {
        this(context, null);
    }

    public Line_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER);
        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER);
        mSeekBar = new SeekBar(context);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mListenerSeek != null) {
                    mListenerSeek.adjust(Line_SeekBar.this, getSeekCurrProgress(), mMax);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListenerSeek != null) {
                    mListenerSeek.onSeek(Line_SeekBar.this, getSeekCurrProgress(), mMax);
                }
            }
        });
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mJustDownThumb && event.getAction() == MotionEvent.ACTION_DOWN && !isOnThumb(event.getX());
            }
        });
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(false);
            }
        });
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(true);
            }
        });
    }

    private boolean isOnThumb(float x) {
        int width = mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight();
        if (width <= 0 || mSeekBar.getMax() <= 0) {
            return true;
        }
        float thumbX = mSeekBar.getPaddingLeft() + width * mSeekBar.getProgress() / (float) mSeekBar.getMax();
        float slop = mSeekBar.getThumb() == null ? 48 : mSeekBar.getThumb().getIntrinsicWidth();
        return Math.abs(x - thumbX) <= slop;
    }

    private void onButton(boolean next) {
        int current = getSeekCurrProgress();
        if (mListenerBtnSeek != null) {
            mListenerBtnSeek.onClick(mMax, current, next, !next);
            return;
        }
        int value = Math.max(mMin, Math.min(mMax, current + (next ? 1 : -1)));
        if (value == current) {
            return;
        }
        setSeekProgress(value);
        if (mListenerSeek != null) {
            mListenerSeek.adjust(this, value, mMax);
            mListenerSeek.onSeek(this, value, mMax);
        }
    }

    private static void bindButton(TextView view, Aliquot aliquot, boolean showText) {
        if (aliquot == null) {
            return;
        }
        if (aliquot.mBackgroundId != 0) {
            view.setBackgroundResource(aliquot.mBackgroundId);
        }
        if (showText && !TextUtils.isEmpty(aliquot.mContent)) {
            view.setText(aliquot.mContent);
        }
        if (aliquot.mTextColor != 0) {
            view.setTextColor(aliquot.mTextColor);
        }
    }

    /** Sets the range, the value and the two buttons (with their texts when showText). */
    public void build(int max, int min, int progress, Aliquot left, Aliquot right, boolean showText) {
        bindButton(mLeftView, left, showText);
        bindButton(mRightView, right, showText);
        setSeekParam(max, min, progress);
    }

    public void setSeekParam(int max, int min, int progress) {
        mMax = max;
        mMin = min;
        mSeekBar.setMax(Math.max(0, max - min));
        setSeekProgress(progress);
    }

    public void setSeekProgress(int progress) {
        mSeekBar.setProgress(Math.max(0, Math.min(mMax, progress) - mMin));
    }

    public void setProgress(int progress) {
        setSeekProgress(progress);
    }

    public int getSeekCurrProgress() {
        return mSeekBar.getProgress() + mMin;
    }

    public void setListenerSeek(ListenerSeek listener) {
        mListenerSeek = listener;
    }

    public void setListenerBtnSeek(ListenerSeekBtnClick listener) {
        mListenerBtnSeek = listener;
    }

    /** Only a touch on the thumb moves it (a tap on the track does nothing). */
    public void setIsJustDownThumb(boolean justDownThumb) {
        mJustDownThumb = justDownThumb;
    }

    /** The bar sets the read-aloud speed: the buttons are read out as slower / faster. */
    public void isTTS(boolean isTTS) {
        mLeftView.setContentDescription(isTTS ? "-" : null);
        mRightView.setContentDescription(isTTS ? "+" : null);
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }
}
