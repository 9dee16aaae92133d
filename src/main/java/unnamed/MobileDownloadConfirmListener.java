package unnamed;

import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.module.download.adapter.DownloadingListAdapter;

/**
 * The user agreed to download over mobile data in the QingTing download list: the paused download goes on.
 */
public class MobileDownloadConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    private final DownloadingListAdapter adapter;
    private final DownloadModel model;

    public MobileDownloadConfirmListener(DownloadingListAdapter adapter, DownloadModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onConfirm() {
        DownloadingListAdapter.resetModelState(adapter, model);
    }
}
