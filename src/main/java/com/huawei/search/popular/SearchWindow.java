package com.huawei.search.popular;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

/**
 * Opens the search page (the web search plugin) from the hot-word box, with the same bundle keys
 * as the reader's other search entries: search_key, defaultTab and jumpSource, plus the search
 * type, the hint and the hot words the box was showing.
 */
public final class SearchWindow {
    private static final String TAG = "SearchWindow";

    public static final String KEY_SEARCH_KEY = "search_key";

    public static final String KEY_SEARCH_TYPE = "search_type";

    public static final String KEY_SEARCH_HINT = "search_hint";

    public static final String KEY_DEFAULT_TAB = "defaultTab";

    public static final String KEY_BOOK_ID = "search_book_id";

    public static final String KEY_HOT_WORDS = "search_hot_words";

    public static final String KEY_HOT_WORD_COUNT = "search_hot_word_count";

    public static final String KEY_SEARCH_NOW = "search_now";

    private SearchWindow() {
    }

    /**
     * Opens the search page empty.
     *
     * @param position    entry the search starts from (1 bookshelf, 2 sound library ...)
     * @param searchType  Constant.SEARCH_TYPE_*
     * @param currentPage tab to show first
     */
    public static void open(Activity activity, int position, int searchType, int currentPage) {
        open(activity, position, searchType, "", currentPage, -1, null, 0, false);
    }

    /**
     * Opens the search page with a word already typed in.
     *
     * @param bookName word typed in; empty opens the page empty
     * @param bookId   book the word belongs to, -1 for none
     */
    public static void openWithBookName(Activity activity, int position, int searchType, String bookName,
        int currentPage, int bookId) {
        Bundle bundle = buildBundle(searchType, "", currentPage, bookId, null, 0, false);
        bundle.putString(KEY_SEARCH_KEY, bookName == null ? "" : bookName);
        launch(activity, bundle, position);
    }

    /**
     * Opens the search page on the hot words the box was showing.
     *
     * @param hint      text shown while the search runs
     * @param hotWords  words shown by the box; the first one is searched when searchNow is true
     * @param count     number of words of hotWords to pass on
     * @param searchNow whether the first word is searched at once
     */
    public static void open(Activity activity, int position, int searchType, String hint, int currentPage,
        int bookId, ArrayList<KeyWordBean> hotWords, int count, boolean searchNow) {
        Bundle bundle = buildBundle(searchType, hint, currentPage, bookId, hotWords, count, searchNow);
        launch(activity, bundle, position);
    }

    private static Bundle buildBundle(int searchType, String hint, int currentPage, int bookId,
        ArrayList<KeyWordBean> hotWords, int count, boolean searchNow) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEARCH_TYPE, searchType);
        bundle.putString(KEY_SEARCH_HINT, hint == null ? "" : hint);
        bundle.putInt(KEY_DEFAULT_TAB, currentPage);
        bundle.putInt(KEY_BOOK_ID, bookId);
        bundle.putBoolean(KEY_SEARCH_NOW, searchNow);
        String searchKey = "";
        if (hotWords != null && !hotWords.isEmpty()) {
            int size = Math.max(0, Math.min(count, hotWords.size()));
            ArrayList<KeyWordBean> words = new ArrayList<>(hotWords.subList(0, size));
            bundle.putSerializable(KEY_HOT_WORDS, words);
            bundle.putInt(KEY_HOT_WORD_COUNT, size);
            if (searchNow && size > 0 && words.get(0).getHotword() != null) {
                searchKey = words.get(0).getHotword();
            }
        }
        bundle.putString(KEY_SEARCH_KEY, searchKey);
        return bundle;
    }

    private static void launch(Activity activity, Bundle bundle, int position) {
        if (activity == null) {
            LOG.E(TAG, "open search: no current activity");
            return;
        }
        PluginFactory.launchSearchPlugin(activity, bundle, position);
    }
}
