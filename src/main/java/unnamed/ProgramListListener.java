package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of programs for the QingTing batch download page: listed (the first page replaces the list); a
 * failed further page goes back one.
 */
public class ProgramListListener implements HttpConfigManager.Callback<ProgramBean> {
    private final DownloadChoiceActivity activity;

    public ProgramListListener(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.finishLoad();
        List<ProgramData> programs = result.data == null ? new ArrayList<ProgramData>() : result.data;
        activity.showList(activity.toStatusDataList(programs));
    }

    @Override
    public void onFailure(int code, String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.finishLoad();
        if (activity.curPage > 1) {
            activity.curPage--;
        }
    }
}
