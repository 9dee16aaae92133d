package unnamed;

import android.view.MotionEvent;
import android.view.View;

import fm.qingting.customize.huaweireader.ui.BookListActivity;

/**
 * Touching the QingTing book list folds its open filter panel back to the one-line selection; the touch
 * itself still scrolls the list.
 */
public class ListTouchListener implements View.OnTouchListener {
    private final BookListActivity activity;

    public ListTouchListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && activity.filterBgLayout.getVisibility() == View.VISIBLE) {
            activity.changeLayout(false);
        }
        return false;
    }
}
