package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.hw.LoginStatus;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The sign-in the full-screen player asks for before buying (requestBuyPermission): signed in, a
 * program the user may already play is played (action 1) or downloaded (3) at once, anything else
 * opens the order dialog; not signed in, the page stops loading.
 */
public class BuyPermissionObserver implements Observer<Integer> {
    private final FullscreenPlayActivity activity;
    private final ProgramBuyData data;
    private final int actionType;

    public BuyPermissionObserver(FullscreenPlayActivity activity, ProgramBuyData data, int actionType) {
        this.activity = activity;
        this.data = data;
        this.actionType = actionType;
    }

    @Override
    public void onChanged(Integer status) {
        if (status == null || (status != LoginStatus.LOGIN_HW_SUCCESS && status != LoginStatus.LOGIN_QT_SUCCESS)) {
            activity.loading = false;
            return;
        }
        ProgramData program = data != null ? data.getProgramData() : activity.programData;
        boolean mayPlay = program != null && (program.isIs_free() || program.isHasPlayPermission());
        activity.loading = false;
        if (mayPlay && actionType == 1 && activity.bookDetail != null) {
            PlayKT.INSTANCE.playTip(activity.bookDetail, program, true);
        } else if (mayPlay && actionType == 3) {
            activity.startDownload();
        } else {
            activity.showOrderDialog(data);
        }
    }
}
