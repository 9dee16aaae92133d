package unnamed;

import fm.qingting.customize.huaweireader.adapter.ProgramSelectAdapter;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * A program picked in the full-screen player's play list: it becomes the page's program and plays.
 */
public class ProgramSelectListener implements PlayProgramDialog.ProgramSelectListener,
        ProgramSelectAdapter.OnSelectListener {
    private final FullscreenPlayActivity activity;
    private final BookDetailProgromFragment programs;

    public ProgramSelectListener(FullscreenPlayActivity activity) {
        this.activity = activity;
        this.programs = null;
    }

    public ProgramSelectListener(BookDetailProgromFragment programs) {
        this.activity = null;
        this.programs = programs;
    }

    /**
     * A range picked in the detail page's program list filter (index 0 is the first 30 programs, -1 all of
     * them): the list shows that range's page.
     */
    @Override
    public void onSelect(int selectIndex, String text) {
        BookDetailProgromFragment.setSelectIndex(programs, selectIndex);
        BookDetailProgromFragment.getFilterNameView(programs).setText(text);
        int page = selectIndex < 0 ? 1 : selectIndex + 1;
        BookDetailProgromFragment.setFirstPage(programs, page);
        BookDetailProgromFragment.setPage(programs, page);
        if (BookDetailProgromFragment.getPopupWindow(programs) != null) {
            BookDetailProgromFragment.getPopupWindow(programs).dismiss();
        }
        programs.autoRefresh();
    }

    @Override
    public void onProgramSelected(BookDetail detail, ProgramData program) {
        activity.bookDetail = detail;
        activity.programData = program;
        activity.programId = program.id;
        PlayKT.INSTANCE.playTip(detail, program, true);
        activity.refreshPlayProgress();
    }
}
