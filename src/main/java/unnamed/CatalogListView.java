/*
 * Methods of a paged list view: load and refresh data, get and set page offset and size, and
 * redraw a cover's background.
 */
package unnamed;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;

public interface CatalogListView {
    void loadData();

    void refresh();

    int getPageOffset();

    void setPageOffset(int pageOffset);

    int getConfigPageSize();

    boolean isPictureReady();

    void refreshBackground(AdDisplayConfig config, BookCoverView bookCoverView);

    void setPageSize(int pageSize);
}
