package unnamed;

import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceData;
import fm.qingting.customize.huaweireader.ui.BookListActivity;

/**
 * The QingTing category's filters from the server: they fill the filter panel (the category's attributes
 * given at the start are preselected by the adapter), then the first page of books follows. Without
 * filters the books still load, unfiltered.
 */
public class ChannelFilterCallback implements HttpConfigManager.Callback<SingleChoiceData> {
    private final BookListActivity activity;

    public ChannelFilterCallback(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SingleChoiceData result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.filterList.clear();
        if (result.data != null && result.data.filters != null) {
            activity.filterList.addAll(result.data.filters);
        }
        activity.filterAdapter.setNewData(activity.filterList);
        activity.pageIndex = 1;
        activity.requestBookList();
    }

    @Override
    public void onFailure(int code, String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.pageIndex = 1;
        activity.requestBookList();
    }
}
