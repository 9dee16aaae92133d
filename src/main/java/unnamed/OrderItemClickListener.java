package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fm.qingting.customize.huaweireader.module.order.ui.MyOrderActivity;

/**
 * Tap on an order of the QingTing order list: the bought album's detail page opens.
 */
public class OrderItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final MyOrderActivity activity;

    public OrderItemClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookNavigator.openBookDetail(String.valueOf(activity.orders.get(position).getId()));
    }
}
