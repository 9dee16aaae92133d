/*
 * Loads recommended books for one column and pushes them to a weakly held view, dropping books
 * already on the bookshelf. loadData first resolves a column id, either from the stored recommend
 * column or by requesting operation columns, then fetches the bookshelf ids and the column's book
 * list; two inner listeners handle the async replies. The books list, columnId, offset and
 * bookshelfIds are shared between the presenter and its listeners. While registered,
 * bookshelf-insert events remove the added book from the shown list.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;
import com.huawei.reader.http.response.GetOPColumnsResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.account.LoginManager;

public class RecommendBookMorePresenter implements EventMessageReceiver, PageLoader {

    private static final String TAG = "Content_RecommendBookMorePresenter";

    /**
     * Page size asked from the server in one book-list request.
     */
    private static final int RECOMMEND_BOOKS_SPACE_REQUEST_NUM = 50;

    /**
     * Cap on the number of books shown; also the count sent when requesting operation columns.
     */
    private static final int RECOMMEND_BOOKS_SIZE = 50;

    /**
     * Weak reference so async replies do not keep the view alive; every use checks it for null.
     */
    public final WeakReference<RecommendBooksView> viewRef;

    /**
     * Created with this presenter as receiver; events arrive only after registerBookAddEvent.
     */
    public EventSubscriber subscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * Offset sent with each book list request; refresh resets it to 0.
     */
    public int offset = 0;

    public List<SimpleItem> books = new ArrayList<>();

    /**
     * Ids of books on the shelf, filled by callback; null or empty means no filtering.
     */
    public Set<String> bookshelfIds;

    /**
     * Set from the stored recommend column or from the first operation column.
     */
    public String columnId;

    public RecommendBookMorePresenter(@NonNull RecommendBooksView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void refresh() {
        offset = 0;
        loadData();
    }

    @Override
    public void loadData() {
        Logger.i(TAG, "loadData");
        // Without a network no request is made and the view shows a network error.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            RecommendBooksView viewObj = viewRef.get();
            if (viewObj != null) {
                viewObj.networkError();
            } else {
                Logger.e(TAG, "loadData, bookColumnMoreUI is null");
            }
            return;
        }

        // 查询是否有栏目ID,有栏目id直接根据栏目id查询栏目书籍，无则查询栏目
        RecommendColumn column = RecommendColumnUtils.getRecommendColumn();
        // A missing stored column keeps any columnId left from an earlier load.
        if (column != null) {
            columnId = column.getColumnId();
        }

        // With no column id, operation columns of type 7 are requested first; OpColumnListener
        // then continues with the book request.
        if (StringUtils.isEmpty(columnId)) {
            GetOPColumnsEvent event = new GetOPColumnsEvent();
            event.setOpType(7);
            event.setCount(RECOMMEND_BOOKS_SIZE);

            GetOPColumnsRequest req = new GetOPColumnsRequest(new OpColumnListener());
            req.getOPColumnsAsync(event);
        } else {
            // Shelf ids are requested first, but they reach bookshelfIds only through the
            // callback; the book reply filters with whatever set is present when it arrives.
            loadBookshelfIds();
            requestColumnBooks();
        }
    }

    private void loadBookshelfIds() {
        IBookshelfCommonService bookshelfSpaceService =
                ComponentManager.getService(IBookshelfCommonService.class);
        if (bookshelfSpaceService != null) {
            bookshelfSpaceService.getBookShelfAllBookId(RecommendBookMorePresenter.this::setBookshelfIds);
        }
    }

    private void setBookshelfIds(Set<String> bookshelfIds) {
        this.bookshelfIds = bookshelfIds;
    }

    private void requestColumnBooks() {
        GetColumnBookListEvent event = new GetColumnBookListEvent();
        event.setColumnId(columnId);
        event.setOffset(offset);
        event.setCount(RECOMMEND_BOOKS_SPACE_REQUEST_NUM);

        GetColumnBookListRequest req = new GetColumnBookListRequest(new RecommendBookListener());
        req.getColumnBookListAsync(event);
    }

    public void registerBookAddEvent() {
        // Listens for books added to the shelf so they drop out of the shown list.
        subscriber.addAction("INSERT_BOOKSHELF_DATA");
        subscriber.register();
    }

    public void unregisterBookAddEvent() {
        subscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        // Removes only the first matching book; when nothing matches, the view is not refreshed.
        String bookId = eventMessage.getStringExtra("bookId");
        int bookIndex = findBookIndex(bookId);
        if (bookIndex != -1) {
            books.remove(bookIndex);
            RecommendBooksView viewObj = viewRef.get();
            if (viewObj != null) {
                viewObj.refreshComplete(books);
            }

        }
    }

    private int findBookIndex(String bookId) {
        // Returns -1 for an empty list or a blank id; null items are skipped while matching.
        if (CollectionUtils.isEmpty(books) || StringUtils.isBlank(bookId)) {
            return -1;
        }
        for (int i = 0; i < books.size(); i++) {
            SimpleItem item = books.get(i);
            if (item != null && bookId.equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    public class OpColumnListener implements InnerEventListener<GetOPColumnsEvent, GetOPColumnsResp> {

        @Override
        public void onComplete(GetOPColumnsEvent event, GetOPColumnsResp resp) {
            // If the view is gone when the reply comes, the chain stops and no book request is
            // made.
            RecommendBooksView viewObj = viewRef.get();
            if (viewObj == null) {
                Logger.w(TAG, "bookColumnMoreUI is null");
                return;
            }

            // Fails unless the first returned column exists and has content; only that first
            // column is used.
            if (CollectionUtils.isEmpty(resp.getColumns()) || resp.getColumns().get(0) == null
                    || resp.getColumns().get(0).getContent() == null) {
                viewObj.loadFail();
                return;
            }

            Column column = resp.getColumns().get(0);
            // The stored field lets later loads skip the column lookup; the column is then shown
            // and loading continues as with a known id.
            columnId = column.getColumnId();
            viewObj.refreshSimpleColumn(toRecommendColumn(column));
            loadBookshelfIds();
            requestColumnBooks();
        }

        @Override
        public void onError(GetOPColumnsEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "GetOPColumnsCallBackListener onError, ErrorCode: "
                    + errorCode + ", ErrorMsg: " + errorMsg);
            RecommendBooksView viewObj = viewRef.get();
            if (viewObj != null) {
                viewObj.loadFail();
            }
        }

        /**
         * Builds the recommend column from the reply, saves its JSON in the bookshelf preferences
         * and returns it for display.
         */
        private RecommendColumn toRecommendColumn(Column column) {
            RecommendColumn recommendColumn = new RecommendColumn(column.getColumnId(),
                    column.getColumnName(), column.getTemplate(), column.getAlgId(), column.getExperiment());
            SpUtils.put("bookshelf_sp", "bookshelf_recommend_column",
                    JsonUtil.toJson(recommendColumn));
            return recommendColumn;
        }
    }

    public class RecommendBookListener implements InnerEventListener
            <GetColumnBookListEvent, GetColumnBookListResp> {
        @Override
        public void onComplete(GetColumnBookListEvent event, GetColumnBookListResp resp) {
            RecommendBooksView viewObj = viewRef.get();
            if (viewObj == null) {
                Logger.w(TAG, "bookColumnMoreUI is null");
                return;
            }
            // An empty reply shows the empty state and leaves the current books untouched.
            if (CollectionUtils.isEmpty(resp.getContent())) {
                viewObj.emptyRecommendBooks();
                return;
            }
            // Each reply replaces the list instead of appending to it.
            books.clear();
            for (Content content : resp.getContent()) {
                // Keeps only non-null items of type 1 that are not on the shelf.
                if (content == null || content.getType() != 1 || isBookOnShelf(content)) {
                    continue;
                }
                SimpleItem item = BookItemConverter.contentSwitchSimpleItem(content.getBook());
                Column column = content.getColumn();
                if (column != null) {
                    // The experiment comes from the item's column when there is one; the algorithm
                    // id is always copied.
                    item.setExperiment(column.getExperiment());
                }
                item.setAlgId(content.getAlgId());
                books.add(item);

                // Stops at 50 books: for example, 80 qualifying items yield 50, and the check
                // below then reports no more data.
                if (books.size() >= RECOMMEND_BOOKS_SIZE) {
                    break;
                }
            }

            // When nothing is left after filtering, isRecommendEnabled decides which empty state
            // the view gets.
            if (CollectionUtils.isEmpty(books)) {
                // 此时可能是已经开关关闭，或者就是没数据了，要做两种区分处理
                if (isRecommendEnabled()) {
                    viewObj.noDataAndRecommendClosed();
                } else {
                    viewObj.emptyRecommendBooks();
                }
            } else {
                viewObj.refreshComplete(books);

                if (resp.getHasNextPage() == 0 || books.size() >= RECOMMEND_BOOKS_SIZE) {
                    // 没有下一页数据直接设置没有更多，有下一页数据但当前已满50条，也直接设置无更多，不再请求下一页
                    viewObj.noMoreData();
                }
            }
        }

        @Override
        public void onError(GetColumnBookListEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "GetColumnBookListListener onError, ErrorCode: "
                    + errorCode + ", ErrorMsg: " + errorMsg);
            RecommendBooksView viewObj = viewRef.get();
            if (viewObj != null) {
                viewObj.loadFail();
            }
        }

        private boolean isBookOnShelf(Content content) {
            // Without shelf ids or a book, an item is never treated as on the shelf.
            if (CollectionUtils.isNotEmpty(bookshelfIds) && content.getBook() != null) {
                return bookshelfIds.contains(content.getBook().getBookId());
            }
            return false;
        }

        private boolean isRecommendEnabled() {
            // True only when the config flag is on, the account check passes and the personalized
            // recommend state is not 1.
            int recommendState = PersonalizedHelper.getInstance().getPersonalizedRecState();
            return ReaderCustomConfig.getInstance().isEnableRecomdFlag()
                    && LoginManager.getInstance().checkAccountState()
                    && recommendState != 1;
        }
    }
}
