package unnamed;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The QingTing detail page's order dialog: a paid order refreshes what is bought; a failed one says why.
 */
public class BookOrderListener2 implements BookOrderWhole1Dialog.BookOrderListener {
    private final BookDetailActivity activity;

    public BookOrderListener2(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        BookDetailPurchaseRefresh.refresh(activity);
    }

    @Override
    public void onFailure(String msg) {
        if (msg != null && !msg.isEmpty()) {
            ToastHelper.getInstance().show(msg);
        }
    }

    @Override
    public void onCancel() {
        AppLogger.log("order cancelled", activity.channelId);
    }
}
