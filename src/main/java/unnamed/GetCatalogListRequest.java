/*
 * Sends catalog-list events through the base request; the base builds each HTTP task from
 * CatalogListTask and logs under this class's tag.
 */
package unnamed;

import com.huawei.reader.http.event.GetCatalogListEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class GetCatalogListRequest extends BaseRequest2 {
    public static final String TAG = "Request_GetCatalogListReq";

    public GetCatalogListRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    /**
     * A null event is logged and dropped. Events whose data source is 1001 use send with true; all
     * others use the one-argument send.
     */
    public void getCatalogListAsync(GetCatalogListEvent getCatalogListEvent) {
        if (getCatalogListEvent == null) {
            Logger.w("Request_GetCatalogListReq", "GetCatalogListEvent is null.");
        } else if (getCatalogListEvent.getDataFrom() == 1001) {
            send(getCatalogListEvent, true);
        } else {
            send(getCatalogListEvent);
        }
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new CatalogListTask();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
