package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

import java.util.ArrayList;

/**
 * A page of the album's programs for the QingTing page of episodes still to buy: listed (the first page
 * replaces the list); a failed further page goes back one.
 */
public class OtherProgramsCallback implements HttpConfigManager.Callback<ProgramBean> {
    private final BookOrderOtherActivity activity;

    public OtherProgramsCallback(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.finishRefreshOrLoadMore();
        activity.handlePrograms(result.data == null ? new ArrayList<ProgramData>() : result.data);
    }

    @Override
    public void onFailure(int code, String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.finishRefreshOrLoadMore();
        if (activity.pageIndex > 1) {
            activity.pageIndex--;
        }
    }
}
