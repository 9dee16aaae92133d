package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * The sort button of the play list dialog: switches between first-to-last ("asc", not selected) and
 * last-to-first ("desc") and loads the list again from its first page.
 */
public class SortClickListener implements View.OnClickListener {
    private final PlayProgramDialog dialog;

    public SortClickListener(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean descending = !PlayProgramDialog.getSortIcon(dialog).isSelected();
        PlayProgramDialog.getSortIcon(dialog).setSelected(descending);
        PlayProgramDialog.setSortOrder(dialog, descending ? "desc" : "asc");
        PlayProgramDialog.setCurrentPage(dialog, PlayProgramDialog.getFirstPage(dialog));
        PlayProgramDialog.invokeLoadPrograms(dialog);
    }
}
