package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * The album of the QingTing page of episodes still to buy: kept (the order dialog is made from it) with its
 * first purchase item, whose unit price the selection's price takes. A failure shows the no-network panel.
 */
public class OtherBookInfoCallback implements HttpConfigManager.Callback<BookDetailBean> {
    private final BookOrderOtherActivity activity;

    public OtherBookInfoCallback(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookDetailBean result) {
        if (activity.isFinishing() || result.data == null) {
            return;
        }
        BookDetail detail = result.data;
        activity.bookDetail = detail;
        if (detail.purchase_items != null && !detail.purchase_items.isEmpty()) {
            activity.purchaseItem = detail.purchase_items.get(0);
        }
        activity.updateSelectionPrice();
    }

    @Override
    public void onFailure(int code, String message) {
        if (!activity.isFinishing()) {
            activity.showNoNetwork(true);
        }
    }
}
