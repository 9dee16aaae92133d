/*
 * Draws the load-more footer for a pull-to-refresh layout as a centred horizontal row holding a
 * spinning icon and a short status label. The refresh layout drives it through the RefreshFooter
 * callbacks. onStateChanged picks the label text, onStartAnimator starts the spinner, and onFinish
 * stops it and shows a done or failed label. The noMoreData flag, set through setNoMoreData, is
 * shared state that mutes all three of those callbacks. While it is true, the no-more-data label
 * and the hidden icon stay until the flag is cleared again.
 */
package fm.qingting.customize.huaweireader.common.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import fm.qingting.customize.huaweireader.R;

import unnamed.DensityUtil;
import unnamed.LoadingDrawable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class QtLoadmoreFooter extends LinearLayout implements RefreshFooter {

    /**
     * The labels are public and static, so changing one affects every footer instance. A change
     * only shows up the next time a callback passes that label to setTitle.
     */
    public static String pullUpText = "上拉加载", releaseToLoadText = "释放加载", loadingText = "正在加载", refreshingText = "正在刷新";
    public static String loadDoneText = "加载完成", loadFailedText = "加载失败", noMoreDataText = "没有更多数据了";


    /**
     * initViews creates the drawable and both views, but setTitle and the animation helpers still
     * null-check them before use.
     */
    public LoadingDrawable progressDrawable;
    public ImageView iconView;
    public TextView titleView;
    /**
     * While this is true, onStartAnimator, onFinish and onStateChanged leave the label and spinner
     * alone. Only setNoMoreData changes the flag.
     */
    public boolean noMoreData = false;

    public QtLoadmoreFooter(Context context) {
        super(context);
        initViews(context);
    }

    public QtLoadmoreFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QtLoadmoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each constructor calls this, so the child views exist before the layout sends any callback.
     * Children are added in order: the 24dp square icon, then an empty 8dp view that only spaces
     * the icon from the text, then the wrap-content title. The row is at least 60dp tall, and the
     * label stays empty until the first state change.
     */
    public final void initViews(Context context) {
        int iconWidthAndHeight = DensityUtil.dp2px(context, 24), iconRightMargin = DensityUtil.dp2px(context, 8), minHeight = DensityUtil.dp2px(context, 60);

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);


        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.qt_B2_secondary_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        progressDrawable = new LoadingDrawable();
        iconView = new ImageView(context);
        iconView.setImageDrawable(progressDrawable);
        addView(iconView, iconWidthAndHeight, iconWidthAndHeight);

        View leftMargin = new View(context);
        addView(leftMargin, iconRightMargin, iconRightMargin);

        addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setMinimumHeight(minHeight);
    }

    private void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Guarding on isRunning means a repeated start request does not restart a drawable that is
     * already spinning.
     */
    public final void startAnimation() {
        if (null != progressDrawable && !progressDrawable.isRunning()) {
            progressDrawable.start();
        }
    }

    public final void stopAnimation() {
        if (null != progressDrawable && progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // With no more data the spinner is not started, which matches the icon being hidden in
        // that state.
        if (!noMoreData) {
            startAnimation();
        }
    }

    /**
     * The return value is the delay in milliseconds that the layout keeps the footer open showing
     * the result. After a real load it is 500, so the done or failed label is visible briefly.
     * With no more data it is 0 and the label is not touched.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            stopAnimation();
            if (success) {
                setTitle(loadDoneText);
            } else {
                setTitle(loadFailedText);
            }
            return 500;
        }
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (!noMoreData) {
            // States not listed here keep the current label. LoadReleased shares the loading text,
            // so the label switches as soon as the finger lifts rather than waiting for Loading.
            switch (newState) {
                case PullUpToLoad:
                    setTitle(pullUpText);
                    break;
                case ReleaseToLoad:
                    setTitle(releaseToLoadText);
                    break;
                case Loading:
                case LoadReleased:
                    setTitle(loadingText);
                    break;
                case Refreshing:
                    setTitle(refreshingText);
                    break;
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // This only acts on a real change, so repeated calls do not reset the label. For example,
        // passing true shows noMoreDataText and makes the icon INVISIBLE, which keeps its 24dp
        // slot so the text does not shift. Passing false restores pullUpText and the icon. The
        // method returns true whether or not anything changed.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                setTitle(noMoreDataText);
            } else {
                setTitle(pullUpText);
            }
            if (null != iconView) {
                iconView.setVisibility(noMoreData ? INVISIBLE : VISIBLE);
            }
        }
        return true;
    }
}
