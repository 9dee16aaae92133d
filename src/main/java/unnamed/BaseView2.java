package unnamed;

import android.content.Context;

import com.huawei.reader.bookshelf.api.bean.RecommendColumn;

import java.util.List;

/**
 * A screen that a presenter drives. Screens that show a paged column list (the column "more"
 * pages) also take the list callbacks; the others keep the defaults, which show nothing.
 */
public interface BaseView2 {

    Context getContext();

    /**
     * The first page of the list arrived.
     */
    default void refreshComplete(List<SimpleItem> items) {
    }

    /**
     * A further page of the list arrived.
     */
    default void loadSuccess(List<SimpleItem> items) {
    }

    /**
     * The list has no more pages.
     */
    default void noMoreData() {
    }

    /**
     * Loading a page failed.
     */
    default void loadFail() {
    }

    /**
     * There is no network, so nothing was asked.
     */
    default void networkError() {
    }

    /**
     * The column the list belongs to arrived (title, layout).
     */
    default void refreshSimpleColumn(RecommendColumn column) {
    }

    /**
     * Scroll the list back to its first item.
     */
    default void scrollToTop() {
    }

    /**
     * Loading a further page failed.
     */
    default void setLoadMoreError() {
    }
}
