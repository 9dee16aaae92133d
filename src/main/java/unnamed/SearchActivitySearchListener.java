package unnamed;

import com.torbedor.iReader.tools.function.FunctionManager;

import fm.qingting.customize.huaweireader.common.widget.search.SearchView;
import fm.qingting.customize.huaweireader.ui.SearchActivity;

import java.util.ArrayList;

/**
 * The QingTing search screen's search view: its delayed search and its immediate text go to the result
 * fragment through the bus ("searchCallback", "searchTextChange"); its back button closes the screen.
 */
public class SearchActivitySearchListener implements SearchView.SearchListener {
    private final SearchActivity activity;

    public SearchActivitySearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String query) {
        ArrayList<String> keywords = new ArrayList<>();
        keywords.add(query);
        FunctionManager.getInstance().post("searchCallback", keywords);
    }

    @Override
    public void onTextChanged(String newText) {
        FunctionManager.getInstance().post("searchTextChange", newText);
    }

    @Override
    public void onBack() {
        activity.finish();
    }
}
