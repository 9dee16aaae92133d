package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * Scrolls the QingTing program list so that the row of the program opened from the minibar is at the top.
 */
public class LocatePositionRunnable implements Runnable {
    private final BookDetailProgromFragment fragment;
    private final int position;

    public LocatePositionRunnable(BookDetailProgromFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        RecyclerView recycler = BookDetailProgromFragment.getProgramRecycler(fragment);
        if (recycler != null && recycler.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}
