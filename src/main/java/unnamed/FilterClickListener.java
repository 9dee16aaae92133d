package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The QingTing program list's page filter: opens (or closes) the list of program ranges; its arrow turns
 * while the list is open.
 */
public class FilterClickListener implements View.OnClickListener {
    private final BookDetailProgromFragment fragment;

    public FilterClickListener(BookDetailProgromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showFilterPopup();
        boolean open = BookDetailProgromFragment.getPopupWindow(fragment) != null
                && BookDetailProgromFragment.getPopupWindow(fragment).isShowing();
        fragment.ivFilterArrow.setRotation(open ? 180f : 0f);
    }
}
