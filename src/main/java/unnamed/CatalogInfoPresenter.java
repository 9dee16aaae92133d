/*
 * Loads a catalog for a view, from cache only or from the network, and hands it to the subclass
 * through onCatalogReceived or shows an error view. getCatalogInfo validates the view and inputs,
 * shows loading, builds the request and registers it with add2 after cancelAll. A failed load, or
 * a cache-only result that is too old, is retried once through dispatchError with the data source
 * switched, and a failed retry shows the error view. The view is held weakly, so each callback
 * re-reads it and skips UI calls when it is gone.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.http.response.GetCatalogInfoResp;

import java.lang.ref.WeakReference;

public abstract class CatalogInfoPresenter<T> extends CancelableRegistry {

    /**
     * Held weakly so a pending request does not keep a destroyed view alive; get() may return null
     * in any callback.
     */
    public WeakReference<CatalogInfoView<T>> viewRef;

    public CatalogInfoPresenter(@NonNull CatalogInfoView<T> catalogInfoUI) {
        this.viewRef = new WeakReference<>(catalogInfoUI);
    }

    /**
     * Routes a response to handleCatalogResult for both the first request and the retry.
     */
    public static void dispatchComplete(CatalogInfoPresenter presenter, GetCatalogInfoEvent request,
        GetCatalogInfoResp result, String requestId) {
        presenter.handleCatalogResult(request, result, requestId);
    }

    // 按事件当前的数据来源重新请求目录信息
    public static void dispatchError(CatalogInfoPresenter presenter, GetCatalogInfoEvent request,
        String requestId) {
        presenter.requestCatalogInfo(request, requestId);
    }

    /**
     * A response without a catalog shows the data error view; either way the event is reported
     * through OM101AnalysisUtil with result code 0 and a flag for whether the Sound tab is
     * selected.
     */
    private void handleCatalogResult(GetCatalogInfoEvent request, GetCatalogInfoResp result, String requestId) {
        Catalog catalog = result.getCatalog();
        if (catalog != null) {
            onCatalogReceived(catalog);
        } else {
            CatalogInfoView<T> catalogInfoUI = viewRef.get();
            if (catalogInfoUI != null) {
                catalogInfoUI.showCatalogInfoDataGetErrorView();
            }
        }
        OM101AnalysisUtil.reportOM101Event(requestId, request.getCatalogId(), null, request, "0",
            InterfaceType3.GET_CHANNEL.getIfType(),
            HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + request.getIfType(),
            StringUtils.isEqual("Sound", TabUtilManage.getTabSelectName()));
    }

    /**
     * Sends the retry. Unlike getCatalogInfo it is not wrapped in add2, its success skips the
     * cache age check, and its failure shows the error view and reports the error code and message
     * instead of retrying again.
     */
    private void requestCatalogInfo(final GetCatalogInfoEvent request, final String requestId) {
        RequestHelper2.request(request, new GetCatalogInfoRequest(),
            new InnerEventListener<GetCatalogInfoEvent, GetCatalogInfoResp>() {
                @Override
                public void onComplete(GetCatalogInfoEvent request, GetCatalogInfoResp result) {
                    dispatchComplete(CatalogInfoPresenter.this, request, result, requestId);
                }

                @Override
                public void onError(GetCatalogInfoEvent request, String errorCode, String errorMsg) {
                    AppLog2.e("Content_CatalogInfoPresenter",
                        "getCatalogInfo failed, ErrorCode:" + errorCode + ",ErrorMsg:"
                            + errorMsg);
                    CatalogInfoView<T> catalogInfoUI = viewRef.get();
                    if (catalogInfoUI != null) {
                        catalogInfoUI.showCatalogInfoDataGetErrorView();
                    }
                    OM101AnalysisUtil.reportOM101Event(requestId, request.getCatalogId(), null,
                        request, errorCode + ":" + errorMsg,
                        InterfaceType3.GET_CHANNEL.getIfType(),
                        HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + request.getIfType(),
                        StringUtils.isEqual("Sound", TabUtilManage.getTabSelectName()));
                }
            }, this);
    }

    /**
     * Checks run in order: a missing view only logs, an empty catalog id shows the data error
     * view, and no network shows the network error view unless the load is cache-only, which needs
     * no connection.
     */
    private boolean checkRequestParams(CatalogInfoView<T> catalogInfoUI, String catalogId, boolean isLoadCacheOnly) {
        if (catalogInfoUI == null) {
            AppLog2.w("Content_CatalogInfoPresenter",
                "catalogInfoUI is null,can't getCatalogInfo");
            return false;
        }

        if (StringUtils.isEmpty(catalogId)) {
            AppLog2.w("Content_CatalogInfoPresenter",
                "catalogId is null,can't getCatalogInfo");
            catalogInfoUI.showCatalogInfoDataGetErrorView();
            return false;
        }

        if (!isLoadCacheOnly && !NetworkChangeMonitor.isNetworkConn()) {
            catalogInfoUI.showCatalogInfoNetworkErrorView();
            return false;
        }

        return true;

    }

    /**
     * 收到目录信息时回调
     */
    public abstract void onCatalogReceived(Catalog catalog);

    /**
     * 请求目录信息
     *
     */
    public void getCatalogInfo(String catalogId, String requestId, Integer offset, Integer count) {
        getCatalogInfo(catalogId, requestId, offset, count, false);
    }

    /**
     * 请求目录信息 含缓存判断和网络判断
     */
    public void getCatalogInfo(String catalogId, String requestId, Integer offset, Integer count,
        final boolean isLoadCacheOnly) {
        final CatalogInfoView<T> catalogInfoUI = viewRef.get();

        if (!checkRequestParams(catalogInfoUI, catalogId, isLoadCacheOnly)) {
            return;
        }
        //显示进度条
        catalogInfoUI.showCatalogInfoLoadingView();
        //实例化请求
        GetCatalogInfoEvent request = new GetCatalogInfoEvent();
        request.setOffset(offset);
        request.setCount(count);
        request.setCatalogId(catalogId);
        request.setNeedCache(true);
        // 1001 for cache-only loads and 1002 otherwise; the callbacks below switch between these
        // two values for the retry.
        request.setDataFrom(isLoadCacheOnly ? 1001 : 1002);
        // Called before add2 registers the new request, the same cancelAll that onDestroy uses.
        cancelAll();
        add2(
            RequestHelper2.request(request, new GetCatalogInfoRequest(),
                new InnerEventListener<GetCatalogInfoEvent, GetCatalogInfoResp>() {
                    @Override
                    public void onComplete(GetCatalogInfoEvent request,
                        GetCatalogInfoResp result) {
                        // A network result is always accepted; a cache-only result is accepted
                        // only if it was cached within the last 86,400,000 ms (24 hours). E.g. a
                        // cache 25 hours old fails the check, so the request is switched to 1002
                        // and sent again.
                        if (!isLoadCacheOnly || result.getCachedTime() + 86400000L >= System
                            .currentTimeMillis()) {
                            dispatchComplete(CatalogInfoPresenter.this, request, result,
                                requestId);
                        } else {
                            request.setDataFrom(1002);
                            dispatchError(CatalogInfoPresenter.this, request, requestId);
                        }
                    }

                    @Override
                    public void onError(GetCatalogInfoEvent request, String errorCode,
                        String errorMsg) {
                        //onError 情况下切换数据来源重新请求
                        request.setDataFrom(
                            !isLoadCacheOnly ? 1001 : 1002);
                        // The retry always uses the other source: a failed cache-only load retries
                        // with 1002 and a failed network load retries with 1001.
                        dispatchError(CatalogInfoPresenter.this, request, requestId);
                    }
                }, this));
    }

    public void onDestroy() {
        cancelAll();
    }
}
