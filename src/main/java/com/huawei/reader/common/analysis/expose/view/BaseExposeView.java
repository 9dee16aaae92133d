/*
 * Measures how much of this layout is on screen and reports an exposure once it has stayed visible
 * long enough. Scroll callbacks, throttled to one per 16 ms, feed checkExposure. It starts a timer
 * when the visible rate reaches the minimum. When the rate falls back below, it reports through
 * reportExposure if canReport allows. reportExposure sends the V020 column and V018 ad events only
 * when the time exceeds minExposedTime, then clears startTime, maxExposedRate and exposing. Status
 * notifications, visibility changes and attach or detach start, report or stop that same state,
 * and the paused flag blocks scroll checks until resumeExposure clears it.
 */
package com.huawei.reader.common.analysis.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v018.V018Event;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import unnamed.AnalysisReporter;
import unnamed.AppLog2;
import unnamed.ExposeCalculatorUtils;
import unnamed.ExposureConfigUtil;
import unnamed.FloatUtils;
import unnamed.PageSource;
import unnamed.ScreenInfo;
import unnamed.SearchContext;
import unnamed.StatusListener;
import unnamed.StringUtils4;

public abstract class BaseExposeView extends RelativeLayout implements ViewTreeObserver.OnScrollChangedListener,
        StatusListener {
    private static final String TAG = "ReaderCommon_BaseExposeView";

    /**
     * Minimum gap in milliseconds between handled scroll callbacks; 16 ms is about 1/60 s.
     */
    private static final int TIME_INTERVAL = 16;

    /**
     * Wall-clock start of the exposure being timed; 0 means none is running, which resumeExposure
     * and onVisibilityChanged check before starting one.
     */
    public long startTime;

    /**
     * Starts at 0, so the first scroll callback always passes the throttle.
     */
    public long lastScrollTime;

    /**
     * Highest visible rate since the last report; reportExposure sends nothing while this is 0 or
     * less and sets it back to 0 afterwards.
     */
    public float maxExposedRate = 0.0f;

    public boolean exposing = false;

    /**
     * Set by pause and destroy, cleared only by resume; while true, scroll checks are skipped and
     * detaching neither reports nor calls onExposureStop.
     */
    public boolean paused = false;

    public V020Event columnEvent;

    public V018Event adEvent;

    public float minExposedRate = ExposureConfigUtil.getMinExposedStatistics();

    /**
     * Read once at construction; setV020Event replaces it with the value for the true argument.
     */
    public long minExposedTime = ExposureConfigUtil.getMinExposedTimeStatistics();

    public BaseExposeView(Context context) {
        this(context, null);
    }

    public BaseExposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseExposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * define which situation should report exposure data.
     * @return true report, false not report.
     */
    public boolean canReport() {
        // With this default, no path in this class calls reportExposure; a subclass must return
        // true for anything to be sent.
        return false;
    }

    /**
     * 监听可见比例变化。
     * @param rate 可见比例
     */
    public void onRateChanged(float rate) {

    }

    /**
     * 曝光停止时（暂停、移除、不可见）调用，供子类清理状态。
     */
    public void onExposureStop() {

    }

    /**
     * Example with minExposedRate 0.5: a sample of 0.6 starts the timer, and a later sample of 0.3
     * raises the peak, may report, and clears exposing.
     */
    private void checkExposure() {
        float rate = ExposeCalculatorUtils.getCurrentExposedRate(this);
        if (isRateReached(rate)) {
            if (!exposing) {
                AppLog2.i(TAG, "Start to init time");
                startTime = System.currentTimeMillis();
                exposing = true;
            }
        } else {
            if (exposing) {
                AppLog2.i(TAG, "Report start...");
                // Raised before reporting because reportExposure reads and then clears
                // maxExposedRate.
                if (maxExposedRate < rate) {
                    maxExposedRate = rate;
                }
                if (canReport()) {
                    reportExposure();
                }
            }
            exposing = false;
        }

        // Runs on every sample, so right after a report reset the peak holds the current
        // below-minimum rate instead of 0.
        if (maxExposedRate < rate) {
            maxExposedRate = rate;
        }

        onRateChanged(rate);
    }

    /**
     * A minimum of 0 is raised to 0.01 so a hidden view (rate 0) never counts as exposed. Example:
     * minimum 0 and rate 0.005 gives false; minimum 0.5 and rate 0.5 gives true.
     */
    private boolean isRateReached(float rate) {
        if (FloatUtils.isEqual(minExposedRate, 0.0f)) {
            return FloatUtils.biggerOrEqual(rate, minExposedRate + 0.01f);
        }
        return FloatUtils.biggerOrEqual(rate, minExposedRate);
    }

    /**
     * The column event gets the current orientation as screen type. It gets the search query only
     * when its type equals the search-result page type and a query exists. The ad event is sent
     * unchanged.
     */
    public void reportEvents() {
        if (columnEvent != null) {
            columnEvent.setScreenType(ScreenUtils.isPortrait()
                    ? ScreenInfo.VERTICAL.getScreenType()
                    : ScreenInfo.HORIZONTAL.getScreenType());
            String searchKey = SearchContext.getHelper().getSearchQuery();
            if (StringUtils4.isEqual(columnEvent.getType(), PageSource.SEARCH_RESULT.getType())) {
                if (searchKey != null) {
                    columnEvent.setSearchQuery(searchKey);
                }
            }
            AnalysisReporter.onReportV020ColumnShow(columnEvent);
        }
        if (adEvent != null) {
            AnalysisReporter.onReportV018AdClose(adEvent);
        }
    }

    /**
     * Only sets paused; the scroll listener stays registered until detach.
     */
    public void markDestroyed() {
        AppLog2.d(TAG, "onDestroy");
        paused = true;
    }

    public void pauseExposure() {
        AppLog2.d(TAG, "onPause");
        paused = true;
        // Below the minimum, pausing neither reports nor calls onExposureStop.
        if (FloatUtils.biggerOrEqual(maxExposedRate, minExposedRate)) {
            if (canReport()) {
                reportExposure();
            }
            onExposureStop();
        }
    }

    /**
     * Meaningful only while startTime is nonzero.
     */
    public long getDuration() {
        return System.currentTimeMillis() - startTime;
    }

    public void resumeExposure() {
        AppLog2.d(TAG, "onResume mStartTime:" + startTime);
        paused = false;
        float currentRate = ExposeCalculatorUtils.getCurrentExposedRate(BaseExposeView.this);
        // A timer already running keeps its start; only when none runs is the peak reset to the
        // current rate and timing started if that rate meets the minimum.
        if (startTime == 0) {
            maxExposedRate = currentRate;
            if (FloatUtils.biggerOrEqual(currentRate, minExposedRate)) {
                AppLog2.i(TAG, "recordTime");
                startTime = System.currentTimeMillis();
                exposing = true;
            }
        }
        onRateChanged(currentRate);
    }

    public void removeScrollListener() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    /**
     * Example with minExposedTime 1000: after exactly 1000 ms nothing is sent, because the check
     * is strictly greater, but the state below is still cleared.
     */
    public void reportExposure() {
        if (startTime <= 0 || maxExposedRate <= 0) {
            return;
        }
        long duration = getDuration();
        AppLog2.i(TAG, "report: " + duration + ", mRate: " + maxExposedRate);
        if (duration > minExposedTime) {
            reportEvents();
        }
        // The reset runs even when the duration was too short, so a brief exposure is dropped
        // instead of carried into the next one.
        startTime = 0;
        maxExposedRate = 0.0f;
        exposing = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog2.d(TAG, "onAttachedToWindow");
        // From here until detach, every scroll change in the window's view tree arrives in
        // onScrollChanged.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog2.d(TAG, "onDetachedFromWindow, isPauseCalled = " + paused);
        removeScrollListener();
        if (!paused) {
            if (exposing) {
                if (FloatUtils.biggerOrEqual(maxExposedRate, minExposedRate)) {
                    if (canReport()) {
                        reportExposure();
                    }
                }
            }
            onExposureStop();
        }
    }

    @Override
    public void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        AppLog2.d(TAG, "onDisplayHint, hint: " + hint);
        // A non-VISIBLE hint stops exposure without reporting; VISIBLE only passes the current
        // rate on and does not restart timing.
        if (hint != View.VISIBLE) {
            onExposureStop();
        } else {
            onRateChanged(ExposeCalculatorUtils.getCurrentExposedRate(this));
        }
    }

    @Override
    public void onScrollChanged() {
        long timeInterval = System.currentTimeMillis() - lastScrollTime;
        // Skips when the last handled callback was 1 to 15 ms ago; an interval of 0 or a negative
        // one after a clock change is not throttled.
        if (paused || 0 < timeInterval && timeInterval < TIME_INTERVAL) {
            AppLog2.d(TAG, "isPauseCalled or 0 < timeInterval < 16ms");
            return;
        }
        lastScrollTime = System.currentTimeMillis();

        checkExposure();
    }

    @Override
    public void onStatusNotify(int status) {
        AppLog2.d(TAG, "onStatusNotify, status is" + status);
        // 0: resume, 1: pause, 2: destroy
        switch (status) {
            case 0:
                resumeExposure();
                break;
            case 1:
                pauseExposure();
                break;
            case 2:
                markDestroyed();
                break;
            default:
                AppLog2.w(TAG, "onStatusNotify, unexpected status.");
                break;
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            AppLog2.d(TAG,"onVisibilityChanged turn visible mStartTime:" + startTime);
            float currentRate = ExposeCalculatorUtils.getCurrentExposedRate(BaseExposeView.this);
            // Same start logic as resumeExposure, but paused is left as it is.
            if (startTime == 0) {
                maxExposedRate = currentRate;
                if (FloatUtils.biggerOrEqual(currentRate, minExposedRate)) {
                    startTime = System.currentTimeMillis();
                    exposing = true;
                }
            }
            onRateChanged(currentRate);
        } else {
            AppLog2.d(TAG, "turn invisible");
            // Unlike pause and detach, no peak check is made here; reportExposure's own checks
            // still apply.
            if (canReport()) {
                reportExposure();
            }
            onExposureStop();
        }
    }

    public void setV018Event(V018Event event) {
        adEvent = event;
    }

    public void setV020Event(V020Event event) {
        columnEvent = event;
        // Setting only an ad event keeps the minimum time read at construction.
        minExposedTime = ExposureConfigUtil.getMinExposedTimeStatistics(true);
    }
}
