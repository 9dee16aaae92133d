package unnamed;

import android.os.Bundle;

import com.huawei.reader.content.impl.search.view.SearchResultFragment;
import com.huawei.reader.content.search.ISearchFragmentService;

/**
 * Builds the search result pages: one for e-books (book type 1), one for audio books (book type 2).
 */
public class SearchFragmentServiceImpl implements ISearchFragmentService {
    public static final String TAG = "Content_SearchFragmentServiceImpl";

    private static final String KEY_BOOK_TYPE = "book_type";

    @Override
    public SearchContract getBookFragment() {
        return createFragment(1);
    }

    @Override
    public SearchContract getAudioFragment() {
        return createFragment(2);
    }

    private static SearchContract createFragment(int bookType) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_BOOK_TYPE, bookType);
        fragment.setArguments(arguments);
        return fragment;
    }
}
