/*
 * Groups the contracts of a search screen split into view, model and presenter. The presenter
 * loads the search home data, runs keyword and relevance searches, records history and handles
 * clicks on history, hot-key and relevance items. The view shows one of three pages, search home,
 * relevance list or result list, and fills them with history, hot keys, bookstore, bookshelf and
 * author matches. The model returns stored history directly and runs bookshelf, network relevance
 * and hot-key lookups through callbacks.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

/**
 * Search相关的接口，统一定义
 *
 */
public interface SearchContract2 {
    interface View2 extends ViewHost {

        void setSearchHint(String hint);

        void fillSearchHistory(List<TextItem> searchHistory);

        void fillHotKeys(List<TextItem> hotKeys, int start);

        void showViewPage(View2.PageType type);

        void setFirstSearch(int isFirstSearch);

        void fillRelevanceBookstore(List<BookBriefInfo> books, String key);

        void fillRelevanceBookshelf(List<BookshelfEntity> shelfDatas, String key);

        void fillRelevanceAuthor(List<String> authors, String key);

        void fillSearchResultKey(String key);

        void reInitSearchResult(String reInitSearchResult);

        public enum PageType {
            PAGE_SEARCH_HOME, // 搜索主页
            PAGE_RELEVANCE,   // 关联搜索
            PAGE_RESULT;      // 搜索结果列表
        }
    }

    interface Model {

        @NonNull
        List<String> getSearchHistory();

        /**
         * Results arrive through the callback; the returned Cancelable2 belongs to the pending
         * lookup.
         */
        Cancelable2 searchRelevanceBookshelf(String text, @NonNull ResultCallback12<List<BookshelfEntity>> callback);

        Cancelable2 searchRelevanceNetwork(String text, @NonNull BookBriefListCallback callback);

        Cancelable2 getNetworkHotKeys(@NonNull ResultCallback12<List<String>> callback);
    }

    interface Presenter extends ActivityLifecycleListener2 {

        void getSearchHomeData();

        void changeHotKeys();

        void receiveIntentData(SafeIntent intent);

        void searchKey(String key, SearchEntrance entrance);

        void openLocalBook(@NonNull BookshelfEntity shelfData, int localId);

        void onClickRelevanceBookstore(@NonNull BookBriefInfo bookBriefInfo, int relevanceId);

        void getRelevance(String text);

        void addHistoryRecord(String contentId);

        void onClickKeyItem(Pair<Integer, TextItem> pair, TextItem.TextItemPosition position);

        void releaseRelevanceRequest();

        void onClickRelevanceBookshelf(@NonNull BookshelfEntity entity, int localId);

        void onClickRelevanceAuthor(String text, Integer index);

        String getSearchQueryId();

        void clearHistoryRecord();
    }
}
