/*
 * Adds an edge swipe that closes the current page to the base activity. When getShowAnimation() is
 * true, onCreate builds the helper and layout with a quarter-screen edge, a half-way threshold and
 * a side chosen by layout direction. onPostCreate then attaches this class as the swipe listener,
 * and onSwipeBack finishes without a transition. The gesture is re-enabled or disabled through
 * canSwipeBack() at setup and on each locale change. Several methods create the helper lazily, so
 * whichever runs first sets it up.
 */
package com.huawei.reader.hrwidget.activity;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.huawei.reader.hrwidget.swipeback.SwipeBackActivityHelper;
import com.huawei.reader.hrwidget.swipeback.SwipeBackLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.Locale;

import unnamed.AppSignatureChecker;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.RtlUtils;
import unnamed.StringUtils;
import unnamed.SwipeBackUtils;
import unnamed.SwipeBackable;

public abstract class BaseSwipeBackActivity extends BaseActivity
    implements SwipeBackable, SwipeBackLayout.SwipeBackListener {
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper swipeBackHelper;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
    }

    private void initSwipeBack(boolean show) {
        if (!show) {
            return;
        }
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setScrimColor(0);

        // On a 1080-pixel-wide display, the gesture starts within 270 pixels of the edge.
        int swipeEdgeSize = ScreenUtils.getDisplayWidth() / 4;
        swipeBackLayout.setEdgeSize(swipeEdgeSize);
        // The page must be dragged past half its width before the swipe completes.
        swipeBackLayout.setScrollThresHold(0.5f);

        updateEdgeTracking();
    }

    private void updateEdgeTracking() {
        // 从右侧滑动返回为2，从左侧为1
        int updateEdgeTracking = RtlUtils.isDirectionRTL() ? 2 : 1;
        // The layout is only assigned when the animation is shown, so a locale change on a page
        // without swipe-back skips the edge update but still runs setSwipeBackEnable, which builds
        // the helper on demand.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeTrackingEnabled(updateEdgeTracking);
            swipeBackLayout.setEdgeResult(updateEdgeTracking);
        }
        setSwipeBackEnable(canSwipeBack());
    }

    /**
     * Disabled on e-ink builds and when swiping would leave the task empty: one activity in the
     * task, or two whose base is the launcher activity. Any other count, or an unknown top task,
     * allows the swipe.
     */
    public boolean canSwipeBack() {
        if (AppSignatureChecker.isEinkVersion()) {
            return false;
        }
        ActivityManager.RunningTaskInfo topRunningTask = ScreenUtils.getTopRunningTask();
        if (topRunningTask != null) {
            String topActivityName = topRunningTask.baseActivity.getClassName();
            // Above Android P (API 28) the task's activity count is read from numActivities; older
            // releases use numRunning.
            int numRunning = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                ? topRunningTask.numActivities : topRunningTask.numRunning;
            // Two activities with the launcher as the base means this page sits directly on the
            // launcher, so swiping it away would show nothing behind it.
            if (numRunning == 2) {
                return !StringUtils.isEqual(topActivityName,
                    AppStartStatusManager.getInstance().getLauncherActivityName());
            } else if (numRunning == 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public <T extends View> T findViewById(int resId) {
        T view = super.findViewById(resId);
        // Views that the activity itself cannot find are looked up in the helper, which holds the
        // swipe-back view hierarchy.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(resId);
        }
        return view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Creates and starts the helper on first use, so callers never get a null helper.
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackActivityHelper(this);
            swipeBackHelper.onActivityCreate();
        }
        return swipeBackHelper.getSwipeBackLayout();
    }

    public boolean getShowAnimation() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBack(getShowAnimation());
    }

    @Override
    public void onLocaleChange(Locale locale) {
        super.onLocaleChange(locale);
        updateEdgeTracking();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getShowAnimation()) {
            // Guards against the helper not yet existing, so the listener and post-create step
            // always have one to act on.
            if (swipeBackHelper == null) {
                swipeBackHelper = new SwipeBackActivityHelper(this);
                swipeBackHelper.onActivityCreate();
            }
            swipeBackHelper.setSwipeBackListener(this);
            swipeBackHelper.onPostCreate();
        }
    }

    @Override
    public void onSwipeBack() {
        // Skips a second finish when a swipe ends after the page is already closing.
        if (!isFinishing()) {
            finish();
            // 取消Activity压入栈的动画
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void scrollToFinishActivity() {
        // Converted before the layout scrolls, so the window beneath is shown while the page
        // slides away.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // E-ink builds override any caller's request, so the gesture cannot be turned on there.
        if (AppSignatureChecker.isEinkVersion()) {
            enable = false;
        }
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
