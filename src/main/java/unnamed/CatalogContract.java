/*
 * Declares the contract for a paged catalog screen as three nested interfaces that hold no state
 * of their own. CatalogLoader takes a TabItem to load a first page or more pages, and takes a
 * Catalog as preloaded data. CatalogPageHost holds the current TabItem, turns ColumnWrapper lists
 * into vlayout sub-adapters and receives the click listeners. CatalogViewCallback, a ViewHost,
 * receives load outcomes as ColumnWrapper lists or error calls, and may return a CachedDataHolder.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Catalog;

import java.util.List;

public interface CatalogContract {

    /**
     * 目录数据加载
     */
    interface CatalogLoader {

        /**
         * 加载第一页数据
         *
         * @param bookWrapper bookWrapper 数据
         */
        void loadFirstPageData(@NonNull TabItem bookWrapper);

        /**
         * 加载更多数据
         *
         * @param bookWrapper bookWrapper 数据
         * @param nextPage 是否下一页
         */
        void loadMoreData(@NonNull TabItem bookWrapper, boolean nextPage);

        /**
         * 预加载数据
         *
         * @param bookInfo 预加载的目录数据
         */
        void setPreloadData(@NonNull Catalog bookInfo);
    }

    /**
     * 目录页
     */
    interface CatalogPageHost {

        /**
         * Unlike the other host methods this one takes a Context, which the annotation requires to
         * be non-null.
         */
        void notifyCatalogDelete(@NonNull Context context);

        /**
         * 根据item类型匹配delegateAdapter
         *
         * @param catalogFormat 可见性来源
         * @param wrapper       栏目数据列表
         * @return 可视化item 的subAdapter
         */
        List<DelegateAdapter.Adapter<?>> parseAdapters(@NonNull final ExposureUtil.VisibilitySource catalogFormat,
                                                       @NonNull final List<ColumnWrapper> wrapper);

        /**
         * All three listeners share ColumnWrapper as their first type argument and differ in the
         * second, so clicks on content, on a column action and on a book each reach their own
         * handler; none may be null.
         */
        void setClickHandler(@NonNull ViewTagClickListener<ColumnWrapper, ContentWrapper> contentClick,
                             @NonNull ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> actionClick,
                             @NonNull ViewTagClickListener<ColumnWrapper, BookBriefInfo> bookInfoClick);

        /**
         * 目录首次展示通知
         */
        void notifyCatalogFirstShow();

        /**
         * 返回bookWrapper
         *
         * @return bookWrapper
         */
        @NonNull
        TabItem getCatalogBriefWrapper();

        /**
         * 设置bookWrapper
         *
         * @param bookWrapper bookWrapper
         */
        void setCatalogBriefWrapper(@NonNull TabItem bookWrapper);
    }

    /**
     * 目录视图 状态回调 和View交互层
     */
    interface CatalogViewCallback extends ViewHost {

        // 第一次加载加载成功
        void onFirstDataSuccess(@NonNull List<ColumnWrapper> listData, boolean canOperate);

        // 第一次加载网络异常
        void onFirstDataNetError();

        // 加载更多失败
        void onLoadMoreFail();

        // 加载更多为空
        void onLoadMoreEmpty();

        // 加载到新数据
        void onLoadMoreSuccess(@NonNull List<ColumnWrapper> listData, boolean canOperate);

        // 目录被删除
        void onCatalogDelete();

        /**
         * 第一次加载失败
         */
        void onFirstDataError();

        // 停止刷新
        void stopRefresh();

        // 立即停止刷新
        void stopRefreshNow();


        /**
         * Takes the same TabItem type that the loader methods accept and the page host stores, so
         * a changed catalog can be handed to the view; the argument must be non-null.
         */
        void updateCatalogInfo(@NonNull TabItem newInfo);

        /**
         * 内容是否为空
         */
        boolean isContentEmpty();

        /**
         * 通知指定类型的subAdapter刷新
         *
         * @param clazz subAdapter类型
         */
        void notifySubAdapter(@NonNull Class<? extends DelegateAdapter.Adapter<?>> clazz);

        /**
         * May return null, so callers must check the result before reading cached catalog data.
         */
        @Nullable
        CachedDataHolder getCachedCatalogDataSupport();
    }
}
