package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * A program picked in the full-screen player's play list: it becomes the page's program and plays.
 */
public class ProgramSelectListener implements PlayProgramDialog.ProgramSelectListener {
    private final FullscreenPlayActivity activity;

    public ProgramSelectListener(FullscreenPlayActivity activity) {
        this.activity = activity;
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
