package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.utils.appinfo.PluginUtils;

/**
 * Reports a jump from a column of a catalog (book store) page as a V023 page-click event: from the
 * catalog page, its tab and the column, to the jump's target type and value. Positions are sent
 * 1-based, as the catalog fragment's own column clicks are.
 */
public class CatalogV023Reporter {

    private CatalogV023Reporter() {
    }

    /**
     * @param catalogInfo the catalog page (tab) the column is on
     * @param column      the column that was clicked
     * @param item        the clicked item of the column
     * @param toType      the jump's target type (e.g. "3" for a book)
     * @param toId        the jump's target value (e.g. the book id)
     */
    public static void reportV023(TabInfo catalogInfo, @NonNull ColumnCard column, SimpleItem item, String toType,
            String toId) {
        V023Event event = new V023Event();
        event.setToType(toType);
        event.setToID(toId);
        event.setFromType("1");
        if (catalogInfo != null) {
            event.setFromID(catalogInfo.getCatalogId());
            if (PluginUtils.isChinaVersion()) {
                if (catalogInfo.getTabPosition() != null) {
                    event.setFromTabPos(String.valueOf(catalogInfo.getTabPosition() + 1));
                }
                event.setFromTabID(catalogInfo.getTabId());
            }
            if (catalogInfo.getPosition() != null) {
                event.setFromPagePos(String.valueOf(catalogInfo.getPosition() + 1));
            }
            event.setFromPageID(catalogInfo.getCatalogId());
            event.setFromPageName(catalogInfo.getCatalogName());
        }
        event.setFromColumeID(column.getId());
        event.setFromColumeName(column.getTitle());
        event.setFromColumePos(String.valueOf(column.getPosition() + 1));
        MonitorBIAPI.onReportV023PageClick(event);
    }
}
