/*
 * Reports V020 column exposure for the item views of one list. Each view's visible-since time is
 * kept in viewLongMap; views that stay at least VISIBLE_MIN_PERCENT visible for more than
 * REPORT_TIME are sent together in one V020Event when they leave that range or the page becomes
 * invisible. addView registers attach listeners that maintain viewList. The owner calls
 * handlePositionChange on scroll, handleVisible on show and handleInvisible on hide. The
 * IV020DataProvider turns each reported view into a ColumnContent through its item index.
 */
package com.huawei.reader.common.analysis.utils;

import android.view.View;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.analysis.expose.utils.ExposeConfigUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v020.V020ScreenType;
import com.huawei.reader.common.analysis.operation.v020.V020Type;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * v20类型item-view曝光埋点工具类
 *
 */
public class V020EventUtil {
    public static final String TAG = "ReaderCommon_V020EventUtil";

    /**
     * Marks a paused timer: needReport ignores it, handlePositionChange does not restart it, and
     * handleVisible replaces it with the current time.
     */
    public static final long NOT_START = -1L;

    /**
     * 开始统计曝光的最小可见百分比
     */
    public static int VISIBLE_MIN_PERCENT = ExposeConfigUtils.getIntMinExposedStatistics();
    public static final int VISIBLE_MAX_PERCENT = 100;

    /**
     * 最小曝光时间
     */
    public static final long REPORT_TIME = ExposeConfigUtils.getMinExposedTimeStatistics();

    /**
     * Start time per view whose visible percent was in range; a view with no entry is not being
     * timed.
     */
    public Map<View, Long> viewLongMap = new ConcurrentHashMap<>();

    /**
     * Views currently attached, the only ones handleInvisible and handlePositionChange examine.
     */
    public LinkedList<View> viewList = new LinkedList<>();

    public V020Type v020Type;

    public V020Column v020Column;

    public IV020DataProvider dataProvider;

    public V020EventUtil(IV020DataProvider dataProvider, V020Type type) {
        this.dataProvider = dataProvider;
        this.v020Type = type;
    }

    private V020Event createV020Event(List<V020Column> v020Columns) {
        V020ScreenType screenType = ScreenUtils.isLandscape() ? V020ScreenType.HORIZONTAL : V020ScreenType.VERTICAL;
        // Screen type reflects orientation at send time, and the column list is serialized to
        // JSON.
        return new V020Event(v020Type.getType(), screenType.getScreenType(), JsonUtils.toJson(v020Columns));
    }

    /**
     * 是否需要上报日志
     *
     * @param key view
     * @return 是否上报日志
     */
    private boolean needReport(View key) {
        Long startTime = viewLongMap.get(key);
        // Needs strictly more than REPORT_TIME; e.g. with 1000 ms, a view timed from t=0 qualifies
        // at t=1001 but not at t=1000.
        boolean needReport = startTime != null && startTime != NOT_START
            && System.currentTimeMillis() - startTime > REPORT_TIME;
        return needReport;
    }

    /**
     * 监听view的挂载状态
     *
     * @param view 控件对象
     */
    public void addView(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Attach starts the timer at once when the view is already within range, so an
                // item appearing on screen need not wait for a scroll.
                viewList.add(view);
                int visiblePercent = ViewUtils.getVisiblePercent(view);
                if (VISIBLE_MIN_PERCENT <= visiblePercent && visiblePercent <= VISIBLE_MAX_PERCENT) {
                    viewLongMap.put(view, System.currentTimeMillis());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Detach only drops the view from viewList; its viewLongMap entry stays, so the
                // view is no longer checked.
                viewList.remove(view);
            }
        });
    }

    /**
     * Reports attached views that qualified, then pauses every entry with NOT_START rather than
     * removing it, so the timing restarts only through handleVisible.
     */
    public void handleInvisible() {
        List<View> needLogs = new ArrayList<>();
        for (View view : viewList) {
            if (needReport(view)) {
                needLogs.add(view);
            }
        }
        sendLog(needLogs);
        for (Map.Entry<View, Long> entry : viewLongMap.entrySet()) {
            entry.setValue(NOT_START);
        }
    }

    public void handlePositionChange() {
        List<View> needLogs = new ArrayList<>();
        for (View view : viewList) {
            int visiblePercent = ViewUtils.getVisiblePercent(view);
            if (VISIBLE_MIN_PERCENT <= visiblePercent && visiblePercent <= VISIBLE_MAX_PERCENT) {
                Long startTime = viewLongMap.get(view);
                // Only a view with no entry gets a fresh start time; a running or paused timer is
                // left as it is.
                if (startTime == null) {
                    viewLongMap.put(view, System.currentTimeMillis());
                }
            } else {
                if (needReport(view)) {
                    needLogs.add(view);
                }
                // Leaving the range removes the entry, so the next entry into range times the view
                // from zero again.
                viewLongMap.remove(view);
            }
        }

        sendLog(needLogs);
    }

    /**
     * visible时的操作
     */
    public void handleVisible() {
        // Restarts every timer, paused or running, from now, so time spent hidden never counts.
        for (Map.Entry<View, Long> entry : viewLongMap.entrySet()) {
            entry.setValue(System.currentTimeMillis());
        }
    }



    private void sendLog(List<View> views) {
        if (CollectionUtils.isEmpty(views)) {
            Logger.w(TAG, "sendLog views is empty");
            return;
        }
        List<ColumnContent> columnContents = new ArrayList<>(views.size());
        for (View view : views) {
            // Views the provider cannot convert are dropped; if none remain, nothing is sent.
            ColumnContent columnContent = dataProvider.convert(dataProvider.getItemIndex(view));
            if (columnContent != null) {
                columnContents.add(columnContent);
            }
        }
        if (CollectionUtils.isEmpty(columnContents)) {
            Logger.w(TAG, "sendLog columnContents is empty");
            return;
        }
        // A column set through setV020Column is reused, and its content list is replaced on each
        // send; otherwise one is created here and kept for later sends.
        if (v020Column == null) {
            v020Column = new V020Column();
        }
        v020Column.setColumnContentList(columnContents);
        List<V020Column> v020Columns = new ArrayList<>();
        v020Columns.add(v020Column);
        V020Event v020Event = createV020Event(v020Columns);
        MonitorBIAPI.onReportV020ColumnShow(v020Event);
    }

    public void setV020Column(V020Column v020Column) {
        this.v020Column = v020Column;
    }
}
