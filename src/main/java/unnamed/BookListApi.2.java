package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description 书单协议相关接口
 */

public class BookListApi {

    public final static String KEY_CODE = "code";
    public final static String KEY_MSG = "msg";
    public final static String KEY_BODY = "body";
    public final static String KEY_BOOK = "book";
    public final static String KEY_BK_LIST = "bkList";
    public final static String KEY_ORDER = "order";

    public final static String KEY_PAGE = "page";
    public final static String KEY_CURRENT_PAGE = "currentPage";
    public final static String KEY_TOTAL_PAGE = "totalPage";
    public final static String KEY_TOTAL_RECORD = "totalRecord";
    public final static String KEY_PAGE_SIZE = "pageSize";

    public final static String KEY_DATAS = "datas";
    public final static String KEY_DATA_INFO = "data_info";
    public final static String KEY_DATA_TYPE = "data_type";

    public static final String BOOKLIST_BASE_URL = URL.URL_UC_BASE
            + "/cmnt/booklist/client";
    public static final String ADD_BOOKLIST_URL = BOOKLIST_BASE_URL + "/client_add_booklist";
    public static final String ADD_BOOKS_URL = BOOKLIST_BASE_URL
            + "/client_add_books_v1";
    public static final String SEARCH_API_URL = URL.URL_BASE_PHP
            + "/zybook3/u/p/api.php";

    public static final int FIRST_TYPE = 0;
    public static final int SECOND_TYPE = 1;

    /**
     * Maps each "datas" entry by data_type: 0 becomes a DownloadConfig2 and 2 becomes an
     * IsbnSearchBookInfo. Any other value, including SECOND_TYPE, is dropped. A JSONException
     * stops the loop and returns the items parsed so far, so one bad entry hides every entry after
     * it.
     */
    private BookInfo3[] parseBookInfos(JSONObject rootObject) {
        LinkedList<BookInfo3> list = new LinkedList<BookInfo3>();
        try {
            JSONArray array = rootObject.getJSONArray(KEY_DATAS);
            for (int i = 0; i < array.length(); i++) {
                BookInfo3 bookInfo = null;
                JSONObject dataObject = array.getJSONObject(i);
                int type = dataObject.getInt(KEY_DATA_TYPE);
                JSONObject jsonObject = dataObject.getJSONObject(KEY_DATA_INFO);
                switch (type) {
                case FIRST_TYPE:
                    bookInfo = parseBook(jsonObject);
                    break;
                // This literal 2 has no named constant.
                case 2:
                    bookInfo = parseIsbnBook(jsonObject);
                    break;
                default:
                    break;
                }
                if (bookInfo != null) {
                    list.add(bookInfo);
                }
            }
        } catch (JSONException e) {
            /** 解析部分失败直接返回 **/
        }
        return list.toArray(new BookInfo3[0]);
    }

    /**
     * Every key is read with getString or getInt, so one missing field throws and ends the
     * caller's loop.
     */
    private IsbnSearchBookInfo parseIsbnBook(JSONObject object) throws JSONException {
        IsbnSearchBookInfo book = new IsbnSearchBookInfo();
        book.author = object.getString("author");
        book.bookId = object.getInt("book_id");
        book.picUrl = object.getString("picUrl");
        book.description = object.getString("description");
        book.isbn = object.getString("isbn");
        book.publisher = object.getString("publisher");
        book.score = object.getString("score");
        book.bookName = object.getString("bookName");
        return book;
    }

    /**
     * The JSON keys map onto differently named fields: bookAuthor goes to title3, bookDescription
     * to publisher, and fileName to isbn. fileName and tag may be absent; the other keys are
     * required.
     */
    private DownloadConfig2 parseBook(JSONObject object) throws JSONException {
        DownloadConfig2 downloadBookInfo = new DownloadConfig2();
        downloadBookInfo.title3 = object.getString("bookAuthor");
        downloadBookInfo.bookId = object.getInt("bookId");
        downloadBookInfo.picUrl = object.getString("picUrl");
        downloadBookInfo.publisher = object.getString("bookDescription");
        downloadBookInfo.isbn = object.optString("fileName");
        downloadBookInfo.bookName = object.getString("displayBookName");
        String tag = object.optString("tag");
        if (!TextUtils.isEmpty(tag)) {
            // For example, "a,b" becomes {"a", "b"}. An empty or missing tag leaves tags
            // unchanged.
            downloadBookInfo.tags = tag.split(",");
        }
        return downloadBookInfo;
    }

    /**
     * Returns null for anything that is not a String. Otherwise it always returns a PageResult,
     * even when parsing fails, holding whatever fields were set before the exception. A nonzero
     * code returns early with no data.
     */
    public PageResult<BookInfo3[]> getSearchBookResult(Object obj) {
        if (obj != null && obj instanceof String) {
            PageResult<BookInfo3[]> pageResult = new PageResult<BookInfo3[]>();
            String jsonString = (String) obj;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                pageResult.code = jsonObject.getInt(KEY_CODE);
                pageResult.msg = jsonObject.getString(KEY_MSG);
                if (pageResult.code != 0) {
                    return pageResult;
                }

                JSONObject bodyObject = jsonObject.getJSONObject(KEY_BODY);
                // Read with opt, so a response without "book" keeps code 0 but leaves data and the
                // page fields unset.
                JSONObject rootObject = bodyObject.optJSONObject(KEY_BOOK);

                if (rootObject != null) {
                    JSONObject pageObject = rootObject.optJSONObject(KEY_PAGE);
                    if (pageObject != null) {
                        pageResult.pageIndex = pageObject.optInt(KEY_CURRENT_PAGE);
                        pageResult.pageSize = pageObject.optInt(KEY_TOTAL_PAGE);
                        pageResult.totalCount = pageObject.optInt(KEY_TOTAL_RECORD);
                        pageResult.totalPages = pageObject.optInt(KEY_PAGE_SIZE);
                    }
                    pageResult.data = parseBookInfos(rootObject);

                }
            } catch (JSONException e) {
                LOG.e(e);
            }
            return pageResult;
        }
        return null;
    }

    /**
     * Same flow as getSearchBookResult, but reads the "bkList" object and builds BookListItem
     * entries.
     */
    public PageResult<BookListItem[]> getSearchBookListResult(Object obj) {
        if (obj != null && obj instanceof String) {
            PageResult<BookListItem[]> pageResult = new PageResult<BookListItem[]>();
            String jsonString = (String) obj;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                pageResult.code = jsonObject.getInt(KEY_CODE);
                pageResult.msg = jsonObject.getString(KEY_MSG);
                if (pageResult.code != 0) {
                    return pageResult;
                }

                JSONObject bodyObject = jsonObject.getJSONObject(KEY_BODY);
                JSONObject rootObject = bodyObject.optJSONObject(KEY_BK_LIST);

                if (rootObject != null) {
                    JSONObject pageObject = rootObject.optJSONObject(KEY_PAGE);
                    if (pageObject != null) {
                        pageResult.pageIndex = pageObject.optInt(KEY_CURRENT_PAGE);
                        pageResult.pageSize = pageObject.optInt(KEY_TOTAL_PAGE);
                        pageResult.totalCount = pageObject.optInt(KEY_TOTAL_RECORD);
                        pageResult.totalPages = pageObject.optInt(KEY_PAGE_SIZE);
                    }
                    pageResult.data = parseBookListItems(rootObject);

                }
            } catch (JSONException e) {
                LOG.e(e);
            }

            return pageResult;
        }
        return null;
    }

    /**
     * Fields are read with opt, so missing ones take defaults. Only a missing "datas" array or an
     * entry that is not an object throws, and that returns the items built so far.
     */
    private BookListItem[] parseBookListItems(JSONObject rootObject) {
        LinkedList<BookListItem> list = new LinkedList<BookListItem>();
        try {
            JSONArray array = rootObject.getJSONArray(KEY_DATAS);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BookListItem bookListItem = new BookListItem();
                bookListItem.description = object.optString("description");
                bookListItem.commentNum = object.optInt("comment_num");
                bookListItem.createTime = object.optString("create_time");
                bookListItem.userNick = object.optString("user_nick");
                bookListItem.userName = object.optString("user_name");
                bookListItem.id = object.optString("id");
                bookListItem.name = object.optString("name");
                bookListItem.count = object.optInt("count");
                bookListItem.like = object.optInt("like");
                bookListItem.cover = object.optString("cover");
                bookListItem.userLevel = object.optInt("user_level");
                bookListItem.type = object.optString("type");
                bookListItem.favNum = object.optInt("fav_num");

                JSONArray tags = object.optJSONArray("tags");
                if (tags != null) {
                    for (int j = 0; j < tags.length(); j++) {
                        // Each tag is appended to the current tags value with "、" after it.
                        // Starting from an empty string, {"a", "b"} gives "a、b、", trimmed below to
                        // "a、b".
                        bookListItem.tags += tags.optString(j) + "、";
                    }
                    // The trim runs only when something was appended. Otherwise it would cut the
                    // last character of the existing value or fail on an empty one.
                    if (tags.length() > 0) {
                        bookListItem.tags = bookListItem.tags.substring(0,
                                bookListItem.tags.length() - 1);
                    }
                }

                list.add(bookListItem);
            }

        } catch (JSONException e) {
            /** 解析部分失败直接返回 **/
        }
        return list.toArray(new BookListItem[0]);
    }

    /**
     * Returns null only when the input is null. A parse failure sets code to 1 so callers see an
     * error even if the server sent 0.
     */
    public PageResult<BookListItem[]> getFetchMyBookListResult(String jsonString, String bookId) {
        if (jsonString == null) {
            return null;
        }
        PageResult<BookListItem[]> pageResult = new PageResult<BookListItem[]>();

        try {
            JSONObject object = new JSONObject(jsonString);
            pageResult.code = object.getInt(KEY_CODE);
            pageResult.msg = object.getString(KEY_MSG);
            if (pageResult.code != 0) {
                return pageResult;
            }
            JSONObject rootObject = object.optJSONObject(KEY_BODY);
            if (rootObject != null) {
                // "total" is required; when it is missing the exception path runs and data stays
                // unset.
                pageResult.totalCount = rootObject.getInt("total");
                pageResult.data = parseBookLists(rootObject, bookId);
            }

        } catch (JSONException e) {
            pageResult.code = 1;
            LOG.e(e);
        }
        return pageResult;
    }

    /**
     * Never returns null; a null input gives a holder with default fields.
     */
    public ValueHolder4<Integer> getCreateBookListResult(String jsonString) {
        ValueHolder4<Integer> valueHolder = new ValueHolder4<Integer>();
        if (jsonString == null) {
            return valueHolder;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            valueHolder.code = object.getInt(KEY_CODE);
            valueHolder.msg = object.getString(KEY_MSG);
            if (valueHolder.code != 0) {
                return valueHolder;
            }
            JSONObject rootObject = object.getJSONObject(KEY_BODY);
            valueHolder.value = rootObject.getInt("id");
            valueHolder.count = rootObject.getInt("times");
        } catch (JSONException e) {
            LOG.e(e);
        }
        return valueHolder;
    }

    /**
     * Any list marked is_contain causes bookId to be recorded as added through PluginUtil. This is
     * a side effect of parsing, and one match is enough.
     */
    private BookListItem[] parseBookLists(JSONObject rootObject, String bookId) {
        LinkedList<BookListItem> list = new LinkedList<BookListItem>();
        JSONArray array = rootObject.optJSONArray("book_lists");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);

            BookListItem bookListItem = new BookListItem();

            bookListItem.count = object.optInt("count");
            bookListItem.updateTime = object.optString("update_time");
            bookListItem.description = object.optString("description");
            bookListItem.createBy = object.optString("create_by");
            bookListItem.favNum = object.optInt("fav_num");
            bookListItem.name = object.optString("name");
            bookListItem.id = object.optString("id");
            bookListItem.like = object.optInt("like");
            bookListItem.commentNum = object.optInt("comment_num");
            bookListItem.cover = object.optString("cover");
            bookListItem.type = object.optString("type");
            bookListItem.createTime = object.optString("create_time");
            bookListItem.isContain = object.optBoolean("is_contain", false);
            if (bookListItem.isContain) {
                PluginUtil.setBooklistAdded(bookId);
            }
            list.add(bookListItem);
        }
        return list.toArray(new BookListItem[0]);

    }

    /**
     * Each id is sent as an object with that id and an empty desc, all joined into one JSON string
     * under "books".
     */
    public static Map<String, String> getCreateBookListPostData(int type,
            String name, String description, String[] arrId) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("user_name", Account.getInstance().getUserName());
        params.put("type", "" + type);
        params.put("name", name);
        params.put("description", description);
        params.put("need_filter", "True");
        JSONArray array = new JSONArray();
        for (String id : arrId) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", id);
                object.put("desc", "");
            } catch (JSONException e) {
                LOG.e(e);
            }
            array.put(object);
        }
        params.put("books", array.toString());
        // Signing runs after every other parameter is in the map, so all of them are present when
        // it runs. Anything added later would not be.
        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    public static String getCreateBookListUrl() {
        return URL.appendURLParamNoSign(ADD_BOOKLIST_URL);
    }

    public static Map<String, String> getAddBookToBookListPostData(int booklistId,
            String[] bookId) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("user_name", Account.getInstance().getUserName());
        params.put("booklist_id", "" + booklistId);
        JSONArray array = new JSONArray();
        for (String id : bookId) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", id);
                object.put("desc", "");
            } catch (JSONException e) {
                LOG.e(e);
            }
            array.put(object);
        }
        params.put("books", "" + array.toString());
        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    public static String getAddBookToBookListUrl() {
        return URL.appendURLParamNoSign(ADD_BOOKS_URL);
    }

    public static Map<String, String> getFetchMyBookListPostData(int start, int size) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("user_name", Account.getInstance().getUserName());
        params.put("start", "" + start);
        params.put("size", "" + size);

        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    /**
     * Flag 1, 2 and 3 select the favorites, my-lists and show-lists endpoints. Any other flag
     * passes an empty string on.
     */
    public static String getFetchMyBookListUrl(int flag) {
        String url = "";
        if (flag == 1) {
            url = BOOKLIST_BASE_URL + "/client_get_favorite_v1";
        } else if (flag == 2) {
            url = BOOKLIST_BASE_URL + "/client_my_list_v1";

        } else if (flag == 3) {
            url = BOOKLIST_BASE_URL + "/client_my_showbk_list_v1";
        }
        return URL.appendURLParamNoSign(url);
    }

    /**
     * Only keyWord is URL-encoded; the rest are ints or fixed text. nextPos is sent as currentPage
     * and num as pageSize. Unlike the book-list search, this adds filterAuthor=1.
     */
    public static String getSearchUrl(String keyWord, int nextPos, int num,
            int suggestType) {
        return SEARCH_API_URL + "?Act=searchMultiple&keyWord="
                + Uri.encode(keyWord) + "&type=book" + "&pageSize=" + num
                + "&currentPage=" + nextPos + "&filterAuthor=1"
                + "&suggestType=" + suggestType;
    }

    public static String getSearchBookListUrl(String keyWord, int nextPos,
            int num, int type) {
        return SEARCH_API_URL + "?Act=searchMultiple&keyWord="
                + Uri.encode(keyWord) + "&type=bkList" + "&pageSize=" + num
                + "&currentPage=" + nextPos
                + "&suggestType=" + type;
    }

    /**
     * Never returns null. Input that is not a String, or a nonzero code, leaves value unset.
     */
    public ValueHolder4<TaskConfig[]> getSearchSuggestion(Object obj) {
        ValueHolder4<TaskConfig[]> valueHolder = new ValueHolder4<TaskConfig[]>();
        if (!(obj instanceof String)) {
            return valueHolder;
        }
        String jsonString = (String) obj;
        try {
            JSONObject object = new JSONObject(jsonString);
            valueHolder.code = object.getInt(KEY_CODE);
            valueHolder.msg = object.getString(KEY_MSG);
            if (valueHolder.code == 0) {
                JSONObject bodyObject = object.getJSONObject(KEY_BODY);
                valueHolder.value = parseSuggestions(bodyObject);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
        return valueHolder;
    }

    /**
     * "word" becomes name and "type" becomes priority.
     */
    private TaskConfig[] parseSuggestions(JSONObject bodyObject) throws JSONException {
        JSONArray array = bodyObject.getJSONArray("suggestion");
        int length = array.length();
        LinkedList<TaskConfig> list = new LinkedList<TaskConfig>();
        for (int i = 0; i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            if (object != null) {
                TaskConfig sugg = new TaskConfig();
                sugg.name = object.optString("word");
                sugg.priority = object.optInt("type");
                list.add(sugg);
            }
        }
        return list.toArray(new TaskConfig[0]);
    }

    public static String getSearchSuggestionUrl(String word) {
        return SEARCH_API_URL + "?Act=getSuggestionWithType&word="
                + Uri.encode(word);
    }
}
