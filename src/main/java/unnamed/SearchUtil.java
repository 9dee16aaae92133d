/*
 * Helpers for the search feature: opening a found book, fetching keyword suggestions, local shelf
 * matches and hot keywords, and keeping a search history. openLocalBook picks between opening from
 * the bookshelf, the audio player, or openEBook, which builds a BookOpenRequest for the download
 * logic service. For audio books and eBooks with a non-zero source, the query is first stored in
 * SearchContext through setSearchQuery. The async lookups wrap the caller's callback in a
 * CancelableHolder that they return, and their listeners call back only when the holder still
 * yields a callback. History is a JSON list of strings, AES-GCM encrypted in shared preferences
 * under "search_history_list".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.SearchHotKey;
import com.huawei.reader.http.event.GetHotKeysEvent;
import com.huawei.reader.http.event.GetRelevanceEvent;
import com.huawei.reader.http.response.GetHotKeysResp;
import com.huawei.reader.http.response.GetRelevanceResp;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SearchUtil {
    /**
     * Stores the book id and query on the shared SearchContext helper for code that reads the
     * context later. A null query is logged and leaves the context unchanged.
     */
    public static void setSearchQuery(String bookId, SearchQuery searchQuery) {
        AppLog.i("Content_Search_SearchCodeUtil", "setSearchQuery");
        if (searchQuery == null) {
            AppLog.e("Content_Search_SearchCodeUtil", "setSearchQuery searchQuery is null");
            return;
        }
        AppLog.d("Content_Search_SearchCodeUtil", "setSearchQuery searchQuery:" + JsonUtils.toJson(searchQuery));
        SearchContext searchContext = SearchContext.getHelper();
        searchContext.setBookId(bookId);
        searchContext.setSearchQuery(searchQuery);
    }

    /**
     * Without the download logic service nothing opens. Without the bookshelf common service, an
     * empty BookOpenRequest is used instead of one converted from the entity. Every OrderCallback
     * method is empty, so the caller learns nothing of the outcome.
     */
    public static void openEBook(final Activity activity, @NonNull final BookshelfEntity entity,
        final SearchQuery searchQuery) {
        IBookDownloadLogicService iBookDownloadLogicService
            = ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null) {
            AppLog.e("Content_Search_SearchCodeUtil", "openLocalEBook service is null");
            return;
        }
        String ebookId = entity.getOwnId();
        IBookshelfCommonService iBookshelfCommonService
            = ComponentManager.getService(IBookshelfCommonService.class);
        BookOpenRequest bookOpenRequest = new BookOpenRequest();
        if (iBookshelfCommonService != null) {
            bookOpenRequest = iBookshelfCommonService.convertToEBookEntity(entity);
        }
        // Only books whose source is not 0 record the search query, both in SearchContext and as
        // JSON on the request.
        if (entity.getBookSource() != 0) {
            setSearchQuery(ebookId, searchQuery);
            bookOpenRequest.setSearchQuery(JsonUtils.toJson(searchQuery));
        }
        // These setters run after the conversion, so their values replace whatever
        // convertToEBookEntity put in the same fields.
        bookOpenRequest.setTryRead(false);
        bookOpenRequest.setBookId(ebookId);
        bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_STORE);
        bookOpenRequest.setBookFileType(entity.getBookFileType());
        bookOpenRequest.setCoverUrl(entity.getPicture());
        bookOpenRequest.setSingleEpub(entity.getSingleEpub());
        bookOpenRequest.setTtsFlag(entity.getTtsFlag());
        bookOpenRequest.setCategoryType(entity.getCategoryType());
        iBookDownloadLogicService.openBook(activity, bookOpenRequest, new OrderCallback() {
            @Override
            public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            }

            @Override
            public void onStartOpen() {
            }

            @Override
            public void onSuccess(Bundle bundle) {
            }

            @Override
            public void onError(String str) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The context must cast to an Activity, or nothing opens. Outside a service country, the
     * bookshelf opener is used, and the entity is updated only if opening succeeds. Inside one,
     * type "2" goes to the audio player and anything else to openEBook.
     */
    public static void openLocalBook(@NonNull Context context, @NonNull BookshelfEntity entity,
        SearchQuery searchQuery) {
        Activity activity = CastUtils.cast(context, Activity.class);
        if (activity == null) {
            AppLog.w("Content_Search_SearchCodeUtil", "openLocalBook activity is null");
            return;
        }
        String bookId = entity.getOwnId();
        if (!CountryManager.getInstance().isInServiceCountry()) {
            if (BookshelfUtil.openBookshelfBook(activity, entity)) {
                AudioPlayerUtil.updateBookShelfEntity(bookId);
            }
        } else if (StringUtils.isEqual(entity.getType(), "2")) {
            setSearchQuery(bookId, searchQuery);
            PlayerNavigator.launcherAudioPlayActivity(context, convertToPlayInfo(entity),
                PlayerSource.OTHER.getWhere());
        } else {
            openEBook(activity, entity, searchQuery);
        }
    }

    public static Cancelable2 matchingNetwork(String key,
        @NonNull final ResultCallback11<GetRelevanceResp> resultCallback) {
        // Keys longer than 50 characters are rejected synchronously, with a null callback and a
        // null return. A null key passes this check and is sent.
        if (key != null && key.length() > 50) {
            resultCallback.callback(null);
            return null;
        }
        final CancelableHolder<ResultCallback11<GetRelevanceResp>> holder
            = new CancelableHolder<ResultCallback11<GetRelevanceResp>>(resultCallback);
        // Both listener paths fetch the callback through the holder rather than capturing it
        // directly. A failed request delivers null, the same as a rejected key.
        GetRelevanceRequest request = new GetRelevanceRequest(new InnerEventListener<GetRelevanceEvent, GetRelevanceResp>() {
            @Override
            public void onComplete(GetRelevanceEvent getRelevanceEvent, GetRelevanceResp getRelevanceResp) {
                ResultCallback11<GetRelevanceResp> resultCallback = holder.getObject();
                if (resultCallback != null) {
                    resultCallback.callback(getRelevanceResp);
                }
            }

            @Override
            public void onError(GetRelevanceEvent getRelevanceEvent, String errorCode, String errorMsg) {
                AppLog.e("Content_Search_SearchCodeUtil",
                    "matchingNetwork onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                ResultCallback11<GetRelevanceResp> resultCallback = holder.getObject();
                if (resultCallback != null) {
                    resultCallback.callback(null);
                }
            }
        });
        GetRelevanceEvent getRelevanceEvent = new GetRelevanceEvent();
        getRelevanceEvent.setKeyword(key);
        request.getRelevanceAsync(getRelevanceEvent);
        return holder;
    }

    /**
     * Every "%" is removed from the keyword first. A keyword of only "%", such as "%%", becomes
     * empty and gets a null callback and a null return. On success the callback gets a non-null
     * list, and on failure or a missing service it gets null.
     */
    public static Cancelable2 matchingLocal(String keyWord, String param, List<String> pageFilterTypes, int offset, int count,
        @NonNull ResultCallback11<List<BookshelfEntity>> resultCallback) {
        String replaceKey = StringUtils.isNotEmpty(keyWord) ? keyWord.replaceAll("%", "") : keyWord;
        if (StringUtils.isEmpty(replaceKey)) {
            resultCallback.callback(null);
            return null;
        }
        IReaderOpenService iReaderOpenService
            = ComponentManager.getService(IReaderOpenService.class);
        if (iReaderOpenService != null) {
            final CancelableHolder<ResultCallback11<List<BookshelfEntity>>> holder
                = new CancelableHolder<ResultCallback11<List<BookshelfEntity>>>(resultCallback);
            iReaderOpenService.fuzzySearchBookShelf(replaceKey, param, pageFilterTypes, offset, count,
                new BookshelfCallbacks.BookshelfListCallback() {
                @Override
                public void onSuccess(List<BookshelfEntity> list) {
                    ResultCallback11<List<BookshelfEntity>> resultCallback = holder.getObject();
                    if (resultCallback != null) {
                        resultCallback.callback(CollectionUtils.getNonNullList(list));
                    }
                }

                @Override
                public void onFailure(String str) {
                    AppLog.e("Content_Search_SearchCodeUtil", "matchingLocal fail:" + str);
                    ResultCallback11<List<BookshelfEntity>> resultCallback = holder.getObject();
                    if (resultCallback != null) {
                        resultCallback.callback(null);
                    }
                }
            });
            return holder;
        }
        AppLog.w("Content_Search_SearchCodeUtil", "matchingLocal service is null");
        resultCallback.callback(null);
        return null;
    }

    /**
     * Only the first hot-key group is used. ListUtils2.subList gets a limit of 30 and a filter
     * that accepts non-blank strings. A response with no groups or no keys gives a null callback.
     */
    public static Cancelable2 getHotKeys(@NonNull final ResultCallback11<List<String>> resultCallback) {
        final CancelableHolder<ResultCallback11<List<String>>> holder
            = new CancelableHolder<ResultCallback11<List<String>>>(resultCallback);
        new HotKeysRequest(new InnerEventListener<GetHotKeysEvent, GetHotKeysResp>() {
            @Override
            public void onComplete(GetHotKeysEvent getHotKeysEvent, GetHotKeysResp getHotKeysResp) {
                ResultCallback11<List<String>> resultCallback = holder.getObject();
                if (resultCallback != null) {
                    List<String> hotkeys = null;
                    // The response is used without a null check.
                    List<SearchHotKey> searchHotKeys = getHotKeysResp.getSearchHotKey();
                    if (CollectionUtils.isNotEmpty(searchHotKeys)) {
                        SearchHotKey searchHotKey = searchHotKeys.get(0);
                        if (searchHotKey != null && CollectionUtils.isNotEmpty(searchHotKey.getHotKeys())) {
                            hotkeys = ListUtils2.subList(searchHotKey.getHotKeys(), 30, new Function3<String, Boolean>() {
                                @Override
                                public Boolean apply(String str) {
                                    return StringUtils.isNotBlank(str);
                                }
                            });
                        }
                    }
                    resultCallback.callback(hotkeys);
                }
            }

            @Override
            public void onError(GetHotKeysEvent getHotKeysEvent, String errorCode, String errorMsg) {
                AppLog.e("Content_Search_SearchCodeUtil",
                    "getHotKeys.onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                ResultCallback11<List<String>> resultCallback = holder.getObject();
                if (resultCallback != null) {
                    resultCallback.callback(null);
                }
            }
        }).getHotKeysAsync(new GetHotKeysEvent());
        return holder;
    }

    /**
     * Moves str to the front and caps the list at 20. History [a, b, c] plus b gives [b, a, c]. A
     * full list of 20 plus a new key grows to 21, and the oldest entry is dropped.
     */
    public static void addSearchHistory(String str) {
        String searchHistoryStr = SecureKeyUtils.gcmCompactDecrypt(SpUtils.getString("search_history_list"), SecureKeyUtils.getAesKey());
        List<String> searchHistories = null;
        if (StringUtils.isNotEmpty(searchHistoryStr)) {
            searchHistories = JsonUtils.listFromJson(searchHistoryStr, String.class);
        }
        if (searchHistories == null) {
            searchHistories = new ArrayList<>(1);
        }
        // List.remove(Object) drops the first equal entry, so a key already in history is moved to
        // the front, not duplicated.
        searchHistories.remove(str);
        searchHistories.add(0, str);
        if (searchHistories.size() > 20) {
            // Only one entry is removed per call, which keeps the size at 20 when the stored list
            // held at most 20.
            searchHistories.remove(searchHistories.size() - 1);
        }
        SpUtils.put("search_history_list", AesGcm.encrypt(JsonUtils.toJson(searchHistories), SecureKeyUtils.getAesKey()));
    }

    public static void clearSearchHistory() {
        // Stores an empty string under the key rather than removing it.
        SpUtils.put("search_history_list", "");
    }

    /**
     * Never returns null. When nothing is stored, or the parsed list is null or empty, it returns
     * an immutable empty list, so callers must not add to that result.
     */
    @NonNull
    public static List<String> getSearchHistory() {
        String searchHistoryStr = SecureKeyUtils.gcmCompactDecrypt(SpUtils.getString("search_history_list"), SecureKeyUtils.getAesKey());
        List<String> searchHistories = null;
        if (StringUtils.isNotEmpty(searchHistoryStr)) {
            searchHistories = JsonUtils.listFromJson(searchHistoryStr, String.class);
        }
        return CollectionUtils.isEmpty(searchHistories) ? Collections.<String>emptyList() : searchHistories;
    }

    /**
     * A null entity gives an empty PlayerInfo, not null. The children-lock string is parsed to an
     * int, with 0 passed as the fallback.
     */
    public static PlayerInfo convertToPlayInfo(BookshelfEntity bookShelf) {
        PlayerInfo playerInfo = new PlayerInfo();
        if (bookShelf == null) {
            AppLog.w("Content_Search_SearchCodeUtil", "bookShelf is null when convertToPlayInfo");
            return playerInfo;
        }
        playerInfo.setBookId(bookShelf.getOwnId());
        playerInfo.setBookName(bookShelf.getName());
        playerInfo.setChildrenLock(FloatUtils.parseInt(
            bookShelf.getChildrenLock(), 0));
        playerInfo.setBookType(bookShelf.getType());
        playerInfo.setPicture(PictureUtils.parsePicture(bookShelf.getPicture()));
        return playerInfo;
    }

    /**
     * Picks up to 10 keys in random order from a shuffled copy, leaving the caller's list
     * untouched. A key is highlighted when its position in the original list is below 10. With 30
     * keys, a shown key from position 3 is highlighted and one from position 25 is not. indexOf
     * finds the first occurrence, so duplicate keys share that position.
     */
    @NonNull
    public static List<TextItem> refreshHotKeys(@NonNull List<String> list) {

        List<TextItem> textItems = new ArrayList<TextItem>();
        List<String> shuffledKeys = new ArrayList<String>(list);
        Collections.shuffle(shuffledKeys);

        int colorId = ResUtils.getColor(com.huawei.reader.listen.R.color.content_sub_category_filter_text_select_color);
        for (String hotKey : shuffledKeys) {
            int originalIndex = list.indexOf(hotKey);
            Integer highlightColor = null;
            if (originalIndex < 10) {
                highlightColor = Integer.valueOf(colorId);
            }
            textItems.add(new TextItem(TextItem.TextItemPosition.POSITION_HOTKEY, hotKey, highlightColor));
            if (textItems.size() == 10) {
                break;
            }
        }
        return textItems;
    }
}
