package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.BookListActivity;

/**
 * Tap on the QingTing book list's folded selection: opens the filter panel.
 */
public class ExpandClickListener implements View.OnClickListener {
    private final BookListActivity activity;

    public ExpandClickListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeLayout(true);
    }
}
