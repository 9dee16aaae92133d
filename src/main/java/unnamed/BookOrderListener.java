package unnamed;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The outcome of the order dialog opened on the full-screen player: bought, the page asks again what
 * the user may play (and plays, downloads or only shows it, as the purchase was started for); failed,
 * the user is told; in every case the page stops loading.
 */
public class BookOrderListener implements BookOrderWhole1Dialog.BookOrderListener {
    private final FullscreenPlayActivity activity;

    public BookOrderListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loading = false;
        if (activity.presenter != null) {
            activity.presenter.refreshBuyPermission();
        }
        if (activity.buyAction == 3) {
            activity.startDownload();
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.loading = false;
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void onCancel() {
        activity.loading = false;
    }
}
