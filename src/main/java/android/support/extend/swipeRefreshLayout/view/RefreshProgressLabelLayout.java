package android.support.extend.swipeRefreshLayout.view;

import android.content.Context;
import android.support.extend.swipeRefreshLayout.callback.IRefreshProgressView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.VisibleForTesting;
import androidx.core.view.ViewCompat;

import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

public class RefreshProgressLabelLayout extends ViewGroup implements IRefreshProgressView {

    @VisibleForTesting
    public static final int CIRCLE_DIAMETER = 32;

    public static final float IMAGE_MAX_SCALE_PERCENT = 1.0f;

    public HwProgressBar mCircleView;

    public int mCircleDiameter;

    public int mContainerHeight = 40;

    public int mRefreshOffsetEnd = 40;

    public int mFrom;

    public float mDragUpScalePercent;

    public boolean mIsContentCanMove ;

    public boolean mNeedProgressInRefreshingPosition = false;

    public int mTargetRefreshingLeft;
    public Animation.AnimationListener mListener;

    public RefreshProgressLabelLayout(Context context) {
        this(context, null);
    }
    public RefreshProgressLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setLable(String lable){

    }
    private void createLableView() {

    }

    private void createProgressView() {
        mCircleView = new HwProgressBar(getContext());
        addView(mCircleView);
    }

    private void init(Context context) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp to pixels with truncation. For example, 32 dp at density 2.75 gives 88 px.
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
        mContainerHeight = (int)(mContainerHeight * metrics.density);
        mRefreshOffsetEnd = (int)(mRefreshOffsetEnd * metrics.density);
        mIsContentCanMove = true;
        createProgressView();
        createLableView();
    }

    @Override
    public int getRefreshContainerHeight() {
        return mContainerHeight;
    }

    @Override
    public int getRefreshContainerWidth() {
        // MATCH_PARENT is the -1 sentinel, not a pixel width.
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isContentCanMove() {
        return mIsContentCanMove;
    }

    @Override
    public void onDragStart() {
        ViewCompat.setScaleX(mCircleView, 0.5f);
        ViewCompat.setScaleY(mCircleView, 0.5f);
    }

    @Override
    public void onDragDown(float rate, float upDownOffSet) {
        // Grows the circle only once rate exceeds 0.5, continuing from the 0.5 scale set in
        // onDragStart. Scale and alpha share one value capped at 1.0. Lower rates leave both
        // unchanged.
        if (rate > 0.5) {
            mDragUpScalePercent = Math.min(IMAGE_MAX_SCALE_PERCENT, rate);
            ViewCompat.setScaleX(mCircleView, mDragUpScalePercent);
            ViewCompat.setScaleY(mCircleView, mDragUpScalePercent);
            ViewCompat.setAlpha(mCircleView, Math.min(IMAGE_MAX_SCALE_PERCENT, mDragUpScalePercent));
        }
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onAutoPreRefreshing() {
        // reset sets this flag to false again, and so does every animation frame before time 1.0.
        mNeedProgressInRefreshingPosition = true;
    }

    @Override
    public void onAnimateToCorrectPostion(float interpolatedTime) {
        // Records the circle's left edge on the first frame only.
        if (interpolatedTime == 0) {
            mFrom = mCircleView.getLeft();
        }
        // Scale moves linearly from the last drag scale at time 0 to 0.75 at time 1. Starting from
        // 1.0, time 0.5 gives 0.875. If no drag has passed 0.5, the start value is the field's 0
        // default or one left over from an earlier drag.
        float tempScale = mDragUpScalePercent - (mDragUpScalePercent - 0.75f) * interpolatedTime;
        ViewCompat.setScaleX(mCircleView, tempScale);
        ViewCompat.setScaleY(mCircleView, tempScale);
        // 需要处于刷新位置时才代表动画处于位置
        mNeedProgressInRefreshingPosition = interpolatedTime == 1.0f;
    }

    @Override
    public void reset() {
        mNeedProgressInRefreshingPosition = false;
    }

    @Override
    public int getRefreshOffsetEnd() {
        return mRefreshOffsetEnd;
    }

    /**
     * 当布局被方法调用时通知方法。 Android 的布局机制采用多视图算法来测量和放置子视图。每个视图都有一个参数属性 –
     * 参数是 View 内部类，它定义了该视图想要的尺寸和位置。每个视图都会向它的父对象的布局参数传递向下的约束来递归地放置它们。
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }

        int childLeft;
        int childTop;
        int childWidth;
        // refresh 刷新的view
        childWidth = mCircleView.getMeasuredWidth();
        int progressHeight = mCircleView.getMeasuredHeight();
        // Centers the circle horizontally and vertically. It is the only child laid out.
        childLeft = width / 2 - childWidth / 2;
        childTop = height / 2 - progressHeight / 2;
        mCircleView.layout(childLeft, childTop,
                childLeft + childWidth, childTop + progressHeight);

    }

    /**
     * measure（int，int）过程中调用此方法测量视图和它的内容以确定本视图的大小和自身大小。如果该视图具有
     * 任何子项，则必须调用该方法以测量每一个子项。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bar gets an exact square of mCircleDiameter pixels whatever this view's own specs
        // are.
        mCircleView.measure(MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY));


    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (mListener != null) {
            // Forwards only to the single stored listener. getAnimation() may be null here.
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

}
