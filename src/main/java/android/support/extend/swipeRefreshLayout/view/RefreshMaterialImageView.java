package android.support.extend.swipeRefreshLayout.view;

import android.content.Context;
import android.support.extend.swipeRefreshLayout.callback.IRefreshProgress;
import android.support.extend.swipeRefreshLayout.callback.IRefreshProgressView;
import android.support.extend.swipeRefreshLayout.drawable.MaterialProgressDrawable;
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.VisibleForTesting;

public class RefreshMaterialImageView extends CircleImageView implements IRefreshProgressView {
    public static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    /**
     * An estimate of how much the child view height by.this is only used as an
     * offset distance for the progress view.
     */
    public static final int DEFAULT_CIRCLE_TARGET = 64;

    @VisibleForTesting
    public static final int CIRCLE_DIAMETER = 40;

    public IRefreshProgress mProgress;

    public int mCircleDiameter;

    public int mRefreshOffsetEnd = 0;

    public RefreshMaterialImageView(Context context) {
        super(context, CIRCLE_BG_LIGHT);
        init(context);
    }

    private void createProgressView() {
        MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(getContext(), this, mCircleDiameter);
        mProgress = progressDrawable;
        setImageDrawable(progressDrawable);
    }

    private void init(Context context) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp to pixels with truncation. At density 2.75 the diameter is 110 px and the
        // offset end is 176 px; at density 1.33 the diameter is 53 px.
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
        mRefreshOffsetEnd = (int)(DEFAULT_CIRCLE_TARGET * metrics.density);
        // Must run after mCircleDiameter is set, because the drawable takes its size from it when
        // constructed.
        createProgressView();
    }

    @Override
    public int getRefreshContainerHeight() {
        // Width and height both return the diameter, so the container is square.
        return mCircleDiameter;
    }

    @Override
    public int getRefreshContainerWidth() {
        return mCircleDiameter;
    }

    @Override
    public boolean isContentCanMove() {
        // Returns false, while both layout variants return true.
        return false;
    }

    @Override
    public void onDragStart() {
        mProgress.onDragStart();
    }

    @Override
    public void onDragDown(float rate, float upDownOffSet) {
        mProgress.onDragDown(rate, upDownOffSet);
    }

    @Override
    public void onRefreshing() {
        mProgress.onRefreshing();
    }

    @Override
    public void onAutoPreRefreshing() {

    }

    @Override
    public void onAnimateToCorrectPostion(float interpolatedTime) {
        mProgress.onAnimateToCorrectPostion(interpolatedTime);
    }

    @Override
    public void reset() {
        mProgress.reset();
    }

    @Override
    public int getRefreshOffsetEnd() {
        return mRefreshOffsetEnd;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Keeps the drawable's background color in step with the view's. The check skips the call
        // when mProgress is null or is another IRefreshProgress.
        if (mProgress instanceof MaterialProgressDrawable) {
            ((MaterialProgressDrawable) mProgress).setBackgroundColor(color);
        }
    }

    /**
     * Set the colors used in progress animation from color resources. The first
     * color will also be the color of the bar that grows in response to a user
     * swipe gesture.
     *
     * @param colors color value
     */
    public void setColorSchemeColors(@ColorInt int... colors) {
        // Has no effect unless mProgress is a MaterialProgressDrawable.
        if (mProgress instanceof MaterialProgressDrawable) {
            ((MaterialProgressDrawable) mProgress).setColorSchemeColors(colors);
        }
    }
}
