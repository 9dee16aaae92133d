/*
 * Tracks how much of each watched view is on screen, and for how long, then reports exposures that
 * qualify. watch stores an ExposureState, the ExposureSupport and a shared VisibilitySource as
 * tags on the view. A VisibilitySource groups the attached views under one visible window rect and
 * fans out state changes from visibility toggles, parent scrolls, target layout changes and rect
 * updates. Each notification goes through onViewStateChanged to checkExposure. That method opens
 * an ExposureRecord when the view is visible enough and closes it when it no longer is. A closed
 * record goes to onExposure only if it lasted at least the valid duration.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.utils.tools.Function;

import java.util.ArrayList;
import java.util.List;

public final class ExposureUtil {
    /**
     * View tag keys under which watch stores the per-view state, the shared VisibilitySource and
     * the ExposureSupport; onViewStateChanged reads them back by the same keys.
     */
    public static final int TAG_EXPOSURE_DATA = R.id.TAG_ITEM_DIVIDER_KEY;
    public static final int TAG_VISIBILITY_SOURCE = R.id.TAG_ITEM_SHADOW_KEY;
    public static final int TAG_EXPOSURE_SUPPORT = R.id.TAG_ITEM_SWIPE_FLAG;
    /**
     * Fallbacks read once at class load from ExposureConfigUtil, used when the support returns
     * null or a non-positive ratio or duration.
     */
    public static final float DEFAULT_VALID_RATIO = ExposureConfigUtil.getMinExposedStatistics();
    public static final long DEFAULT_VALID_DURATION = ExposureConfigUtil.getMinExposedTimeStatistics(true);

    /**
     * One exposure interval: start time in epoch millis, the exposed ratio measured when it
     * opened, and the orientation at construction; endTime is set just before the record is passed
     * to onExposure.
     */
    public static class ExposureRecord {
        public long endTime;
        public final float startArea;
        public final long startTime;

        public final boolean screenPortrait;

        public ExposureRecord(long startTime, float startArea) {
            this.startTime = startTime;
            this.startArea = startArea;
            this.screenPortrait = ScreenUtils.isPortrait();
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public float getStartArea() {
            return this.startArea;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public boolean isScreenPortrait() {
            return this.screenPortrait;
        }
    }

    /**
     * Per-view state kept under TAG_EXPOSURE_DATA; location is a reused buffer for
     * getLocationInWindow, and record is non-null only while an exposure is open.
     */
    public static class ExposureState {
        public final int[] location;
        public ExposureRecord record;

        public ExposureState() {
            this.location = new int[2];
        }
    }

    /**
     * Shared visibility context for a group of watched views: views holds those currently attached
     * to a window, visibleInWindowRect is the window area that counts as on screen, and visible is
     * the group's on/off switch.
     */
    public static class VisibilitySource {
        public long lastScrollTime;
        public boolean visible;
        public CancelableTask pendingVisibleTask;
        public Function<Integer> topOffset;
        public Function<Integer> bottomOffset;
        public View targetView;
        @NonNull
        public final Rect visibleInWindowRect = new Rect();
        public final List<View> views = new ArrayList<>();
        public boolean refreshRectReport = true;

        public VisibilitySource() {
        }

        @Deprecated
        public VisibilitySource(@NonNull ResultCallback11<Object> callback) {
        }

        /**
         * Runs 200 ms after setVisible(true). If refreshing the rect changed it and reporting is
         * on, refreshVisibleInWindowRect has already dispatched, so a second dispatch is skipped;
         * otherwise the views still need a "visible true" notification.
         */
        private void onVisibleDelayed() {
            this.pendingVisibleTask = null;
            if (!refreshVisibleInWindowRect("visible true") || !this.refreshRectReport) {
                dispatchStateChanged("visible true");
            }
        }

        /**
         * Layout listener on the target view; only a change in its bounds triggers a rect refresh.
         */
        private void onTargetLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                return;
            }
            refreshVisibleInWindowRect("onLayoutChange");
        }

        private void dispatchStateChanged(String reason) {
            for (View view : this.views) {
                ExposureUtil.notifyViewStateChanged(view, reason);
            }
        }

        /**
         * Sets the rect directly instead of deriving it from a target view; with reporting off the
         * new rect is stored silently and only used by the next check.
         */
        public void attachTargetRect(Rect rect) {
            if (rect == null) {
                AppLog.w("HRWidget_ExposureUtil", "attachTargetRect rect is null");
                return;
            }
            this.visibleInWindowRect.set(rect);
            if (!this.refreshRectReport) {
                return;
            }
            dispatchStateChanged("attachTargetRect");
        }

        /**
         * Only one target may be attached; a second call is logged and ignored while targetView is
         * set. The offsets are read on each refresh and trim the top and bottom of the target's
         * bounds.
         */
        public void attachTargetView(@NonNull View view, @Nullable Function<Integer> topOffset, @Nullable Function<Integer> bottomOffset) {
            if (this.targetView != null) {
                AppLog.w("HRWidget_ExposureUtil", "attachTargetView target attached!");
                return;
            }
            this.targetView = view;
            this.topOffset = topOffset;
            this.bottomOffset = bottomOffset;
            view.addOnLayoutChangeListener(this::onTargetLayoutChange);
        }

        /**
         * After this, refreshVisibleInWindowRect returns false and leaves the last rect in place.
         */
        public void detachTargetView() {
            this.targetView = null;
            this.topOffset = null;
            this.bottomOffset = null;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public void onParentScroll() {
            long currentTimeMillis = System.currentTimeMillis();
            // Throttle to about one dispatch per frame.
            if (currentTimeMillis - this.lastScrollTime <= 16) {
                return;
            }
            this.lastScrollTime = currentTimeMillis;
            dispatchStateChanged("parent scroll");
        }

        /**
         * Derives the rect from the target's window position and size, moved in by the offsets.
         * Example: target at (0, 100), 1080x1800, topOffset 50, bottomOffset 120 gives (0, 150,
         * 1080, 1780). Returns true only when the rect changed; without a target or with an
         * identical rect nothing is dispatched.
         */
        public boolean refreshVisibleInWindowRect(String reason) {
            if (this.targetView == null) {
                return false;
            }
            int[] location = new int[2];
            this.targetView.getLocationInWindow(location);
            int left = location[0];
            int rawTop = location[1];
            Function<Integer> topProvider = this.topOffset;
            int top = rawTop + (topProvider == null ? 0 : topProvider.apply().intValue());
            int right = location[0] + this.targetView.getWidth();
            int rawBottom = location[1] + this.targetView.getHeight();
            Function<Integer> bottomProvider = this.bottomOffset;
            int bottom = rawBottom - (bottomProvider == null ? 0 : bottomProvider.apply().intValue());
            Rect rect = this.visibleInWindowRect;
            if (rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom) {
                return false;
            }
            AppLog.i("HRWidget_ExposureUtil", "refreshRect:" + reason);
            this.visibleInWindowRect.set(left, top, right, bottom);
            if (!this.refreshRectReport) {
                return true;
            }
            dispatchStateChanged("refreshRect");
            return true;
        }

        public void setRefreshRectReport(boolean refreshRectReport) {
            this.refreshRectReport = refreshRectReport;
        }

        /**
         * Returns false when the state does not change. Becoming visible defers the notification
         * by 200 ms through a cancelable main-thread task; becoming invisible cancels that task
         * and notifies at once, so open exposures close immediately.
         */
        public boolean setVisible(boolean visible) {
            if (this.visible == visible) {
                return false;
            }
            AppLog.d("HRWidget_ExposureUtil", "VisibilitySource#setVisible:" + visible);
            this.visible = visible;
            if (visible) {
                this.pendingVisibleTask = ThreadPoolUtil.postToMainDelayed(this::onVisibleDelayed, 200L);
            } else {
                CancelableTask task = this.pendingVisibleTask;
                if (task != null) {
                    task.cancel();
                    this.pendingVisibleTask = null;
                }
                dispatchStateChanged("visible false");
            }
            return true;
        }
    }

    /**
     * ExposureUtil passes a record to onExposure only once it meets the valid duration, and uses
     * onGetIdentification only in its log lines.
     */
    public interface ExposureSupport {
        // null: the default valid duration applies
        default Long getValidDurationInMillis() {
            return null;
        }

        // null: the default valid ratio applies
        default Float getValidRatio() {
            return null;
        }

        // exposure tracking stays on unless an implementation turns it off
        default boolean isEnabled() {
            return true;
        }

        void onExposure(ExposureRecord record);

        CharSequence onGetIdentification();

        @Deprecated
        @Nullable
        default Object onGetV020Event() {
            return null;
        }
    }

    @Deprecated
    public interface LegacyExposureSupport {
        long getShowDurationInMillis();

        float getShowViewRatio();
    }

    /**
     * Intersects the view's window bounds with rect and returns the covered fraction of the view's
     * area, or 0 when it is below the valid ratio. Example: a 100x200 view at y 900 inside rect
     * (0, 0, 1080, 1000) shows 100x100, giving ratio 0.5, which is returned if the valid ratio is
     * at most 0.5. Positive visible width and height imply a non-zero view size, so the division
     * is never by zero.
     */
    public static float calculateExposedRatio(@NonNull View view, @NonNull ExposureState exposureState, Rect rect, @NonNull ExposureSupport exposureSupport) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationInWindow(exposureState.location);
        // On one specific device model, a view whose window y lies beyond the rect's height is
        // treated as off screen before any intersection is computed.
        if (StringUtils.isEqual(Build.MODEL, "AQM-LX2J") && exposureState.location[1] > rect.bottom - rect.top) {
            AppLog.w("HRWidget_ExposureUtil", "isExposureByViewShowArea, view is not visible");
            return 0.0f;
        }
        int left = Math.max(exposureState.location[0], rect.left);
        int top = Math.max(exposureState.location[1], rect.top);
        int right = Math.min(exposureState.location[0] + width, rect.right);
        int bottom = Math.min(exposureState.location[1] + height, rect.bottom);
        int visibleWidth = right - left;
        int visibleHeight = bottom - top;
        Float validRatio = exposureSupport.getValidRatio();
        if (validRatio == null || validRatio.floatValue() <= 0.0f) {
            validRatio = Float.valueOf(DEFAULT_VALID_RATIO);
        }
        if (visibleWidth > 0 && visibleHeight > 0) {
            float ratio = (float) (visibleWidth * visibleHeight) / (width * height);
            if (ratio >= validRatio.floatValue()) {
                return ratio;
            }
            return 0.0f;
        }
        return 0.0f;
    }

    /**
     * Entry point for all notifications. It does nothing unless watch has set all three tags and
     * the rect has a non-zero width, and it skips disabled supports.
     */
    public static void onViewStateChanged(@NonNull View view, String reason) {
        ExposureState exposureState = CastUtils.cast(view.getTag(TAG_EXPOSURE_DATA), ExposureState.class);
        if (exposureState == null) {
            AppLog.w("HRWidget_ExposureUtil", "onViewStateChanged data is null");
            return;
        }
        ExposureSupport exposureSupport = CastUtils.cast(view.getTag(TAG_EXPOSURE_SUPPORT), ExposureSupport.class);
        if (exposureSupport == null) {
            AppLog.w("HRWidget_ExposureUtil", "onViewStateChanged support is null");
            return;
        }
        VisibilitySource visibilitySource = CastUtils.cast(view.getTag(TAG_VISIBILITY_SOURCE), VisibilitySource.class);
        if (visibilitySource == null) {
            AppLog.w("HRWidget_ExposureUtil", "onViewStateChanged visibilitySource is null");
            return;
        }
        if (visibilitySource.visibleInWindowRect.width() == 0) {
            AppLog.w("HRWidget_ExposureUtil", "onViewStateChanged visibleInWindowRect not ready!!");
            return;
        }
        if (exposureSupport.isEnabled()) {
            checkExposure(view, reason, exposureState, exposureSupport, visibilitySource);
        }
    }

    /**
     * Two-state machine on exposureState.record. With no record, it opens one when the source is
     * visible, the view is in views, the view is VISIBLE (0) and the ratio passes. With a record,
     * any failed condition closes it: the record reaches onExposure only if it lasted the valid
     * duration, and is dropped either way. Example: valid duration 1000 ms, started at 5000,
     * closed at 5800 gives 800 ms, so nothing is reported.
     */
    public static void checkExposure(@NonNull View view, String reason, @NonNull ExposureState exposureState, @NonNull ExposureSupport exposureSupport, @NonNull VisibilitySource visibilitySource) {
        long validDuration;
        if (exposureState.record == null) {
            if (visibilitySource.isVisible() && visibilitySource.views.contains(view) && view.getVisibility() == 0) {
                float ratio = calculateExposedRatio(view, exposureState, visibilitySource.visibleInWindowRect, exposureSupport);
                if (ratio > 0.0f) {
                    exposureState.record = new ExposureRecord(System.currentTimeMillis(), ratio);
                    AppLog.d("HRWidget_ExposureUtil", "VALID because " + reason + " => " + exposureSupport.onGetIdentification());
                    return;
                }
                return;
            }
            return;
        }
        if (!visibilitySource.isVisible() || !visibilitySource.views.contains(view) || view.getVisibility() != 0 || calculateExposedRatio(view, exposureState, visibilitySource.visibleInWindowRect, exposureSupport) == 0.0f) {
            AppLog.d("HRWidget_ExposureUtil", "INVALID because " + reason + " => " + exposureSupport.onGetIdentification());
            Long validDurationInMillis = exposureSupport.getValidDurationInMillis();
            if (validDurationInMillis == null || validDurationInMillis.longValue() <= 0) {
                validDuration = DEFAULT_VALID_DURATION;
            } else {
                validDuration = validDurationInMillis.longValue();
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - exposureState.record.getStartTime() >= validDuration) {
                exposureState.record.setEndTime(currentTimeMillis);
                exposureSupport.onExposure(exposureState.record);
            }
            exposureState.record = null;
        }
    }

    /**
     * Returns -1 for a null or unwatched view, 0 when no exposure is open, else the open record's
     * start time.
     */
    public static long getViewExposureStartTime(View view) {
        if (view == null) {
            AppLog.w("HRWidget_ExposureUtil", "getViewExposureStartTime view is null");
            return -1L;
        }
        ExposureState exposureState = CastUtils.cast(view.getTag(TAG_EXPOSURE_DATA), ExposureState.class);
        if (exposureState == null) {
            AppLog.w("HRWidget_ExposureUtil", "getViewExposureStartTime ExposureData is null");
            return -1L;
        } else if (exposureState.record == null) {
            return 0L;
        } else {
            return exposureState.record.getStartTime();
        }
    }

    public static void notifyViewStateChanged(View view, String reason) {
        onViewStateChanged(view, reason);
    }

    /**
     * Overload for views that implement ExposureSupport themselves; other views are logged and not
     * watched.
     */
    public static void watch(View view, VisibilitySource visibilitySource) {
        if (!(view instanceof ExposureSupport)) {
            AppLog.w("HRWidget_ExposureUtil", "watch a view not instanceof ExposureSupport:" + view.getClass().getSimpleName());
            return;
        }
        watch(view, (ExposureSupport) view, visibilitySource);
    }

    /**
     * Each view is watched once: an existing state tag turns repeat calls into no-ops. Membership
     * in views follows attach and detach; detaching removes the view first, so the notification
     * that follows closes any open exposure.
     */
    public static void watch(View view, ExposureSupport exposureSupport, VisibilitySource visibilitySource) {
        if (view != null && exposureSupport != null && visibilitySource != null) {
            int dataKey = TAG_EXPOSURE_DATA;
            if (view.getTag(dataKey) != null) {
                return;
            }
            view.setTag(dataKey, new ExposureState());
            view.setTag(TAG_EXPOSURE_SUPPORT, exposureSupport);
            view.setTag(TAG_VISIBILITY_SOURCE, visibilitySource);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attachedView) {
                    visibilitySource.views.add(attachedView);
                }

                @Override
                public void onViewDetachedFromWindow(View detachedView) {
                    visibilitySource.views.remove(detachedView);
                    ExposureUtil.notifyViewStateChanged(view, "view detached");
                }
            });
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only layout changes raised during the view's own layout pass trigger a
                    // check.
                    if (changedView.isInLayout()) {
                        ExposureUtil.onViewStateChanged(changedView, "view self layout changed");
                    }
                }
            });
            return;
        }
        AppLog.w("HRWidget_ExposureUtil", "watch, view is null or support is null or visibilitySource is null");
    }
}
