/*
 * Base page of the light-read pager, a FrameLayout that its subclasses fill with item views. In
 * landscape, when its measured height is under 270dp, it forces that height and scrolls its
 * content vertically by hand with a Scroller and a VelocityTracker. Through
 * `canTurnNext`/`canTurnPrevious` it allows a page turn only when the page is not scrollable, or
 * when it rests at the matching edge and was not dragged in the current gesture. `onTurnOn`
 * records when and in which orientation the page became visible. `onTurnOff` then reports V032
 * exposure for recommended items and V028 exposure for open ads, but only if the page stayed
 * visible for at least `minExposedTime`. One shared click listener opens the ContentBean stored as
 * a clicked view's tag.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.hrcontent.lightread.detail.LightReadDetailActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;
import com.huawei.reader.http.bean.Column;

import unnamed.ActionType;
import unnamed.AdLocationConfig;
import unnamed.AdSlotInfo;
import unnamed.AnalysisReporter;
import unnamed.CastUtils;
import unnamed.CatalogTabInfo;
import unnamed.ComponentManager;
import unnamed.ContentBean;
import unnamed.ExposureConfigUtil;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

/**
 * 稍后看页面基础布局
 *
 */
public class LightPageBase extends FrameLayout implements TurnPageEffectLayout.TurnAvailability {
    private static final String TAG = "Content_LightPageBase";

    /**
     * Read once when the class loads. An exposure (in ms) shorter than this is not reported in
     * `onTurnOff`.
     */
    private static final long minExposedTime = ExposureConfigUtil.getMinExposedTimeStatistics(true);

    /**
     * System minimum fling speed in px/s, which matches the tracker's velocity computed per 1000
     * ms in `onTouchEvent`.
     */
    private final float minFlingVelocity;

    /**
     * Slot bound in `setLightPage`. Its items drive exposure reports, and its scroll-bottom flag
     * stores the scroll position between bindings.
     */
    private AdSlotInfo lightPage;
    /**
     * Nearest RefreshableLayout ancestor, found on attach; for LightPageTopLayout it is enabled
     * only while the page is scrolled to the top.
     */
    protected RefreshableLayout refreshableLayout;

    /**
     * Recomputed in every `onMeasure`; true only in landscape when the height had to be forced up.
     */
    boolean scrollable;
    /**
     * Forced height minus measured height, so scrollY always stays within [0, `maxScrollY`].
     */
    int maxScrollY;
    Scroller scroller;
    VelocityTracker velocityTracker;
    /**
     * Set once a MOVE actually changes scrollY, and reset on DOWN; it blocks page turns for the
     * rest of that gesture.
     */
    boolean hasScrolled;
    /**
     * Y of the previous MOVE, used to compute each drag step; `downX`/`downY` hold the position
     * where the gesture began.
     */
    int lastY;
    int downY;
    int downX;

    /**
     * Wall-clock ms of the last `onTurnOn`. `setLightPage` resets it to 0, and it is used as both
     * the exposure start and the V032 exposure time.
     */
    private long turnOnTime;

    private boolean portrait;

    private CatalogTabInfo readParams;

    public LightPageBase(@NonNull Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        setBackgroundResource(R.color.reader_harmony_background);
    }

    /**
     * The clicked view's tag must be a ContentBean, or the click is only logged. Content type 30
     * is opened through the bridge service when that service is available. Every other type
     * reports V023 here and then opens LightReadDetailActivity.
     */
    private class SafeClickListener extends unnamed.SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            ContentBean item = CastUtils.cast(v.getTag(), ContentBean.class);
            if (item == null) {
                Logger.w(TAG, "onSafeClick item is null");
                return;
            }

            if (item.getContentType() == 30) {
                IHrContentBridgeService service = ComponentManager.getService(IHrContentBridgeService.class);
                if (service == null) {
                    Logger.w(TAG, "MySafeClickListener#onSafeClick. IHrContentBridgeService is not available");
                } else {
                    service.openLightReadBookWithV023(getContext(), item, readParams);
                }
            } else {
                reportV023Event(item);
                LightReadDetailActivity.launchActivity(getContext(), item, readParams);
            }
        }
    }

    /**
     * Positions are sent 1-based, so tab position 0 is reported as "1". Nothing is sent while
     * `readParams` is unset.
     */
    private void reportV023Event(ContentBean item) {
        if (readParams == null) {
            Logger.w(TAG, "reportV023Event readParams is null");
            return;
        }
        V023Event v023Event = new V023Event();

        v023Event.setToType("3");
        v023Event.setToID(item.getContentId());
        v023Event.setFromType("1");
        v023Event.setFromID(readParams.getCatalogId());
        v023Event.setFromTabID(readParams.getTabId());
        v023Event.setFromTabPos(String.valueOf(readParams.getTabPosition() + 1));

        Column column = readParams.getColumn();
        if (column != null) {
            v023Event.setFromColumeID(column.getColumnId());
            v023Event.setFromColumeName(column.getColumnName());
        }

        v023Event.setFromPageID(readParams.getCatalogId());
        v023Event.setFromPageName(readParams.getCatalogName());

        v023Event.setFromPagePos(String.valueOf(readParams.getCatalogPosition() + 1));

        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    private void reportExposureEvent(boolean isPortrait, long totalExposedDuration) {
        if (readParams == null) {
            Logger.w(TAG, "reportExposureEvent readParams is null");
            return;
        }

        // Sends one V032 event for each item that has a recommended item. Its pos is the 1-based
        // list index, so the third item is reported as 3.
        for (AdLocationConfig config : this.lightPage.getItems()) {
            ContentBean recommendedItem = config.getRecommendedItem();
            if (recommendedItem == null) {
                continue;
            }
            V032Event v032Event = new V032Event();
            v032Event.setScreenType(isPortrait);
            v032Event.setFromType("1");

            CatalogTabInfo tabInfoBean = readParams;
            v032Event.setTabId(tabInfoBean.getTabId());
            v032Event.setTabName(tabInfoBean.getTabName());
            v032Event.setPageId(tabInfoBean.getCatalogId());
            v032Event.setPageName(tabInfoBean.getCatalogName());

            v032Event.setExposureTime(turnOnTime);
            v032Event.setArea(1f);
            v032Event.setTime(totalExposedDuration);

            v032Event.setContentId(recommendedItem.getContentId());
            v032Event.setContentName(recommendedItem.getContentTitle());
            v032Event.setPos(this.lightPage.getItems().indexOf(config) + 1);

            AnalysisReporter.onReportV032(v032Event);
        }
    }

    /**
     * With `maxScrollY` 120, the next page is allowed only at scrollY 120 and only if this gesture
     * did not drag the page. The drag that reaches the bottom therefore does not also turn the
     * page.
     */
    @Override
    public boolean canTurnNext() {
        return !scrollable || (!hasScrolled && getScrollY() == maxScrollY);
    }

    @Override
    public boolean canTurnPrevious() {
        return !scrollable || (!hasScrolled && getScrollY() == 0);
    }

    /**
     * The Scroller exists only while scrollable; otherwise the default scroll handling runs.
     */
    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                invalidate();
            }
        } else {
            super.computeScroll();
        }
    }

    public AdSlotInfo getLightPage() {
        return lightPage;
    }

    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    /**
     * Initialized before the subclass constructors run, so they can fetch it through
     * `getOnClickListener` and attach it to their children.
     */
    private final View.OnClickListener clickListener = new SafeClickListener();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Walks up the parent chain and keeps the first RefreshableLayout it finds.
        ViewParent temp = getParent();
        while (temp != null) {
            if (temp instanceof RefreshableLayout) {
                refreshableLayout = (RefreshableLayout) temp;
                break;
            }
            temp = temp.getParent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While scrollable, a vertical move beyond the touch slop is intercepted so onTouchEvent
        // handles the drag. DOWN resets the gesture state, stops any fling and restarts velocity
        // tracking.
        if (scrollable) {
            // 添加防护
            if (scroller == null) {
                // Created lazily because `onMeasure` can make the page scrollable after
                // construction; it is dropped again when the page is not scrollable.
                scroller = new Scroller(getContext());
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    lastY = downY = (int) event.getY();
                    scroller.abortAnimation();
                    hasScrolled = false;

                    // not use VelocityTracker#clear directly, avoid null point exception
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }

                    velocityTracker.addMovement(event);
                    break;
                default:
                    break;
            }
            // DOWN is never intercepted, so children can still receive taps; only a vertical MOVE
            // beyond the touch slop is taken over.
            return event.getAction() == MotionEvent.ACTION_MOVE
                    && Math.abs((int) event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        } else {
            scroller = null;
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any layout change puts the page back at the top; `setLightPage` restores the bottom
        // position only when it runs.
        if (changed) {
            scrollTo(0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reset first, because only the forced-height branch below makes the page scrollable.
        scrollable = false;

        // 如果高度小于 270dp, 强制高度为 270dp（仅横屏时）
        int actualHeight = getMeasuredHeight();
        int actualWidth = getMeasuredWidth();
        if (actualWidth > actualHeight) {
            final float minHeightDp = 270f;
            int heightPx = ResUtils.dp2Px(getContext(), minHeightDp);
            if (actualHeight < heightPx) {
                int newHeightSpec = View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, newHeightSpec);
                // For example, measured height 600px and 270dp = 810px at density 3: the page is
                // measured at 810px and `maxScrollY` becomes 210.
                maxScrollY = heightPx - actualHeight;
                scrollable = true;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (this instanceof LightPageTopLayout && refreshableLayout != null) {
                    // On release, pull-to-refresh is enabled only when the top page is exactly at
                    // scrollY 0.
                    refreshableLayout.setEnabled(getScrollY() == 0);
                }
                if (velocityTracker != null && scroller != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    // A downward fling at or above the threshold snaps to the top within 100 ms,
                    // and an upward one snaps to `maxScrollY`. A slower release leaves the page
                    // where it was dragged.
                    if (velocityTracker.getYVelocity() >= minFlingVelocity) {
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 100);
                        invalidate();

                        if (this instanceof LightPageTopLayout && refreshableLayout != null) {
                            refreshableLayout.setEnabled(true);
                        }
                    } else if (velocityTracker.getYVelocity() < -minFlingVelocity) {
                        scroller.startScroll(0, getScrollY(), 0, maxScrollY - getScrollY(), 100);
                        invalidate();
                    }
                    velocityTracker.clear();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Horizontal distance is halved, so a move is refused as horizontal only when |dx|
                // is more than twice |dy|. For example, dx 50 and dy 20 gives 25 > 20, so the
                // method returns false.
                float offsetX = Math.abs(x - downX) * 0.5f;
                if (offsetX > Math.abs(y - downY)) {
                    Logger.i(TAG, "onTouchEvent dx > dy");
                    return false;
                }

                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // The finger's movement is subtracted from scrollY: moving up 30px raises scrollY
                // by 30, clamped to [0, `maxScrollY`].
                int newScrollY = y - lastY;
                newScrollY = getScrollY() - newScrollY;
                if (newScrollY < 0) {
                    newScrollY = 0;
                } else if (newScrollY > maxScrollY) {
                    newScrollY = maxScrollY;
                }
                if (lightPage != null) {
                    // Stores whether the page is away from the top, so `setLightPage` can restore
                    // it later.
                    lightPage.setScrollBottom(newScrollY != 0);
                }
                if (!hasScrolled && newScrollY != getScrollY()) {
                    hasScrolled = true;
                }
                scrollTo(0, newScrollY);
                lastY = y;
                break;
            default:
                break;
        }
        return true;
    }

    public void onTurnOff() {
        Logger.i(TAG, "onTurnOff:" + getClass().getSimpleName());
        if (lightPage != null) {
            long totalExposedDuration = System.currentTimeMillis() - turnOnTime;
            // Both V032 and V028 reports are sent only after the minimum exposure time has been
            // reached.
            if (totalExposedDuration >= minExposedTime) {
                reportExposureEvent(portrait, totalExposedDuration);

                for (AdLocationConfig config : lightPage.getItems()) {
                    // V028 exposure is sent only for ads that are not closed and that carry an
                    // underlying ad.
                    if (config.getPpsAdvert() != null
                            && !config.getPpsAdvert().isClosed()
                            && config.getPpsAdvert().getPpsAdvert() != null) {
                        AnalysisReporter.onReportV028PPSAd(
                                config.getPpsAdvert().generateV028Event(ActionType.EXPOSURE));
                    }
                }
            }
        }
    }

    public void onTurnOn() {
        Logger.i(TAG, "onTurnOn:" + getClass().getSimpleName());
        if (lightPage != null) {
            Logger.i(TAG, "onTurnOn.pps:" + lightPage.buildLog());
            lightPage.onShow();
            // Start of the exposure window measured in `onTurnOff`.
            turnOnTime = System.currentTimeMillis();
            portrait = ScreenUtils.isPortrait();
        }
    }

    public void onTurnStart() {
    }

    public void setLightPage(@NonNull AdSlotInfo lightPage) {
        this.lightPage = lightPage;
        // A new slot starts with no turn-on time, until `onTurnOn` sets it.
        turnOnTime = 0;

        // Restores the scroll position saved in the slot's scroll-bottom flag, but only when the
        // current measure made the page scrollable.
        if (scrollable) {
            if (lightPage.isScrollBottom()) {
                scrollTo(0, maxScrollY);
            } else {
                scrollTo(0, 0);
            }
        }
    }

    public void setLightReadParams(CatalogTabInfo params) {
        readParams = params;
    }
}
