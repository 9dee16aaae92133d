/*
 * Builds and sends two analytics events for a content item in a catalog tab. The click event
 * starts from the tab's V023 event, and the exposure event starts from cloneSelf of the tab's V032
 * event; each falls back to a new event when the tab has none. Positions arrive zero-based and are
 * reported one-based.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;

public class VipReportEvents {
    public static void reportV023Event(ContentBean contentBean, CatalogTabInfo catalogTabInfo,
                                       int textPositionPosition) {
        V023Event v023Event = null;
        if (catalogTabInfo != null) {
            v023Event = catalogTabInfo.getV023Event();
        }
        if (v023Event == null) {
            v023Event = new V023Event();
        }
        v023Event.setToType("3");
        if (contentBean != null) {
            v023Event.setToID(contentBean.getContentId());
        }
        // Position 0 is reported as "1"; the same +1 is applied to the V032 position below.
        v023Event.setFromColumePos(String.valueOf(textPositionPosition + 1));
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    public static void reportV032Event(long duration, ContentBean contentBean, CatalogTabInfo catalogTabInfo,
                                       int textPositionPosition, @NonNull ExposureUtil.ExposureRecord record) {
        V032Event v032Event = null;
        if (catalogTabInfo != null && catalogTabInfo.getV032Event() != null) {
            v032Event = catalogTabInfo.getV032Event().cloneSelf();
        }
        if (v032Event == null) {
            v032Event = new V032Event();
            // Only a freshly created event gets a from-type here; one cloned from the tab keeps
            // whatever the tab's event carried.
            v032Event.setFromType(PageSource.CONTENT_DETAIL.getType());
        }

        v032Event.setScreenType(record.isScreenPortrait());
        v032Event.setExposureTime(record.getEndTime());
        v032Event.setArea(1f);
        v032Event.setTime(duration);

        if (contentBean != null) {
            v032Event.setContentId(contentBean.getContentId());
            v032Event.setContentName(contentBean.getContentTitle());
        }
        v032Event.setPos(textPositionPosition + 1);

        AnalysisReporter.onReportV032(v032Event);
    }
}
