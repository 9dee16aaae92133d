package unnamed;

import java.util.List;

/**
 * The batch download page that AudioBatchDownloadPresenter drives: the chapter tree to show, the
 * loading and error states, and the book's free/VIP/gift flags that decide what can be selected.
 */
public interface BatchDownloadView extends ViewHost {
    void showLoadingView();

    void hideLoadingView();

    void netError();

    void getDataFailed(int errorCode, String msg);

    void loadData(List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees,
        AudioBatchDownloadPresenter.LoadMode loadMode);

    void updateData(List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees);

    void setAdapterLimitFree(boolean isLimitFree);

    void setVipFree(boolean isVipFree);

    void setGiftedBook(boolean isGiftedBook);
}
