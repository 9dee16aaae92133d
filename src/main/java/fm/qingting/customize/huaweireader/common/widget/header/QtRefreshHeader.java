/*
 * Draws the pull-to-refresh header as the same centred row of a spinning icon and a status label
 * that the load-more footer uses. The refresh layout drives it through the RefreshHeader
 * callbacks. onStateChanged sets the label for the new state, onStartAnimator starts the spinning
 * drawable, and onFinish stops it and shows a done or failed label. Unlike the footer, it keeps no
 * no-more-data flag, so each of these callbacks acts every time.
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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class QtRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * The labels are public and static and shared by every header instance. An edit only appears
     * when the next state change or finish passes the label to setTitle.
     */
    public static String pullDownText = "下拉刷新", refreshingText = "正在刷新", loadingText = "正在加载", releaseToRefreshText = "释放刷新";
    public static String refreshDoneText = "刷新完成", refreshFailedText = "刷新失败";

    public LoadingDrawable progressDrawable;
    public ImageView iconView;
    public TextView titleView;

    public QtRefreshHeader(Context context) {
        super(context);
        initViews(context);
    }

    public QtRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QtRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each constructor calls this before any callback can arrive. It adds a 24dp icon, an empty
     * 8dp spacer view and a wrap-content title, and sets a 60dp minimum height. The title starts
     * empty.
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
     * The isRunning check keeps a second start request from restarting the spinner.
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
        // This starts the spinner without a condition. startAnimation itself skips the call when
        // the drawable is already running.
        startAnimation();
    }

    /**
     * The return value is the delay in milliseconds, 500, during which the layout keeps the header
     * open showing the done or failed label before closing it.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stopAnimation();
        if (success) {
            setTitle(refreshDoneText);
        } else {
            setTitle(refreshFailedText);
        }
        return 500;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // RefreshReleased shares the refreshing text, so the label switches as soon as the finger
        // lifts. Other states keep the last label, so the done text set by onFinish stays until
        // the next pull sets pullDownText.
        switch (newState) {
            case PullDownToRefresh:
                setTitle(pullDownText);
                break;
            case ReleaseToRefresh:
                setTitle(releaseToRefreshText);
                break;
            case Loading:
                setTitle(loadingText);
                break;
            case RefreshReleased:
            case Refreshing:
                setTitle(refreshingText);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}
