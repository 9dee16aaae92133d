package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * Book-list requests of the book-list pages (search books / book lists, search suggestions, my
 * book lists, create a list, add books to a list) and the book-list search history. The URLs,
 * post data and response parsing are BookListApi's; this class sends the requests (POST for the
 * account requests, GET for the searches) and reports to the callbacks on the network thread
 * (callers post to their own handler). Every failure (network error, unreadable answer, nonzero
 * server code) goes to the error callback; a network error has code -1.
 * The search history (at most MAX_HISTORY keywords, newest first, no duplicates) is kept in
 * SPHelper under KEY_SEARCH_HISTORY as a JSON array.
 */
public class SearchBookManager {
    public static final String TAG = "SearchBookManager";
    public static final String KEY_SEARCH_HISTORY = "booklist_search_history";
    public static final int MAX_HISTORY = 10;
    /** Code reported when the request failed on the network. */
    public static final int CODE_NET_ERROR = -1;

    public interface FetchMyBookListCallback {
        void onFetchMyBookListSuccess(PageResult<BookListItem[]> result);

        void onFetchMyBookListError(int code, String message);
    }

    public interface AddBookListener {
        void onAddBookSuccess();

        void onAddBookError(int code, String message);
    }

    public interface OnCreateListener {
        void onCreateSuccess(ValueHolder4<Integer> result);

        void onCreateError(int code, String message);
    }

    public interface SearchCallback {
        void onSearchError(String keyword, int page);

        void onSearchSuccess(String keyword, int page, PageResult<BookListItem[]> results);
    }

    public interface SearchBookCallback {
        void onSearchError(String keyword, int page);

        void onSearchSuccess(String keyword, int page, PageResult<BookInfo3[]> result);
    }

    public interface SuggestFetchCallback {
        void onFetchSuggestSuccess(String keyword, TaskConfig[] configs);

        void onFetchSuggestError(int errorCode, String message);
    }

    /** Receives the answer text of one request, or null when the request failed. */
    private interface Answer {
        void onAnswer(String text);
    }

    private static volatile SearchBookManager sInstance;

    private final BookListApi mApi = new BookListApi();
    private LinkedList<String> mHistory;

    private SearchBookManager() {
    }

    public static SearchBookManager getInstance() {
        if (sInstance == null) {
            synchronized (SearchBookManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchBookManager();
                }
            }
        }
        return sInstance;
    }

    // ---- requests ----

    private static HttpEventListener2 toListener(final Answer answer) {
        return new HttpEventListener2() {
            @Override
            public void onHttpEvent(int event, Object data) {
                if (event == 5) {
                    answer.onAnswer(data instanceof String ? (String) data : null);
                } else if (event == 0) {
                    answer.onAnswer(null);
                }
            }
        };
    }

    private static void post(String url, Map<String, String> params, Answer answer) {
        new CacheableHttpPostRequest(toListener(answer)).onPost(url, params);
    }

    private static void get(String url, Answer answer) {
        new CacheableHttpPostRequest(toListener(answer)).getUrlString(url);
    }

    /**
     * Fetches one page of the user's book lists. flag selects the list (BookListApi
     * getFetchMyBookListUrl: 1 favourites, 2 my lists, 3 show lists); bookId is the book the
     * lists are checked against (BookListItem.isContain).
     */
    public void fetchMyBookList(int flag, int start, int size, final String bookId, final FetchMyBookListCallback callback) {
        post(BookListApi.getFetchMyBookListUrl(flag), BookListApi.getFetchMyBookListPostData(start, size), new Answer() {
            @Override
            public void onAnswer(String text) {
                if (callback == null) {
                    return;
                }
                if (text == null) {
                    callback.onFetchMyBookListError(CODE_NET_ERROR, "");
                    return;
                }
                PageResult<BookListItem[]> result = mApi.getFetchMyBookListResult(text, bookId);
                if (result == null || result.code != 0 || result.data == null) {
                    callback.onFetchMyBookListError(result == null ? CODE_NET_ERROR : result.code, result == null ? "" : result.msg);
                } else {
                    callback.onFetchMyBookListSuccess(result);
                }
            }
        });
    }

    /** Adds the books to the book list. */
    public void addBookToBookList(int bookListId, String[] bookIds, final AddBookListener listener) {
        post(BookListApi.getAddBookToBookListUrl(), BookListApi.getAddBookToBookListPostData(bookListId, bookIds), new Answer() {
            @Override
            public void onAnswer(String text) {
                if (listener == null) {
                    return;
                }
                if (text == null) {
                    listener.onAddBookError(CODE_NET_ERROR, "");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(text);
                    int code = object.optInt("code", CODE_NET_ERROR);
                    if (code == 0) {
                        listener.onAddBookSuccess();
                    } else {
                        listener.onAddBookError(code, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    LOG.e(e);
                    listener.onAddBookError(CODE_NET_ERROR, "");
                }
            }
        });
    }

    /** Creates a book list of the given type (1 a list with books, 2 a request list) holding the books. */
    public void createBookList(int type, String name, String description, String[] bookIds, final OnCreateListener listener) {
        post(BookListApi.getCreateBookListUrl(),
                BookListApi.getCreateBookListPostData(type, name, description, bookIds == null ? new String[0] : bookIds),
                new Answer() {
                    @Override
                    public void onAnswer(String text) {
                        if (listener == null) {
                            return;
                        }
                        if (text == null) {
                            listener.onCreateError(CODE_NET_ERROR, "");
                            return;
                        }
                        ValueHolder4<Integer> result = mApi.getCreateBookListResult(text);
                        if (result.code == 0) {
                            listener.onCreateSuccess(result);
                        } else {
                            listener.onCreateError(result.code, result.msg);
                        }
                    }
                });
    }

    /** Searches book lists; channelId is the search type of the book-list channel. */
    public void searchBookList(final String keyword, int channelId, final int page, int size, final SearchCallback callback) {
        get(BookListApi.getSearchBookListUrl(keyword, page, size, channelId), new Answer() {
            @Override
            public void onAnswer(String text) {
                if (callback == null) {
                    return;
                }
                PageResult<BookListItem[]> result = text == null ? null : mApi.getSearchBookListResult(text);
                if (result == null || result.code != 0) {
                    callback.onSearchError(keyword, page);
                } else {
                    callback.onSearchSuccess(keyword, page, result);
                }
            }
        });
    }

    /** Searches books; sourceType is the suggestion type the keyword came from (0 typed). */
    public void searchBook(final String keyword, int sourceType, final int page, int size, final SearchBookCallback callback) {
        get(BookListApi.getSearchUrl(keyword, page, size, sourceType), new Answer() {
            @Override
            public void onAnswer(String text) {
                if (callback == null) {
                    return;
                }
                PageResult<BookInfo3[]> result = text == null ? null : mApi.getSearchBookResult(text);
                if (result == null || result.code != 0) {
                    callback.onSearchError(keyword, page);
                } else {
                    callback.onSearchSuccess(keyword, page, result);
                }
            }
        });
    }

    /** Fetches the server's search suggestions for the typed text. */
    public void fetchSearchSuggestWord(final String word, final SuggestFetchCallback callback) {
        get(BookListApi.getSearchSuggestionUrl(word), new Answer() {
            @Override
            public void onAnswer(String text) {
                if (callback == null) {
                    return;
                }
                if (text == null) {
                    callback.onFetchSuggestError(CODE_NET_ERROR, "");
                    return;
                }
                ValueHolder4<TaskConfig[]> result = mApi.getSearchSuggestion(text);
                if (result.code == 0 && result.value != null) {
                    callback.onFetchSuggestSuccess(word, result.value);
                } else {
                    callback.onFetchSuggestError(result.code, result.msg);
                }
            }
        });
    }

    // ---- search history ----

    private LinkedList<String> history() {
        if (mHistory == null) {
            mHistory = new LinkedList<String>();
            String stored = SPHelper.getInstance().getString(KEY_SEARCH_HISTORY, "");
            if (!TextUtils.isEmpty(stored)) {
                try {
                    JSONArray array = new JSONArray(stored);
                    for (int i = 0; i < array.length() && mHistory.size() < MAX_HISTORY; i++) {
                        String word = array.optString(i);
                        if (!TextUtils.isEmpty(word)) {
                            mHistory.add(word);
                        }
                    }
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
        }
        return mHistory;
    }

    private void saveHistory() {
        JSONArray array = new JSONArray();
        for (String word : history()) {
            array.put(word);
        }
        SPHelper.getInstance().setString(KEY_SEARCH_HISTORY, array.toString());
    }

    /** A copy of the history, newest first. */
    public synchronized LinkedList<String> getSearchHistory() {
        return new LinkedList<String>(history());
    }

    /** Puts the keyword first (moving it if present); the oldest keyword beyond MAX_HISTORY is dropped. */
    public synchronized void addSearchHistory(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        String word = keyword.trim();
        LinkedList<String> list = history();
        list.remove(word);
        list.addFirst(word);
        while (list.size() > MAX_HISTORY) {
            list.removeLast();
        }
        saveHistory();
    }

    /** Removes the keyword at the index of getSearchHistory(); an index out of range is ignored. */
    public synchronized void removeSearchHistory(int index) {
        LinkedList<String> list = history();
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            saveHistory();
        }
    }

    public synchronized void clearSearchHistory() {
        history().clear();
        saveHistory();
    }

    /** The history keywords that contain the text (ignoring case), newest first; all of them for an empty text. */
    public synchronized String[] searchHistory(String text) {
        LinkedList<String> found = new LinkedList<String>();
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (String word : history()) {
            if (needle.length() == 0 || word.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(word);
            }
        }
        return found.toArray(new String[0]);
    }
}
