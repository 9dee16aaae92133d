/*
 * Defines a search-results view that gets lifecycle hooks from ILifeCycleView and is driven by
 * search, cancel and scroll-to-top calls.
 */
package com.huawei.reader.content.api;

import com.huawei.reader.hrwidget.view.api.ILifeCycleView;

public interface ISearchResultView extends ILifeCycleView {
    /**
     * 搜索词变化时调用，搜索新词
     *
     * @param query 搜索词
     */
    void search(String query);

    /**
     * 取消搜索
     */
    void cancelSearch();

    /**
     * 搜索结果回滚到顶部
     */
    void searchScrollToTop();
}
