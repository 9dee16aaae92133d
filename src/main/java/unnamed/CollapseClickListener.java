package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.BookListActivity;

/**
 * Tap on the QingTing book list's selection background: folds the filter panel to its one-line selection.
 */
public class CollapseClickListener implements View.OnClickListener {
    private final BookListActivity activity;

    public CollapseClickListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeLayout(false);
    }
}
