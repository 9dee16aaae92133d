/*
 * Loads the preview-history list from a database service and pushes it to a view held only through
 * a weak reference. This happens on an explicit refresh or load, and also when an event-bus
 * message is judged by the history service to need a refresh. Each path calls queryPreviewHistory,
 * whose asynchronous callback converts the records to list items and reports success or failure to
 * the view if it is still reachable. The event subscriber is built from this presenter when the
 * presenter is created, and the caller registers and unregisters it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IPreviewHistoryService;
import com.huawei.reader.bookshelf.api.IPreviewRecordDBService;
import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.bookshelf.api.callback.PreviewRecordDBCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class PreviewHistoryMorePresenter implements EventListener6, PageLoader {
    private static final String TAG = "Content_PreviewHistoryMorePresenter";

    /**
     * A weak reference does not keep the view reachable, so every callback checks it for null
     * before use.
     */
    private WeakReference<EventBusRefreshable> viewRef;

    private ActionRegistry eventSubscriber =
            DefaultHolder.getInstance().getSubscriber(this);

    public PreviewHistoryMorePresenter(@NonNull EventBusRefreshable view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void refresh() {
        AppLog2.info3(TAG, "refresh");
        loadData();
    }

    @Override
    public void loadData() {
        AppLog2.info3(TAG, "loadData");
        queryPreviewHistory(false);
    }

    @Override
    public int getOffset() {
        // Always 0, because loadData queries the whole history rather than one page of it.
        return 0;
    }

    public void registerSubscriber() {
        eventSubscriber.addAction("event_bus_action_refresh_preview_history");
        eventSubscriber.register();
    }

    public void unregisterSubscriber() {
        eventSubscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage msg) {
        // A missing service, or a message the service says needs no refresh, leaves the list
        // untouched.
        IPreviewHistoryService iPreviewHistoryService =
                ComponentManager.getService(IPreviewHistoryService.class);
        if (iPreviewHistoryService == null) {
            AppLog2.error5(TAG, "onEventMessageReceive iPreviewHistoryService is null");
            return;
        }

        boolean isNeedRefreshPreHis = iPreviewHistoryService.isNeedRefreshPreHis(msg);
        AppLog2.info3(TAG, "onEventMessageReceive isNeedRefreshPreHis:" + isNeedRefreshPreHis);

        if (isNeedRefreshPreHis) {
            // Passing true marks the reload as event-driven; the view learns this through
            // setFromEventBusRefresh after it receives the new items.
            queryPreviewHistory(true);
        }
    }

    private void queryPreviewHistory(final boolean isFromEventBus) {
        AppLog2.info3(TAG, "getPreviewHistoryList isFromEventBus:" + isFromEventBus);
        IPreviewRecordDBService iPreviewRecordDBService = ComponentManager.
                getService(IPreviewRecordDBService.class);
        if (iPreviewRecordDBService == null) {
            AppLog2.error5(TAG, "getPreviewHistoryList iPreviewRecordDBService is null");
            return;
        }

        AppLog2.info3(TAG, "getPreviewHistoryList to queryAllByCreateTime");
        // Results arrive through the callback, possibly after this method has returned.
        iPreviewRecordDBService.queryAllByCreateTime(false, new PreviewRecordDBCallback() {
            @Override
            public void onSuccess(List<PreviewRecord> previewRecordList) {
                final List<SimpleItem> simpleItemList =
                        PreviewHistoryUtils.getSimpleItems(previewRecordList);

                AppLog2.info3(TAG, "queryAllByCreateTime onSuccess");
                // The view may have been collected while the query ran, in which case the result
                // is dropped.
                final EventBusRefreshable previewHistoryMoreUI = viewRef.get();
                if (previewHistoryMoreUI == null) {
                    AppLog2.error5(TAG, "queryAllByCreateTime onSuccess previewHistoryMoreUI is null");
                    return;
                }

                AppLog2.info3(TAG, "queryAllByCreateTime onSuccess to refreshComplete");
                // Items are delivered before the event-bus flag is set on the view.
                previewHistoryMoreUI.refreshComplete(simpleItemList);
                previewHistoryMoreUI.setFromEventBusRefresh(isFromEventBus);
            }

            @Override
            public void onFailed(String errorInfo) {
                AppLog2.error5(TAG, "queryAllByCreateTime onFailed ErrorCode:" + errorInfo);
                final EventBusRefreshable previewHistoryMoreUI = viewRef.get();
                if (previewHistoryMoreUI == null) {
                    AppLog2.error5(TAG, "queryAllByCreateTime onFailed previewHistoryMoreUI is null");
                    return;
                }
                previewHistoryMoreUI.loadFail();
            }
        });
    }
}
