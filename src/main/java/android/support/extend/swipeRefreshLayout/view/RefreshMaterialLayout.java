package android.support.extend.swipeRefreshLayout.view;

import android.content.Context;
import android.support.extend.swipeRefreshLayout.callback.IRefreshProgress;
import android.support.extend.swipeRefreshLayout.callback.IRefreshProgressView;
import android.support.extend.swipeRefreshLayout.drawable.MaterialProgressDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.VisibleForTesting;

public class RefreshMaterialLayout extends ViewGroup implements IRefreshProgressView {
    public static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    @VisibleForTesting
    public static final int CIRCLE_DIAMETER = 40;


    public TextView mLableView;

    public int mLableWidth = 100;

    public int mLableHeight = 40 ;

    public int mContainerHeight = 80;

    public int mRefreshOffsetEnd = 80;

    public boolean mIsContentCanMove ;
    public IRefreshProgress mProgress;
    public Animation.AnimationListener mListener;
    public ImageView mCircleView;

    public int mCircleDiameter;

    public RefreshMaterialLayout(Context context) {
        this(context, null);
    }
    public RefreshMaterialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void createLableView() {
        mLableView = new TextView(getContext());
        mLableView.setText("上次更新时间是19:30");
        addView(mLableView);
    }
    private void createProgressView() {
        mCircleView = new CircleImageView(getContext(), CIRCLE_BG_LIGHT);
        MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(getContext(), mCircleView, mCircleDiameter);
        mProgress = progressDrawable;
        mCircleView.setImageDrawable(progressDrawable);
        addView(mCircleView);
    }

    /**
     * Scales the dp defaults in place, so this must run only once. Before it the size fields hold
     * dp; after it they hold pixels. For example, 80 dp at density 3 gives 240 px.
     */
    private void init(Context context) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
        mLableWidth = (int)(mLableWidth * metrics.density);
        mLableHeight = (int)(mLableHeight * metrics.density);
        mContainerHeight = (int)(mContainerHeight * metrics.density);
        mRefreshOffsetEnd = (int)(mRefreshOffsetEnd * metrics.density);
        mIsContentCanMove = true;
        // The circle is created first because its drawable needs mCircleDiameter, which makes it
        // child 0 and the label child 1.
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
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isContentCanMove() {
        return mIsContentCanMove;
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

    /**
     * 当布局被方法调用时通知方法。 Android 的布局机制采用多视图算法来测量和放置子视图。每个视图都有一个参数属性 –
     * 参数是 View 内部类，它定义了该视图想要的尺寸和位置。每个视图都会向它的父对象的布局参数传递向下的约束来递归地放置它们。
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Both children are added in init, so this returns early only if they were removed
        // afterwards.
        if (getChildCount() == 0) {
            return;
        }

        int childLeft;
        int childTop;
        int childWidth;
        // refresh 刷新的view
        childWidth = mCircleView.getMeasuredWidth();
        int progressHeight = mCircleView.getMeasuredHeight();
        // Centers the circle using truncating integer halves. A width of 1080 and a circle of 110
        // give left 485.
        childLeft = width / 2 - childWidth / 2;
        childTop = height / 2 - progressHeight / 2;
        mCircleView.layout(childLeft, childTop,
                childLeft + childWidth, childTop + progressHeight);

        // lable刷新时间显示的view
        childWidth = mLableView.getMeasuredWidth();
        int labelHeight = mLableView.getMeasuredHeight();
        childLeft = width / 2 - childWidth / 2;
        // The label is centered horizontally, and its top is the circle's bottom edge.
        mLableView.layout(childLeft,childTop + progressHeight,
                childLeft + childWidth,childTop + progressHeight + labelHeight);
    }

    /**
     * measure（int，int）过程中调用此方法测量视图和它的内容以确定本视图的大小和自身大小。如果该视图具有
     * 任何子项，则必须调用该方法以测量每一个子项。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own measured size from the incoming specs. The children are measured
        // separately below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each child gets an exact size whatever the incoming specs are: the circle is
        // mCircleDiameter square, and the label is mLableWidth by mLableHeight pixels.
        mCircleView.measure(MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY));

        mLableView.measure(MeasureSpec.makeMeasureSpec(mLableWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mLableHeight,MeasureSpec.EXACTLY));


    }



    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        // Only one listener is kept, and null stops forwarding. getAnimation() may pass null when
        // no animation is attached.
        if (mListener != null) {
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
        // Replaces any listener set earlier.
        mListener = listener;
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
