/*
 * Loads a column's book list page by page for a view held through a weak reference. loadData
 * checks the network, then requests from the current offset with a page size of 20, or 100 when
 * large, adding bookId only if one is set. ColumnCallback keeps only book-type content, converts
 * it to SimpleItems and advances offset by the page size. The first page goes to refreshComplete
 * and later pages to loadSuccess, and a zero hasNextPage flag adds noMoreData. refresh resets
 * offset to restart from the first page.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 查看全部的presenter
 */
public class BookColumnPresenter implements PageLoader {
    /**
     * Weak so the presenter does not keep the view alive; every callback fetches it again and
     * stops if it is gone.
     */
    public WeakReference<BaseView2> viewRef;

    public String columnId;

    /**
     * Advances by the full page size after each non-empty response, not by the number of items
     * kept.
     */
    public int offset = 0;

    public boolean large;

    public String bookId;

    public BookColumnPresenter(@NonNull BaseView2 view, String columnId) {
        this(view, columnId, false);
    }

    public BookColumnPresenter(@NonNull BaseView2 view, String columnId, boolean large) {
        this.large = large;
        viewRef = new WeakReference<>(view);
        this.columnId = columnId;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void loadData() {
        // When offline, the view gets networkError, no request is sent and offset stays unchanged.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            BaseView2 bookColumnMoreUI = viewRef.get();
            if (bookColumnMoreUI != null) {
                bookColumnMoreUI.networkError();
            } else {
                AppLog2.error5("Content_BookColumnMorePresenter", "loadData, bookColumnMoreUI is null");
            }
            return;
        }

        GetColumnBookListEvent columnBookListEvent = new GetColumnBookListEvent();
        columnBookListEvent.setColumnId(columnId);
        columnBookListEvent.setOffset(offset);

        int count = large ? 100 : 20;
        columnBookListEvent.setCount(count);

        // An empty or null bookId is left off the request entirely.
        if (StringUtils4.isNotEmpty(bookId)) {
            columnBookListEvent.setBookId(bookId);
        }

        GetColumnBookListRequest request = new GetColumnBookListRequest(new ColumnCallback());
        request.getColumnBookListAsync(columnBookListEvent);
    }

    @Override
    public void refresh() {
        // Resetting first makes the next successful response count as the first page, so the view
        // gets refreshComplete.
        offset = 0;
        loadData();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public class ColumnCallback implements InnerEventListener<GetColumnBookListEvent, GetColumnBookListResp> {
        @Override
        public void onComplete(GetColumnBookListEvent event, GetColumnBookListResp resp) {
            BaseView2 bookColumnMoreUI = viewRef.get();
            if (bookColumnMoreUI == null) {
                AppLog2.warn3("Content_BookColumnMorePresenter", "bookColumnMoreUI is null");
                return;
            }
            // An empty page reports loadFail without advancing offset or signalling noMoreData, so
            // a retry requests the same offset.
            if (CollectionUtils.isEmpty(resp.getContent())) {
                bookColumnMoreUI.loadFail();
                return;
            }

            List<SimpleItem> currentItemList = new ArrayList<>();
            List<Content> contentList = resp.getContent();
            for (Content content : contentList) {
                // 只保留书籍类型的内容
                if (content == null || content.getType() != 1) {
                    continue;
                }

                SimpleItem item = BookItemConverter.contentSwitchSimpleItem(content.getBook());
                item.setAlgId(content.getAlgId());

                Column column = content.getColumn();
                if(column != null) {
                    item.setExperiment(column.getExperiment());
                }
                currentItemList.add(item);
            }

            // Must stay equal to the page size chosen in loadData, or the offset and first-page
            // check drift.
            int count = 20;
            if (large) {
                count = 100;
            }

            offset += count;
            // 第一页数据视为刷新完成
            if (offset == count) {
                bookColumnMoreUI.refreshComplete(currentItemList);
            } else {
                bookColumnMoreUI.loadSuccess(currentItemList);
            }

            // Checked after the items are delivered, so the last page is shown before the end is
            // signalled.
            if (resp.getHasNextPage() == 0) {
                bookColumnMoreUI.noMoreData();
            }
        }

        @Override
        public void onError(GetColumnBookListEvent event, String errCode, String errMsg) {
            AppLog2.error5("Content_BookColumnMorePresenter", "BookColumnCallBack.onError, ErrorCode:" + errCode
                    + ", ErrorMsg:" + errMsg);
            // The view may already be gone; then the error is only logged.
            BaseView2 bookColumnMoreUI = viewRef.get();
            if (bookColumnMoreUI != null) {
                bookColumnMoreUI.loadFail();
            }
        }
    }
}
