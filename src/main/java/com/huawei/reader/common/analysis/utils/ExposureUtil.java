/*
 * Tracks whether watched views stay exposed long enough and, when an exposure lasting at least the
 * configured minimum ends, passes the view's V020 data to a callback. watch stores a per-view
 * ExposureData and a shared VisibilitySource on the view as tags and registers attach and layout
 * listeners. VisibilitySource holds the container's visible rect in window coordinates (minus top
 * and bottom overlays), a visibility flag and the list of attached views. It re-runs
 * updateExposure on each attached view whenever the rect, the visibility or a scroll changes.
 * updateExposure moves a view between not exposed (start time 0) and exposed (start time set).
 */
package com.huawei.reader.common.analysis.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.reader.common.analysis.expose.utils.ExposeConfigUtils;
import com.huawei.reader.hrwidget.R;
import unnamed.ResultCallback11;
import com.huawei.reader.utils.tools.FunctionNonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 曝光埋点工具类
 *
 */
public final class ExposureUtil {
    private static final String TAG = "HRWidget_ExposureUtil";

    /**
     * Tag keys under which watch stores a view's ExposureData and its VisibilitySource;
     * updateExposure reads both back by these same keys.
     */
    public static final int dividerTagKey = R.id.TAG_ITEM_DIVIDER_KEY;
    public static final int shadowTagKey = R.id.TAG_ITEM_SHADOW_KEY;

    /**
     * 最小曝光的时长
     */
    public static final long minExposedTimeStatistics = ExposeConfigUtils.getMinExposedTimeStatistics();
    /**
     * 最小曝光的可见比例
     */
    public static final float minExposedRatio = ExposeConfigUtils.getMinExposedStatistics();

    /**
     * 曝光数据
     */
    public static class ExposureData {
        // 曝光检查
        public long validExposureStartTime;
        // 每次都重新算
        public int[] location = new int[2];

        /**
         * Private, so instances come only from watch, one per watched view.
         */
        private ExposureData() {}
    }

    /**
     * 曝光信息来源
     */
    public interface ExposureSupport {
        /**
         * 标志此attach状态的view值得记录
         *
         * @return 用于日志的标识
         */
        CharSequence onGetIdentification();

        /**
         * 获取subView的v020数据
         *
         * @return v020数据
         */
        @Nullable
        default Object onGetV020Event() {
            // No v020 data unless the view supplies it.
            return null;
        }
    }

    /**
     * State shared by every view watched with the same instance; any change to visibility, rect or
     * scroll position re-checks exposure of all attached views.
     */
    public static class VisibilitySource {
        public boolean isVisible;
        /**
         * Time of the last scroll that was allowed to trigger a re-check; onParentScroll compares
         * against it to throttle.
         */
        public long lastScrollTime;
        // 此rect指的是当前View到当前window可见区域的rect
        @NonNull
        public Rect visibleInWindowRect = new Rect();

        /**
         * 当前被挂载的Views
         */
        public List<View> attachedViews = new ArrayList<>();

        /**
         * Set once by attachTargetView; the overlay functions return pixel heights hidden at the
         * target's top and bottom, and null counts as 0.
         */
        public View targetView;
        public FunctionNonNull<Integer> topOverlayFunction;
        public FunctionNonNull<Integer> bottomOverlayFunction;
        @NonNull
        public ResultCallback11<Object> exposureCallback;

        /**
         * The callback receives the V020 data of each view whose exposure ended after lasting long
         * enough.
         */
        public VisibilitySource(@NonNull ResultCallback11<Object> exposureCallback) {
            this.exposureCallback = exposureCallback;
        }

        /**
         * Runs updateExposure for every currently attached view, passing the reason on for
         * logging.
         */
        private void triggerAll(String reason) {
            for (View view : attachedViews) {
                refreshExposure(view, reason);
            }
        }

        /**
         * 关联被检查的对象，初始化屏幕范围，监听范围的变化
         *
         * @param targetView 被监听的view
         * @param topOverlayFunction 被监听的view的top被遮挡的区域默认0
         * @param bottomOverlayFunction 被监听的view的bottom被遮挡的区域默认0
         */
        public void attachTargetView(@NonNull View targetView,
                @Nullable FunctionNonNull<Integer> topOverlayFunction,
                @Nullable FunctionNonNull<Integer> bottomOverlayFunction) {
            // Only the first target is kept; later calls are logged and ignored, so neither the
            // target nor its overlay functions can be replaced.
            if (this.targetView != null) {
                Logger.w(TAG, "attachTargetView target attached!");
                return;
            }
            this.targetView = targetView;
            this.topOverlayFunction = topOverlayFunction;
            this.bottomOverlayFunction = bottomOverlayFunction;
            targetView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // Recomputes the rect only when the target's bounds really changed, not on
                    // every layout pass.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        refreshVisibleInWindowRect("onLayoutChange");
                    }
                }
            });
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void onParentScroll() {
            // 此判断是为了避免过于频繁计算，其实可见区域的变化有很多因素可能会触发，但是一般都一瞬间都来完了，所以合起来统计一次
            long currentTimeMillis = System.currentTimeMillis();
            // Scrolls within 16 ms of the last accepted one are dropped; e.g. scrolls at 0, 10 and
            // 20 ms trigger checks at 0 and 20 only, since 10 - 0 is not above 16.
            if (currentTimeMillis - this.lastScrollTime > 16) {
                this.lastScrollTime = currentTimeMillis;
                triggerAll("parent scroll");
            }
        }

        /**
         * Builds the rect from the target's window position minus the overlays; e.g. a target at
         * y=100 with height 800, top overlay 50 and bottom overlay 120 gives top 150 and bottom
         * 780.
         */
        public void refreshVisibleInWindowRect(String reason) {
            if (targetView != null) {
                // 先获取在当前window的相对位置，然后去掉上下overlay的区域，得到受监控的view为计算曝光的rect
                int[] location = new int[2];
                targetView.getLocationInWindow(location);
                int left = location[0];
                int top = location[1] + (topOverlayFunction == null ? 0 : topOverlayFunction.apply());
                int right = location[0] + targetView.getWidth();
                int bottom = location[1] + targetView.getHeight()
                        - (bottomOverlayFunction == null ? 0 : bottomOverlayFunction.apply());

                // Only a real change stores the rect and re-checks all views, so repeated calls on
                // an unchanged layout cost just the position lookup.
                if (visibleInWindowRect.left != left
                        || visibleInWindowRect.top != top
                        || visibleInWindowRect.right != right
                        || visibleInWindowRect.bottom != bottom) {
                    Logger.i(TAG, "refreshRect:" + reason);
                    visibleInWindowRect.set(left, top, right, bottom);
                    triggerAll("refreshRect");
                }
            }
        }

        /**
         * Returns true only when the flag actually changed, which is also the only case that
         * re-checks the views.
         */
        public boolean setVisible(boolean visible) {
            // 入参可能重复，状态不变时不触发
            if (this.isVisible != visible) {
                Logger.d(TAG, "VisibilitySource#setVisible:" + visible);
                this.isVisible = visible;

                triggerAll(visible ? "visible true" : "visible false");
                return true;
            }
            return false;
        }
    }

    /**
     * Returns without change when the view has no ExposureData or VisibilitySource tag, or the
     * rect still has zero width, such as before refreshVisibleInWindowRect has set it.
     */
    public static void updateExposure(@NonNull View tag, String reason) {
        ExposureData data = CastUtils.cast(tag.getTag(dividerTagKey), ExposureData.class);
        if (data == null) {
            Logger.w(TAG, "onViewStateChanged data is null");
            return;
        }
        VisibilitySource visibility = CastUtils.cast(tag.getTag(shadowTagKey), VisibilitySource.class);
        if (visibility == null) {
            Logger.w(TAG, "onViewStateChanged visibilitySource is null");
            return;
        }
        if (visibility.visibleInWindowRect.width() == 0) {
            Logger.w(TAG, "onViewStateChanged visibleInWindowRect not ready!!");
            return;
        }
        // A view tagged by watch implements ExposureSupport, so it passes this cast. A start time
        // of 0 means no exposure is running. Exposure starts only when the source is visible, the
        // view is attached and VISIBLE, and enough of its area lies in the rect; it ends as soon
        // as any of these fails.
        ExposureSupport subItemView = (ExposureSupport) tag;

        // 曝光检查比较特殊，需要处理所有状态的递进
        if (data.validExposureStartTime == 0) {
            // 当前未有效曝光，看曝光是否有效
            if (visibility.isVisible && visibility.attachedViews.contains(tag) &&
                    tag.getVisibility() == View.VISIBLE && isViewExposed(tag, data, visibility.visibleInWindowRect)) {
                // 曝光开始
                data.validExposureStartTime = System.currentTimeMillis();
                Logger.d(TAG, "VALID because " + reason + " => " + subItemView.onGetIdentification());
            }
        } else {
            // 上一已开始有效曝光，判断曝光是否有效结束
            if (!visibility.isVisible || !visibility.attachedViews.contains(tag) ||
                    tag.getVisibility() != View.VISIBLE ||
                    !isViewExposed(tag, data, visibility.visibleInWindowRect)) {
                // 曝光结束，处理eventData
                Logger.d(TAG, "INVALID because " + reason + " => " + subItemView.onGetIdentification());
                // Reports only exposures that lasted at least minExposedTimeStatistics; e.g. with
                // a 1000 ms minimum, a view exposed for 800 ms ends without a report.
                if (System.currentTimeMillis() - data.validExposureStartTime >= minExposedTimeStatistics) {
                    // 使用未解析的eventData做打点
                    visibility.exposureCallback.callback(subItemView.onGetV020Event());
                }
                // Reset whether or not a report was sent, so the next qualifying check starts a
                // new exposure.
                data.validExposureStartTime = 0;
            }
        }
    }

    public static void refreshExposure(View view, String reason) {
        updateExposure(view, reason);
    }

    /**
     * 给view添加监听
     *
     * @param view 需要曝光统计的view
     * @param visibilitySource 可见区域来源
     */
    public static void watch(@NonNull View view,
            @NonNull VisibilitySource visibilitySource) {
        // Views not implementing ExposureSupport are refused, since updateExposure casts to it for
        // the identification and the V020 data.
        if (!(view instanceof ExposureSupport)) {
            Logger.w(TAG, "watch a view not instanceof ExposureSupport:" + view.getClass().getSimpleName());
            return;
        }
        // 曝光检查相关字段写入tag
        ExposureData data = new ExposureData();
        view.setTag(dividerTagKey, data);
        view.setTag(shadowTagKey, visibilitySource);

        // Attach only adds the view to the shared list, so its exposure starts at the next
        // trigger. Detach removes it first, so the following check treats the view as gone and
        // ends its exposure, reporting it if long enough.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                visibilitySource.attachedViews.add(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                visibilitySource.attachedViews.remove(v);
                refreshExposure(v, "view detached");
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // Re-checks only while the view is in a layout pass.
                if (v.isInLayout()) {
                    refreshExposure(v, "view self layout changed");
                }
            }
        });
    }

    /**
     * 检查某个View当前的曝光进度是否足够，不足够返回false
     *
     * @param view 受检查曝光的View
     * @param data 曝光检查的所有依赖的数据
     * @param limit 可见区域
     * @return 可见面积是否达到最小曝光比例
     */
    public static boolean isViewExposed(View view, ExposureData data, Rect limit) {
        // Intersects the view's window bounds with limit and compares the overlap to
        // minExposedRatio of the full area. E.g. a 100x200 view with 150 rows inside and a ratio
        // of 0.5 gives 100*150 = 15000 >= 10000, so it counts as exposed.
        int width = view.getWidth();
        int height = view.getHeight();

        // Writes into the view's reused location array instead of allocating one per check.
        view.getLocationInWindow(data.location);

        int l = Integer.max(data.location[0], limit.left);
        int t = Integer.max(data.location[1], limit.top);
        int br = Integer.min(data.location[0] + width, limit.right);
        int bb = Integer.min(data.location[1] + height, limit.bottom);
        // A zero or negative overlap side means no intersection, so a zero-sized view never counts
        // as exposed.
        int validWidth = br - l;
        int validHeight = bb - t;
        boolean exposed = validWidth > 0 && validHeight > 0 &&
                validWidth * validHeight >= width * height * minExposedRatio;
        return exposed;
    }
}
