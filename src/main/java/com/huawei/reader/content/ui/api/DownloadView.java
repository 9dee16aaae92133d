package com.huawei.reader.content.ui.api;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.presenter.AudioBatchDownloadPresenter;
import com.huawei.reader.content.presenter.book.BookShelfPresenter;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;
import com.huawei.reader.hrwidget.base.BaseUI;

import java.util.List;

import unnamed.GroupItem;
import unnamed.ItemGroup2;

/**
 * The batch download page of an audio book as its presenter (AudioBatchDownloadPresenter) fills it:
 * chapter groups, loading and error states, the limited-free flag and the shelf result.
 */
public interface DownloadView extends BaseUI, BookShelfPresenter.BookShelfView {
    void showLoadingView();

    void hideLoadingView();

    void netError();

    void getDataFailed(int errorCode, String errorMsg);

    /**
     * Chapter groups of a load; type tells whether all chapters came or only a part.
     */
    void loadData(List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees,
        AudioBatchDownloadPresenter.LoadDataType type, int loadNumber);

    /**
     * The groups changed in place (download states); count is the number of chapters to download.
     */
    void updateData(List<ItemGroup2<GroupItem, ChapterDetails>> updateDataTrees, int count);

    void setAdapterLimitFree(boolean isLimitFree);

    FragmentActivity getFragmentActivity();
}
