// Stand-in for the Huawei UI kit widget HwProgressButton: a button whose background is a horizontal progress bar with a centred text (the percentage) on top.
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class HwProgressButton extends FrameLayout {
    private final ProgressBar progressBar;
    private final HwTextView percentage;
    private Drawable progressBarBackground;

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        Drawable progressDrawable = n(0);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        percentage = new HwTextView(context);
        percentage.setGravity(Gravity.CENTER);
        percentage.setSingleLine(true);
        addView(percentage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The progress drawable for this width; called once while constructing. */
    public Drawable n(int measuredWidth) {
        return new ClipDrawable(new ColorDrawable(0xFF007DFF), Gravity.START, ClipDrawable.HORIZONTAL);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public HwTextView getPercentage() {
        return percentage;
    }

    /** Sets the progress 0..100; a negative value hides the progress. */
    public synchronized void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress < 0 ? 0 : Math.min(100, progress));
    }

    /** Rounds the button's corners: its background and progress are clipped to them. */
    public void setCornerRadius(final int radius) {
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    /** Resets the progress bar to its start (no progress shown). */
    public synchronized void resetUpdate() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    public synchronized void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
        }
    }

    public int getProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    public void setProgressButtonBackgroundDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    public void setProgressBarBackgroundDrawable(Drawable drawable) {
        progressBarBackground = drawable;
        if (progressBar != null) {
            progressBar.setBackground(drawable == null ? new ColorDrawable(Color.TRANSPARENT) : drawable);
        }
    }

    public Drawable getProgressBarBackgroundDrawable() {
        return progressBarBackground;
    }
}
