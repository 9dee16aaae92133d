package unnamed;

import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.module.order.ui.MyOrderActivity;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

/**
 * Tap on the error or no-network message of the QingTing home feed (it shows the loading overlay and asks
 * for the feed again) or of the order list (it asks for the orders again).
 */
public class ReloadListener implements LoadingLayout.OnReLoadListener {
    private final QtHomeFragment fragment;
    private final MyOrderActivity orders;

    public ReloadListener(QtHomeFragment fragment) {
        this.fragment = fragment;
        this.orders = null;
    }

    public ReloadListener(MyOrderActivity orders) {
        this.fragment = null;
        this.orders = orders;
    }

    @Override
    public void onReLoad() {
        if (orders != null) {
            orders.fetchOrderList();
            return;
        }
        fragment.setFirstLoadingState(true);
        fragment.requestRecommend();
    }
}
