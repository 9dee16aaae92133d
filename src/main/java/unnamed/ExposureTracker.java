/*
 * Tracks how long item views stay visible enough and reports those seen long enough as a V020
 * column-show event. addView hooks attach and detach so attachedViews mirrors the attached views,
 * and exposeStartTimes holds when each began being exposed, with -1 marking a paused clock.
 * handlePositionChange rechecks visibility, handleInvisible reports and pauses all clocks, and
 * handleVisible restarts them; views that qualify go to sendLog, which turns them into
 * ColumnContent through the ColumnConverter and reports them.
 */
package unnamed;

import android.view.View;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ExposureTracker {
    /**
     * A view counts as exposed when its visible percentage lies from this value up to 100.
     */
    public static int minVisiblePercent = ExposureConfigUtil.getIntMinExposedStatistics();

    public static final long MIN_EXPOSED_TIME = ExposureConfigUtil.getMinExposedTimeStatistics(true);

    // Time at which each view started being exposed
    public Map<View, Long> exposeStartTimes = new ConcurrentHashMap<>();

    public ColumnConverter columnConverter;

    public LinkedList<View> attachedViews = new LinkedList<>();

    public V020Column v020Column;

    public PageSource pageSource;

    public ExposureTracker(ColumnConverter columnConverter, PageSource pageSource) {
        this.columnConverter = columnConverter;
        this.pageSource = pageSource;
    }

    private V020Event createEvent(List<V020Column> list) {
        ScreenInfo screenInfo;
        if (ScreenUtils.isLandscape()) {
            screenInfo = ScreenInfo.HORIZONTAL;
        } else {
            screenInfo = ScreenInfo.VERTICAL;
        }
        return new V020Event(this.pageSource.getType(), screenInfo.getScreenType(), JsonUtils.toJson(list));
    }

    private boolean isExposedLongEnough(View view) {
        Long l = this.exposeStartTimes.get(view);
        // A -1 stamp from handleInvisible fails the non-negative test, so paused views are not
        // reported; the gap must strictly exceed MIN_EXPOSED_TIME.
        return l != null && l.longValue() >= 0 && System.currentTimeMillis() - l.longValue() > MIN_EXPOSED_TIME;
    }

    private void sendLog(List<View> list) {
        if (CollectionUtils.isEmpty(list)) {
            Logger.warn("ReaderCommon_V020EventUtil", "sendLog views is empty");
            return;
        }
        List<ColumnContent> contents = new ArrayList<>(list.size());
        for (View view : list) {
            // Each view maps to its item index and then to content; views whose content comes back
            // null are left out.
            ColumnContent convert = this.columnConverter.convert(this.columnConverter.getItemIndex(view));
            if (convert != null) {
                contents.add(convert);
            }
        }
        if (CollectionUtils.isEmpty(contents)) {
            Logger.warn("ReaderCommon_V020EventUtil", "sendLog columnContents is empty");
        } else if (this.pageSource == null) {
            Logger.error("ReaderCommon_V020EventUtil", "sendLog v020Type is null");
        } else {
            // One V020Column is reused across reports and its content list replaced each time, so
            // a column set through setV020Column carries every later report.
            if (this.v020Column == null) {
                this.v020Column = new V020Column();
            }
            this.v020Column.setColumnContentList(contents);
            ArrayList<V020Column> columns = new ArrayList<>();
            columns.add(this.v020Column);
            V020Event event = createEvent(columns);
            String searchQuery = SearchContext.getHelper().getSearchQuery();
            // The search query is attached only on search-result pages and only when one exists.
            if (StringUtils.isEqual(event.getType(), PageSource.SEARCH_RESULT.getType()) && searchQuery != null) {
                event.setSearchQuery(searchQuery);
            }
            AnalysisReporter.onReportV020ColumnShow(event);
        }
    }

    public static LinkedList getAttachedViews(ExposureTracker exposureTracker) {
        return exposureTracker.attachedViews;
    }

    public static Map getExposeStartTimes(ExposureTracker exposureTracker) {
        return exposureTracker.exposeStartTimes;
    }

    public static int getMinVisiblePercent() {
        return minVisiblePercent;
    }

    public void addView(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ExposureTracker.getAttachedViews(ExposureTracker.this).add(v);
                int visiblePercent = ViewUtils.getVisiblePercent(v);
                // A view attached while already visible enough starts its exposure clock at once.
                if (ExposureTracker.getMinVisiblePercent() <= visiblePercent && visiblePercent <= 100) {
                    ExposureTracker.getExposeStartTimes(ExposureTracker.this).put(v, Long.valueOf(System.currentTimeMillis()));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the attached list is updated; the start time for the view is left in
                // exposeStartTimes.
                ExposureTracker.getAttachedViews(ExposureTracker.this).remove(v);
            }
        });
    }

    public void handleInvisible() {
        List<View> exposedViews = new ArrayList<>();
        for (View view : this.attachedViews) {
            if (isExposedLongEnough(view)) {
                exposedViews.add(view);
            }
        }
        sendLog(exposedViews);
        // After reporting, every stamp becomes -1 so nothing is reported twice while paused, and
        // handleVisible restarts the clocks.
        for (Map.Entry<View, Long> entry : this.exposeStartTimes.entrySet()) {
            entry.setValue(-1L);
        }
    }

    public void handlePositionChange() {
        List<View> exposedViews = new ArrayList<>();
        for (View view : this.attachedViews) {
            int visiblePercent = ViewUtils.getVisiblePercent(view);
            // Example with a threshold of 50: a view at 30 percent ends its exposure, is reported
            // if its clock ran long enough, and loses its stamp; a view at 60 percent with no
            // stamp starts one.
            if (minVisiblePercent > visiblePercent || visiblePercent > 100) {
                if (isExposedLongEnough(view)) {
                    exposedViews.add(view);
                }
                this.exposeStartTimes.remove(view);
            } else if (this.exposeStartTimes.get(view) == null) {
                this.exposeStartTimes.put(view, Long.valueOf(System.currentTimeMillis()));
            }
        }
        sendLog(exposedViews);
    }

    public void handleVisible() {
        for (Map.Entry<View, Long> entry : this.exposeStartTimes.entrySet()) {
            // Restarts every tracked clock, including -1 ones, so time spent paused never counts.
            entry.setValue(Long.valueOf(System.currentTimeMillis()));
        }
    }

    public void setV020Column(V020Column v020Column) {
        this.v020Column = v020Column;
    }
}
