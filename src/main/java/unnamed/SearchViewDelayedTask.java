package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import fm.qingting.customize.huaweireader.common.widget.search.SearchView;

/**
 * Run shortly after the QingTing search screen is built: the search field takes the focus and the soft
 * keyboard opens on it.
 */
public class SearchViewDelayedTask implements Runnable {
    private final SearchView searchView;

    public SearchViewDelayedTask(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchView.searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
