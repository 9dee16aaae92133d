package unnamed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * Pulling the play list dialog's list loads its first page again; scrolling to the end loads the
 * next page.
 */
public class ProgramRefreshListener implements OnRefreshLoadMoreListener {
    private final PlayProgramDialog dialog;

    public ProgramRefreshListener(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        PlayProgramDialog.setCurrentPage(dialog, PlayProgramDialog.getFirstPage(dialog));
        PlayProgramDialog.invokeLoadPrograms(dialog);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        PlayProgramDialog.getAndIncrementCurrentPage(dialog);
        PlayProgramDialog.invokeLoadPrograms(dialog);
    }
}
