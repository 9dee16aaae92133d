/*
 * Turns one finished exposure of a content item inside a column into a V032Event and passes it to
 * AnalysisReporter.onReportV032. Tab, page, column and algorithm fields come from the
 * ColumnWrapper. Content fields come from the ContentWrapper. Orientation, area and timing come
 * from the ExposureRecord.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;

public class ColumnExposureReporter implements ExposureReporter<ColumnWrapper, ContentWrapper> {

    @Override
    public void reportExposure(@NonNull ExposureUtil.ExposureRecord record, @NonNull ColumnWrapper columnWrapper,
        @NonNull ContentWrapper contentWrapper) {
        V032Event v032Event = new V032Event();
        // From-type is always the literal "1" for column exposures.
        v032Event.setFromType("1");
        v032Event.setTabId(columnWrapper.getTabId());
        v032Event.setTabName(columnWrapper.getTabName());
        v032Event.setPageId(columnWrapper.getCatalogId());
        v032Event.setPageName(columnWrapper.getCatalogName());
        v032Event.setScreenType(record.isScreenPortrait());
        v032Event.setContentId(contentWrapper.getContentId());
        v032Event.setContentName(contentWrapper.getContentName());
        v032Event.setArea(record.getStartArea());
        v032Event.setExposureTime(record.getStartTime());
        // Reported duration is end minus start, so a start of 1000 and an end of 3500 give 2500.
        v032Event.setTime(record.getEndTime() - record.getStartTime());
        // Wrapper positions are zero-based and are reported one-based, so the first item is sent
        // as 1. The column position below is shifted the same way.
        v032Event.setPos(contentWrapper.getPosition() + 1);
        v032Event.setAid(columnWrapper.getAlgId());
        v032Event.setExptId(columnWrapper.getExperiment());
        v032Event.setColumnId(columnWrapper.getColumnId());
        v032Event.setColumnName(columnWrapper.getColumnName());
        v032Event.setColumnPos(columnWrapper.getColumnPosition() + 1);

        AnalysisReporter.onReportV032(v032Event);
    }
}
