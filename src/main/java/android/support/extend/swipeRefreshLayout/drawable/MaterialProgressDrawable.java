package android.support.extend.swipeRefreshLayout.drawable;

import android.content.Context;
import android.support.extend.swipeRefreshLayout.callback.IRefreshProgress;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The material refresh spinner in a circle of the given diameter: while the content is pulled the arc and its arrow
 * grow with the pull, while refreshing it spins, and a reset clears it. Drawing is androidx's CircularProgressDrawable.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable implements IRefreshProgress {
    private static final float MAX_PROGRESS_ANGLE = .8f;
    private static final float DIAMETER_DP = 40f;
    private static final float CENTER_RADIUS_DP = 7.5f;
    private static final float STROKE_WIDTH_DP = 2.5f;

    private final View mParent;

    public MaterialProgressDrawable(Context context, View parent, int diameter) {
        super(context);
        mParent = parent;
        setCenterRadius(diameter * CENTER_RADIUS_DP / DIAMETER_DP);
        setStrokeWidth(diameter * STROKE_WIDTH_DP / DIAMETER_DP);
        setBounds(0, 0, diameter, diameter);
    }

    @Override
    public void onDragStart() {
        stop();
        setAlpha(255);
        setArrowEnabled(true);
        setStartEndTrim(0f, 0f);
    }

    @Override
    public void onDragDown(float rate, float upDownOffSet) {
        float percent = Math.max(0f, Math.min(1f, rate));
        setStartEndTrim(0f, MAX_PROGRESS_ANGLE * percent);
        setArrowScale(percent);
        setProgressRotation((-0.25f + .4f * percent) * .5f);
        mParent.invalidate();
    }

    @Override
    public void onRefreshing() {
        setArrowEnabled(false);
        start();
    }

    @Override
    public void onAnimateToCorrectPostion(float interpolatedTime) {
        setArrowScale(1f - interpolatedTime);
        mParent.invalidate();
    }

    @Override
    public void reset() {
        stop();
        setArrowEnabled(false);
        setStartEndTrim(0f, 0f);
        setProgressRotation(0f);
    }
}
