package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The sort button of the play list dialog (or of the detail page's program list): switches between
 * first-to-last ("asc", not selected) and last-to-first ("desc") and loads the list again from its first page.
 */
public class SortClickListener implements View.OnClickListener {
    private final PlayProgramDialog dialog;
    private final BookDetailProgromFragment programs;

    public SortClickListener(PlayProgramDialog dialog) {
        this.dialog = dialog;
        this.programs = null;
    }

    public SortClickListener(BookDetailProgromFragment programs) {
        this.dialog = null;
        this.programs = programs;
    }

    @Override
    public void onClick(View view) {
        if (programs != null) {
            boolean descending = !BookDetailProgromFragment.getSortView(programs).isSelected();
            BookDetailProgromFragment.getSortView(programs).setSelected(descending);
            BookDetailProgromFragment.setSortOrder(programs, descending ? "desc" : "asc");
            programs.autoRefresh();
            return;
        }
        boolean descending = !PlayProgramDialog.getSortIcon(dialog).isSelected();
        PlayProgramDialog.getSortIcon(dialog).setSelected(descending);
        PlayProgramDialog.setSortOrder(dialog, descending ? "desc" : "asc");
        PlayProgramDialog.setCurrentPage(dialog, PlayProgramDialog.getFirstPage(dialog));
        PlayProgramDialog.invokeLoadPrograms(dialog);
    }
}
