package unnamed;

import android.widget.PopupWindow;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The QingTing program list's range list closed: the filter's arrow turns back.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final BookDetailProgromFragment fragment;

    public PopupDismissListener(BookDetailProgromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.ivFilterArrow.setRotation(0f);
    }
}
