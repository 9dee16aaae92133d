package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

import java.util.List;

/**
 * The QingTing search screen's keywords as the search view posts them (under the name given, after typing
 * pauses): the first becomes the last keyword tried and the results follow it.
 */
public class SearchKeywordCallback extends FunctionHasParamNoResult<List<String>> {
    private final QtSearchResultFragment fragment;

    public SearchKeywordCallback(QtSearchResultFragment fragment, String functionName) {
        super(functionName);
        this.fragment = fragment;
    }

    @Override
    public void function(List<String> keywords) {
        fragment.lastKeyword = keywords == null || keywords.isEmpty() ? "" : keywords.get(0);
        fragment.onSearchKeywordsReceived(keywords);
    }
}
