package unnamed;

import com.google.android.material.appbar.AppBarLayout;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The QingTing detail page's header collapsing: once it is folded away the album's title shows in the title
 * bar; while it shows, the title bar is empty.
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final BookDetailActivity activity;

    public AppBarOffsetListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean collapsed = appBarLayout.getTotalScrollRange() > 0
                && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
        activity.setTitle(collapsed ? activity.bookTitle : "");
    }
}
