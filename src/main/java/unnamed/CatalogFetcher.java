package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetCatalogListEvent;
import com.huawei.reader.http.response.GetCatalogListResp;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * Fetches the catalog list of one tab, either from the local request cache or from the network,
 * and reports the outcome to its callback.
 */
public class CatalogFetcher {
    private static final String TAG = "Content_CatalogFetcher";

    /**
     * Data source of a request answered from the local cache.
     */
    private static final int DATA_FROM_CACHE = 1001;

    /**
     * Data source of a request sent to the network.
     */
    private static final int DATA_FROM_NETWORK = 1003;

    /**
     * Receives the outcome of a cache or network fetch.
     */
    public interface CatalogFetchCallback {
        void onCacheDataFetchFailed();

        void onCacheDataFetchSuccess(List<CatalogItem> catalogItems);

        void onNetworkDataFetchFailed(int errorCode);

        void onNetworkDataFetchSuccess(List<CatalogItem> catalogs);
    }

    public final String tabId;

    public final String fetchCode;

    public final CatalogFetchCallback callback;

    public CatalogFetcher(String tabId, String fetchCode, CatalogFetchCallback callback) {
        this.tabId = tabId;
        this.fetchCode = fetchCode;
        this.callback = callback;
    }

    /**
     * Reads the list the last network fetch left in the local cache.
     */
    public void startFetchCacheData() {
        Logger.i(TAG, "startFetchCacheData: " + tabId + " " + fetchCode);
        new GetCatalogListRequest(new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
            @Override
            public void onComplete(GetCatalogListEvent event, GetCatalogListResp resp) {
                List<CatalogItem> catalogs = resp == null ? null : resp.getCatalogList();
                if (CollectionUtils.isEmpty(catalogs)) {
                    callback.onCacheDataFetchFailed();
                } else {
                    callback.onCacheDataFetchSuccess(catalogs);
                }
            }

            @Override
            public void onError(GetCatalogListEvent event, String errorCode, String errorMsg) {
                Logger.w(TAG, "startFetchCacheData onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                callback.onCacheDataFetchFailed();
            }
        }).getCatalogListAsync(buildEvent(DATA_FROM_CACHE));
    }

    /**
     * Asks the server for the list; the answer is also kept in the local cache.
     */
    public void startFetchNetworkData() {
        Logger.i(TAG, "startFetchNetworkData: " + tabId + " " + fetchCode);
        new GetCatalogListRequest(new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
            @Override
            public void onComplete(GetCatalogListEvent event, GetCatalogListResp resp) {
                callback.onNetworkDataFetchSuccess(
                        CollectionUtils.getNonNullList(resp == null ? null : resp.getCatalogList()));
            }

            @Override
            public void onError(GetCatalogListEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "startFetchNetworkData onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                callback.onNetworkDataFetchFailed(NumberUtils.parseInt(errorCode, -1));
            }
        }).getCatalogListAsync(buildEvent(DATA_FROM_NETWORK));
    }

    private GetCatalogListEvent buildEvent(int dataFrom) {
        GetCatalogListEvent event = new GetCatalogListEvent();
        event.setTabId(tabId);
        event.setAudioLanguage(SpUtils.getString("user_sp", "current_language_key"));
        event.setDataFrom(dataFrom);
        event.setNeedCache(true);
        return event;
    }
}
