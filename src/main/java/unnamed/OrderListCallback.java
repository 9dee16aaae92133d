package unnamed;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.model.userpayed.UserPayed;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.module.order.ui.MyOrderActivity;

import java.util.List;

/**
 * The signed-in account's bought albums from the QingTing server: the order list shows them (or that there
 * are none); a failure shows the error or no-network message, whose tap asks again.
 */
public class OrderListCallback implements HttpConfigManager.Callback<OrderListCallback.Orders> {
    /** The answer: the bought albums. */
    public static class Orders extends BaseModel {
        public List<UserPayed> data;
    }

    private final MyOrderActivity activity;

    public OrderListCallback(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Orders result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingLayout.setStatus(LoadingLayout.STATUS_SUCCESS);
        activity.orders.clear();
        if (result.data != null) {
            activity.orders.addAll(result.data);
        }
        activity.updateEmptyState();
    }

    @Override
    public void onFailure(int code, String message) {
        if (!activity.isFinishing()) {
            activity.loadingLayout.setStatus(NetworkUtil.isConnected() ? LoadingLayout.STATUS_ERROR
                    : LoadingLayout.STATUS_NO_NETWORK);
        }
    }
}
