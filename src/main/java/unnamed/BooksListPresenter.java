/*
 * Pages a column's books from the server into a book-list view. refreshData resets offset to 0 and
 * loadMoreData keeps it; both call requestBooks, which checks the network and the column id, then
 * asks asynchronously for 20 items starting at offset. On success each Content is converted to a
 * SimpleItem and the view receives the items with a first-page flag of offset == 0; only after
 * that does offset advance. Failures reach the view with the same first-page flag, so it can tell
 * an initial load from a load-more.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.columnmore.RequiredBookColumnMoreActivity;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class BooksListPresenter extends BasePresenter3<BookListContract.BookListView2>
        implements BookListContract.BookListPresenter {

    /**
     * Index of the next item to request. While it is 0, every view callback treats the outcome as
     * belonging to the first page.
     */
    public int offset;

    public BooksListPresenter(@NonNull BookListContract.BookListView2 view) {
        super(view);
    }

    private void requestBooks() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            // With no network the request is not sent and offset is left unchanged, so a later
            // call asks for the same range.
            getView().onNetworkError(offset == 0);
            Logger.w("Content_BooksListPresenterImpl", "request, no network");
            return;
        }
        String columnId = getView().getColumnId();
        if (StringUtils.isEmpty(columnId)) {
            notifyFailure();
            Logger.w("Content_BooksListPresenterImpl", "request, columnId is empty");
            return;
        }
        GetColumnBookListEvent getColumnBookListEvent = new GetColumnBookListEvent();
        getColumnBookListEvent.setColumnId(columnId);
        getColumnBookListEvent.setCount(20);
        getColumnBookListEvent.setOffset(offset);
        new GetColumnBookListRequest(
                new InnerEventListener<GetColumnBookListEvent, GetColumnBookListResp>() {
                    @Override
                    public void onComplete(GetColumnBookListEvent event, GetColumnBookListResp result) {
                        List<Content> dataList = CollectionUtils.getNonNullList(result.getContent());
                        List<SimpleItem> items = new ArrayList<>();
                        for (Content data : dataList) {
                            // The last argument is items.size(), the count kept so far, so skipped
                            // entries do not advance it. For contents A, B, C where B converts to
                            // null, A gets 0 and C gets 1.
                            SimpleItem item = ColumnConvertUtils.convertItem(data,
                                    "1046", items.size());
                            if (item != null) {
                                items.add(item);
                            }
                        }
                        // Load-more is allowed only when the server reports a next page and this
                        // page kept at least one item, so a page whose entries were all dropped
                        // stops paging. notifyData runs before offset advances, so offset == 0
                        // still describes this request.
                        notifyData(items, result.getHasNextPage() > 0 && items.size() != 0);
                        // Offset advances by raw contents, so entries dropped in conversion are
                        // still counted and the next offset matches the server's count.
                        offset = offset + dataList.size();
                    }

                    @Override
                    public void onError(GetColumnBookListEvent event, String errCode, String errMsg) {
                        Logger.e("Content_BooksListPresenterImpl",
                                "request.onError, ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
                        // offset is not advanced on error, so a retry requests the same range.
                        notifyFailure();
                    }
                }).getColumnBookListAsync(getColumnBookListEvent);
    }

    private void notifyFailure() {
        getView().onGetDataFail(offset == 0);
    }

    private void notifyData(List<SimpleItem> data, boolean canLoadMore) {
        getView().onGetData(offset == 0, data, canLoadMore);
    }

    @Override
    public void launchBookListDetail(@NonNull Activity context, @NonNull Advert data) {
        // Opens the detail screen first, then reports a V023 page-click event with the column id
        // as the source and the advert id as the target. The from and to type codes are passed as
        // given.
        RequiredBookColumnMoreActivity.startActivity(context, data);
        V023Event v023Event = new V023Event();
        v023Event.setFromType("65");
        v023Event.setFromID(getView().getColumnId());
        v023Event.setToType("66");
        v023Event.setToID(data.getAdvertId());
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    @Override
    public void refreshData() {
        // Resetting offset before the request makes both the reply and any failure count as the
        // first page.
        offset = 0;
        requestBooks();
    }

    @Override
    public void loadMoreData() {
        // Continues from offset as it was advanced by the last successful reply. After a failure
        // offset is unchanged, so this retries the same range.
        requestBooks();
    }

}
