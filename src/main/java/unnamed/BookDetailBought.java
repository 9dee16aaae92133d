package unnamed;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The QingTing detail page's buy button once the album is bought: it says so and takes no tap.
 */
final class BookDetailBought {
    private BookDetailBought() {
    }

    static void show(BookDetailActivity activity) {
        activity.buyDescView.setText("已购买");
        activity.buyLayout.setOnClickListener(null);
        activity.buyLayout.setAlpha(0.5f);
    }
}
