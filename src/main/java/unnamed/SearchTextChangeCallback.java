package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The QingTing search view's text as it posts it at once (search key, confirm or clear): it becomes the
 * last keyword tried and the results follow it (the ranking when it is empty).
 */
public class SearchTextChangeCallback extends FunctionHasParamNoResult<String> {
    private final QtSearchResultFragment fragment;

    public SearchTextChangeCallback(QtSearchResultFragment fragment, String functionName) {
        super(functionName);
        this.fragment = fragment;
    }

    @Override
    public void function(String text) {
        fragment.lastKeyword = text == null ? "" : text;
        List<String> keywords = new ArrayList<>();
        keywords.add(fragment.lastKeyword);
        fragment.onSearchKeywordsReceived(keywords);
    }
}
