/*
 * Contract for a page in a tabbed pager. The page gets calls for destroy, resume and pause,
 * pull-to-refresh from a RefreshableLayout, tab reselection and page turns up or down, and it
 * accepts a page-change listener.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;

public interface PagerView{
    void onDestroyView();
    void onPageResumed();
    void onPagePaused();
    void onRefresh(@NonNull final RefreshableLayout refreshLayout);
    void onTabReSelected();
    void setOnPageChangeListener(PageChangeListener listener);
    void turnPage(boolean up);
}
