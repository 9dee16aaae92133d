package unnamed;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * What the QingTing detail page does once its purchases may have changed (bought, signed in or out): the buy
 * button asks again what is bought and the program list reloads with its access.
 */
final class BookDetailPurchaseRefresh {
    private BookDetailPurchaseRefresh() {
    }

    static void refresh(BookDetailActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.bookDetail != null) {
            activity.applyAccessState(activity.bookDetail, activity.programAccess);
        }
        if (activity.programFragment != null) {
            activity.programFragment.autoRefresh();
        }
    }
}
