/*
 * Receives exposure events, logs each as JSON, and forwards V020 column-show events, after adding
 * the screen orientation and on search result pages the query, and V028 ad events to
 * AnalysisReporter; other types are only logged.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class ExposureEventCallback implements ResultCallback11<Object> {
    @Override
    public void callback(Object event) {
        Logger.d("Content_ExposureEventCallback", JsonUtil2.toJson(event));

        if (event instanceof V020Event) {
            V020Event exposureEvent = (V020Event) event;
            ScreenInfo screenInfo = ScreenUtils.isPortrait() ? ScreenInfo.VERTICAL : ScreenInfo.HORIZONTAL;
            exposureEvent.setScreenType(screenInfo.getScreenType());
            String searchQuery = SearchContext.getHelper().getSearchQuery();
            // The query is added only when the event type matches the search-result page source
            // and a query is present.
            if (StringUtils.isEqual(exposureEvent.getType(), PageSource.SEARCH_RESULT.getType()) && searchQuery != null) {
                exposureEvent.setSearchQuery(searchQuery);
            }

            AnalysisReporter.onReportV020ColumnShow(exposureEvent);
        } else if (event instanceof V028Event) {
            AnalysisReporter.onReportV028PPSAd((V028Event) event);
        }
    }
}
