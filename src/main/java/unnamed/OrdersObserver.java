package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.hw.LoginStatus;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.module.order.ui.MyOrderActivity;

/**
 * The QingTing order list's sign-in answer: signed in, the account's orders are fetched; else the list is
 * empty.
 */
public class OrdersObserver implements Observer<Integer> {
    private final MyOrderActivity activity;

    public OrdersObserver(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer state) {
        if (state != null && (state == LoginStatus.LOGIN_HW_SUCCESS || state == LoginStatus.LOGIN_QT_SUCCESS)) {
            activity.fetchOrderList();
            return;
        }
        activity.loadingLayout.setStatus(LoadingLayout.STATUS_SUCCESS);
        activity.orders.clear();
        activity.updateEmptyState();
    }
}
