package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;
import com.huawei.reader.http.response.ContentSearchResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Pages of the third-party book search for the "more" page of its card: the keyword and the filters
 * (their JSON, as the search result page hands them on) of that search, page by page from offset 0.
 */
public class ThirdBookColumnMorePresenter implements PageLoader {
    private static final String TAG = "Content_ThirdBookColumnMorePresenter";

    /**
     * Search source of the third-party books (1 is the book store).
     */
    private static final int SOURCE_THIRD_BOOK = 2;

    /**
     * All book types (the filters narrow them).
     */
    private static final int BOOK_TYPE_ALL = 0;

    public final WeakReference<BaseView2> viewRef;

    public final String keyword;

    public final SelectedSearchPageFilterGroup filterGroup;

    /**
     * Offset of the next page: 0 after refresh, then the one the last answer gave.
     */
    public int offset = 0;

    public Cancelable2 request;

    public ThirdBookColumnMorePresenter(@NonNull BaseView2 view, String keyword, String filterJson) {
        this.viewRef = new WeakReference<>(view);
        this.keyword = keyword;
        SelectedSearchPageFilterGroup group = StringUtils4.isEmpty(filterJson) ? null
            : JsonUtil2.fromJson(filterJson, SelectedSearchPageFilterGroup.class);
        this.filterGroup = group == null ? new SelectedSearchPageFilterGroup() : group;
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
        if (!NetworkChangeMonitor.isNetworkConn()) {
            BaseView2 view = viewRef.get();
            if (view != null) {
                view.networkError();
            }
            return;
        }
        if (request != null) {
            request.cancel();
        }
        final int requestOffset = offset;
        request = ColumnFilter.search(SOURCE_THIRD_BOOK, keyword, requestOffset, BOOK_TYPE_ALL, filterGroup,
            new ContentSearchCallback() {
                @Override
                public void onGetSearchResult(@NonNull ContentSearchResp resp) {
                    request = null;
                    onPageLoaded(requestOffset, resp);
                }

                @Override
                public void onDataError(String errorCode, String errorMsg) {
                    request = null;
                    AppLog2.e(TAG, "third book search failed, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                    BaseView2 view = viewRef.get();
                    if (view != null) {
                        view.loadFail();
                    }
                }
            });
    }

    private void onPageLoaded(int requestOffset, ContentSearchResp resp) {
        BaseView2 view = viewRef.get();
        if (view == null) {
            AppLog2.w(TAG, "view is gone");
            return;
        }
        List<BookInfoBean> books = resp.getThirdBookInfos();
        if (CollectionUtils.isEmpty(books)) {
            view.loadFail();
            return;
        }
        List<SimpleItem> items = new ArrayList<>();
        for (BookInfoBean book : books) {
            if (book == null) {
                continue;
            }
            SimpleItem item = new SimpleItem();
            item.setBookBriefInfo(book);
            ColumnFilter.highlightByKey(keyword, item);
            items.add(item);
        }
        offset = resp.getNextOffset();
        if (requestOffset == 0) {
            view.refreshComplete(items);
        } else {
            view.loadSuccess(items);
        }
        if (resp.getHasNextPage() == 0) {
            view.noMoreData();
        }
    }
}
