package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

import java.util.List;

/**
 * A page of an album's programs, for the full-screen player (its program's place in the album, for
 * the previous/next buttons) or for the play list dialog (the page shown, with more to load while the
 * album has programs after it).
 */
public class ProgramListCallback implements HttpConfigManager.Callback<ProgramBean> {
    private final FullscreenPlayActivity activity;
    private final PlayProgramDialog dialog;

    public ProgramListCallback(FullscreenPlayActivity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public ProgramListCallback(PlayProgramDialog dialog) {
        this.activity = null;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        List<ProgramData> programs = result.data;
        if (activity != null) {
            ProgramData current = activity.programData;
            if (programs != null && current != null && programs.contains(current)) {
                current.setProgramOnListPosition(programs.indexOf(current) + 1 + (Math.max(result.page, 1) - 1) * 30);
                activity.updatePrevNextButtons(current, activity.bookDetail);
            }
            return;
        }
        PlayProgramDialog.setTotalCount(dialog, result.total);
        List<ProgramData> page = programs == null ? new java.util.ArrayList<>() : programs;
        boolean hasMore = !page.isEmpty() && dialog.currentPage * Math.max(result.pagesize, page.size()) < result.total;
        PlayProgramDialog.invokeShowPrograms(dialog, PlayProgramDialog.invokeToStatusList(dialog, page), hasMore);
        PlayProgramDialog.invokeUpdateRefreshState(dialog);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("program list failed: " + code + " " + message);
        if (dialog != null) {
            PlayProgramDialog.invokeUpdateRefreshState(dialog);
        }
    }
}
