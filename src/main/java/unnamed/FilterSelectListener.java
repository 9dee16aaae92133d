package unnamed;

import fm.qingting.customize.huaweireader.adapter.BooKFilterAdapter;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceModel;
import fm.qingting.customize.huaweireader.ui.BookListActivity;

import java.util.List;
import java.util.Map;

/**
 * The QingTing book list's filters: a choice in the first row (the channel) and the choices of the other
 * rows each ask for the first page of books under the new selection.
 */
public class FilterSelectListener implements BooKFilterAdapter.OnFilterSelectListener {
    private final BookListActivity activity;

    public FilterSelectListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(List<SingleChoiceModel> attrs, int filterPosition) {
        activity.processTabSelection(attrs);
    }

    @Override
    public void onFilterMapChanged(Map<Integer, SingleChoiceModel> selectedAttrsMap, int changedPosition) {
        activity.processSelections(selectedAttrsMap);
    }
}
