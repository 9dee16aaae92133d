package unnamed;

import com.daimajia.swipe.SwipeLayout;

/**
 * The rows of one QingTing list share it: when a row starts to swipe open, the row that was open closes, so
 * at most one row shows its delete button.
 */
public class SwipeManager implements SwipeLayout.SwipeListener {
    private SwipeLayout openLayout;

    @Override
    public void onStartOpen(SwipeLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.close();
        }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        openLayout = layout;
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
        if (openLayout == layout) {
            openLayout = null;
        }
    }
}
