/*
 * Reports an analytics event for each catalog-info request result. On completion it reports the
 * returned catalog's name and id with result "0", and it reports nothing if the response has no
 * catalog. On error it reports the requested catalog id with "code:message" as the result. Both
 * paths pick the home-page or channel interface type from the tab, build the interface path from
 * the configured reader-content URL plus the event's type, and flag whether the tab method is
 * "Sound".
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.http.response.GetCatalogInfoResp;

public class CatalogInfoCallback implements RequestCallback<GetCatalogInfoEvent, GetCatalogInfoResp> {
    public final TabItem tabInfo;

    public CatalogInfoCallback(@NonNull TabItem tabInfo) {
        this.tabInfo = tabInfo;
    }

    /**
     * The interface path is the reader-content base URL with the event's interface type appended
     * directly, with no separator added.
     */
    private void reportCatalogEvent(GetCatalogInfoEvent event, Catalog catalog, InterfaceType3 type) {
        String interfacePath = HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType();
        OM101AnalysisUtil.reportOM101Event(catalog.getCatalogName(), catalog.getCatalogId(),
                null, event, "0", type.getIfType(), interfacePath,
                StringUtils.isEqual("Sound", tabInfo.getTabMethod()));
    }

    private void reportErrorEvent(GetCatalogInfoEvent event, String errorCode, String errorMsg, InterfaceType3 type) {
        String interfacePath = HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType();
        // The catalog name is passed as null because no catalog came back, so only the id taken
        // from the request event identifies it.
        OM101AnalysisUtil.reportOM101Event(null, event.getCatalogId(), null, event,
                errorCode + ":" + errorMsg, type.getIfType(), interfacePath,
                StringUtils.isEqual("Sound", tabInfo.getTabMethod()));
    }

    @Override
    public void onComplete(GetCatalogInfoEvent event, GetCatalogInfoResp response) {
        Catalog catalog = response.getCatalog();
        // A successful response without a catalog is not reported at all.
        if (catalog != null) {
            InterfaceType3 type = tabInfo.isHomePage() ? InterfaceType3.DEFAULT_HOME_PAGE
                    : InterfaceType3.GET_CHANNEL;
            reportCatalogEvent(event, catalog, type);
        }
    }

    @Override
    public void onError(GetCatalogInfoEvent event, String errorCode, String errorMsg) {
        InterfaceType3 type = tabInfo.isHomePage() ? InterfaceType3.DEFAULT_HOME_PAGE
                : InterfaceType3.GET_CHANNEL;
        reportErrorEvent(event, errorCode, errorMsg, type);
    }
}
