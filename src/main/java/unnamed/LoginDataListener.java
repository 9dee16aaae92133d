package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

/**
 * The signed-in account's access to the album of the QingTing batch download page: the programs it may
 * download are marked, once the list shows them.
 */
public class LoginDataListener implements HttpConfigManager.Callback<ProgramAccessData> {
    private final DownloadChoiceActivity activity;

    public LoginDataListener(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        if (result.data != null && result.data.getProgram_ids() != null && !activity.isFinishing()) {
            activity.mAdapter.programIds.clear();
            activity.mAdapter.programIds.addAll(result.data.getProgram_ids());
            activity.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("download access failed", message);
    }
}
