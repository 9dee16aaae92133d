package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.widget.program.ProgramView;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * A program tapped in the play list dialog: unless it is locked, the page is told to play it and the
 * dialog closes.
 */
public class ProgramItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final PlayProgramDialog dialog;

    public ProgramItemClickListener(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProgramStatusData item = (ProgramStatusData) adapter.getItem(position);
        BookDetail bookDetail = PlayProgramDialog.getBookDetail(dialog);
        if (item == null || bookDetail == null || item.getProgramStatus() == ProgramView.PROGRAM_LOCKED) {
            return;
        }
        PlayProgramDialog.getSelectListener(dialog).onProgramSelected(bookDetail, item.getProgramData());
        dialog.dismiss();
    }
}
