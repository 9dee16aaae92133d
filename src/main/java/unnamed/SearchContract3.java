/*
 * Defines the three roles of a search results page as interfaces. Presenter receives user actions
 * such as searching, filtering, loading more and cancelling. View2 receives result lists, returns
 * the list adapters it builds, and switches among PageState values. DataSource2 starts requests
 * for filters, bookshelf matches, recommendations and network results; every such call reports
 * through a callback and returns a Cancelable2 handle for the request.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.CardHorizontalAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;

import java.util.List;

/**
 * Only groups the nested interfaces; it declares no methods of its own.
 */
public interface SearchContract3 {

    /**
     * search takes the keyword with two origin flags and reports a Boolean through
     * ResultCallback12; its isFromSupport flag matches the one setSdkHostSearch takes.
     */
    interface Presenter {

        /**
         * 加载第一页的搜索内容
         */
        void search(String keyword, boolean isFromHistory, boolean isFromSupport,
            ResultCallback12<Boolean> callback);

        /**
         * 点击筛选框事件
         */
        void onClickFilter();

        /**
         * 重新搜索内容
         */
        void research();

        /**
         * 点击推荐结果书籍事件
         */
        void onClickBookResult(ColumnCard columnCard, SimpleItem book);

        /**
         * 加载更多数据
         */
        void loadNextPage();

        /**
         * 设置当前的结果页是否是通过sdk外部拉起的
         */
        void setSdkHostSearch(boolean isFromSupport);

        /**
         * 取消当前搜索
         */
        void cancelSearch();

        /**
         * 获取当前进行中的搜索关键词
         */
        String getCurrentKey();

        /**
         * 设置搜索书籍类型
         **/
        void setSearchBookType(int forward);
    }

    interface View2 extends SearchView2, ViewHost {

        /**
         * 搜索中，加载中，无结果，请求中
         */
        enum PageState {
            /**
             * 搜索加载中
             */
            PAGE_LOADING,
            /**
             * 搜索无结果，数据异常
             */
            PAGE_ERROR_DATA,
            /**
             * 搜索无结果，搜索网络异常
             */
            PAGE_ERROR_NET,
            /**
             * 搜索无结果，空数据
             */
            PAGE_EMPTY,
            /**
             * 搜索结果
             */
            PAGE_RESULT;
        }

        /**
         * 填充推荐
         */
        List<DelegateAdapter.Adapter> fillRecommendColumns(List<Column> list);

        /**
         * 填充第一页的搜索结果
         */
        List<DelegateAdapter.Adapter> fillFirstPageSearchResult(List<SimpleItem> list,
            boolean hasMore);

        /**
         * 填充第三页面的榜单
         */
        BookList1Or2Adapter fillBookStoreTopAdapter(List<SimpleItem> bookList);

        /**
         * 填充搜索结果加载更多
         */
        void fillLoadMoreResult(List<SimpleItem> list, boolean hasMore);

        /**
         * 加载更多数据失败
         */
        void onLoadMoreFail();

        /**
         * 填充筛选项数据
         */
        boolean fillFilterData(List<FilterDimension> filters);

        /**
         * 获取筛选项中选中的项
         */
        @NonNull
        List<NonNullPair<FilterDimension, FilterItem>> getSelectedFilter();

        /**
         * 替换列表数据
         */
        void showResultAdapters(List<DelegateAdapter.Adapter> listContent);

        /**
         * 将切换主页面状态(搜索加载中，搜索无结果，搜索有结果)
         */
        void changeRequestStatus(PageState state);

        /**
         * 获取搜索有结果的第一页面的适配器
         */
        List<DelegateAdapter.Adapter> startFillResultAdapter();

        /**
         * 重置筛选项选中位置
         */
        void resetFilterSelectPosition();

        /**
         * 获取搜索的结果queryId
         */
        String getSearchQueryId();

        /**
         * 填充第三页面的书架结果
         */
        void fillBookShelfResult(@NonNull List<SimpleItem> show);

        /**
         * 填充第三页面的CardHorizontalAdapter，并返回
         */
        CardHorizontalAdapter fillThirdBookAdapter(@NonNull List<SimpleItem> data);

        /**
         * 获取根部布局，用于管理搜索页面状态
         */
        DataStatusLayout getRootDataStatusLayout();
    }

    /**
     * Filter and recommendation requests use ResultCallback11, bookshelf matching uses
     * ResultCallback12, and network search uses a ContentSearchCallback. searchBookShelf also
     * takes a token, the queryId and a maxNum alongside the book list.
     */
    interface DataSource2 {

        /**
         * 拉取筛选框数据
         */
        Cancelable2 getSearchFilter(@NonNull ResultCallback11<List<FilterDimension>> callback);

        /**
         * 书架书籍匹配
         */
        Cancelable2 searchBookShelf(String token, String queryId, List<String> books, int maxNum,
            @NonNull ResultCallback12<List<BookshelfEntity>> callback);

        /**
         * 拉取推荐
         */
        Cancelable2 getRecommendColumn(
            @NonNull ResultCallback11<List<Column>> callback);

        /**
         * 网络搜索
         */
        Cancelable2 searchNetwork(int searchType, String keyword, int bookType, int sortType,
            @NonNull SelectedSearchPageFilterGroup selectedFilter,
            ContentSearchCallback callback);

    }
}
