/*
 * Keeps the pages built from a list of albums and tracks which page is current. loadMedia rebuilds
 * the pages, getCurrentPage lazily settles on the first page, and hasPageChanged compares the
 * current page with lastPage by uniqueId.
 */
package com.huawei.phoneservice.feedback.media.impl.bean;

import com.huawei.phoneservice.feedback.media.api.loader.bean.PageRequest;
import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.util.ArrayList;
import java.util.List;

public class MediaPageHolder implements MediaPageSource {

    public final ArrayList<MediaPage> pages = new ArrayList<>();

    public MediaPage lastPage;
    public MediaPage currentPage;


    @Override
    public void loadMedia(List<MediaGroup> list) {
        // Previous pages are dropped, but currentPage and lastPage keep whatever they referenced
        // before.
        pages.clear();
        for (int i = 0; i < list.size(); i++) {
            MediaGroup mediaGroup = list.get(i);
            // Each album gets its own PageRequest built from 1 and the SDK page size.
            pages.add(MediaPage.fromGroup(new PageRequest(1, SdkProblemManager.getPageSize()), mediaGroup));

        }
    }

    /**
     * 判断当前页面和上一个页面是否变化（实际上是相册更换）
     *
     * @return true代表改变了，否则代表没有改变
     */

    @Override
    public boolean hasPageChanged() {
        // False while either page is unset, so the very first selection never counts as a change.
        return lastPage != null
                && currentPage != null
                && currentPage.getUniqueId() != lastPage.getUniqueId();
    }


    @Override
    public MediaPage getCurrentPage() {
        if (currentPage == null) {
            // With no pages this caches an empty page that is not in pages, and a later loadMedia
            // will not replace it because currentPage is no longer null.
            currentPage = pages.size() > 0 ? pages.get(0) : MediaPage.empty();
        }
        return currentPage;
    }

    /**
     * 获取条目总数
     *
     * @return 总条目数
     */

    @Override
    public int getTotalItemCount() {
        int total = 0;
        for (int i = 0; i < pages.size(); i++) {
            total += pages.get(i).getItemCount();
        }
        return total;
    }

    @Override
    public ArrayList<MediaPage> getPages() {
        return pages;
    }
}
