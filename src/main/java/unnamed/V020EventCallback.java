/*
 * Logs a V020Event as JSON and reports it to AnalysisReporter as a column show. Any other object,
 * including null, only produces a warning log.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v020.V020Event;

/**
 * V020事件回调
 */
public class V020EventCallback implements ResultCallback11<Object> {
    @Override
    public void callback(Object obj) {
        if (obj instanceof V020Event) {
            AppLog2.debug3("ReaderCommon_V020EventCallback", JsonUtil2.toJson(obj));
            AnalysisReporter.onReportV020ColumnShow((V020Event) obj);
        } else {
            AppLog2.warn3("ReaderCommon_V020EventCallback", "callback, obj is not V020Event");
        }
    }
}
