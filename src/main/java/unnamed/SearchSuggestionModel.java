/*
 * Supplies search suggestions: hot keys fetched once and then served from memory, the local search
 * history, and matches for typed input from the bookshelf and the network. Every callback receives
 * non-null lists, with empty lists in place of missing results.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SearchSuggestionModel implements SearchContract2.Model {
    private static final String TAG = "Content_Search_SearchContentModel";

    public List<String> hotKeys;

    @Override
    public Cancelable2 getNetworkHotKeys(@NonNull ResultCallback12<List<String>> callback) {
        // A cached answer is delivered synchronously and there is nothing to cancel, so null is
        // returned.
        if (hotKeys != null) {
            callback.callback(hotKeys);
            return null;
        }

        return SearchUtil.getHotKeys(hotKeysResp -> cacheHotKeys(callback, hotKeysResp));
    }

    private void cacheHotKeys(ResultCallback12<List<String>> callback, List<String> hotKeysResp) {
        // Even an empty response is cached and so is not fetched again. A null response leaves the
        // cache null, and the next call fetches anew.
        hotKeys = hotKeysResp;
        callback.callback(CollectionUtils.isNotEmpty(hotKeysResp) ? hotKeysResp : Collections.emptyList());
    }


    @Override
    @NonNull
    public List<String> getSearchHistory() {
        return SearchUtil.getSearchHistory();
    }

    @Override
    public Cancelable2 searchRelevanceBookshelf(String input, @NonNull ResultCallback12<List<BookshelfEntity>> callback) {
        return SearchUtil.matchingLocal(input, "0", null, -1, -1, books -> {
            callback.callback(CollectionUtils.isNotEmpty(books) ? books : Collections.emptyList());
        });
    }

    @Override
    public Cancelable2 searchRelevanceNetwork(String input, @NonNull BookBriefListCallback callback) {
        // 联想匹配搜索框实时输入的字符串
        return SearchUtil.matchingNetwork(input, resp -> {
            // A null response still calls back once, with empty lists and a null experiment, so
            // the caller always gets an answer.
            if (resp == null) {
                AppLog2.warn3(TAG, "searchRelevanceNetwork,callback resp is null");
                callback.onGetData(Collections.emptyList(), Collections.emptyList(), null);
                return;
            }
            callback.onGetData(CollectionUtils.getNonNullList(resp.getRelevanceBooks()), CollectionUtils.getNonNullList(resp.getRelevanceWords()), resp.getExperiment());
        });
    }
}
