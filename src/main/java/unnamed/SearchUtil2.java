/*
 * Turns a search response JSON string into an ExpirableList of BookItemInfo. parseResult checks
 * for code 0 and descends into body.book. parseBookList walks the "datas" array of that object and
 * keeps entries whose data_type is 0, and parseBook copies five fields out of each entry's
 * data_info. getSearchBookCoverImage builds a cache-directory path for a cover URL.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUtil2 {
    public static final String KEY_BODY = "body";
    public static final String KEY_BOOK = "book";
    public static final String KEY_CODE = "code";
    public static final String KEY_CURRENT_PAGE = "currentPage";
    public static final String KEY_DATAS = "datas";
    public static final String KEY_DATA_INFO = "data_info";
    public static final String KEY_DATA_TYPE = "data_type";
    public static final String KEY_MSG = "msg";
    public static final String KEY_ORDER = "order";
    public static final String KEY_PAGE = "page";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_TOTAL_PAGE = "totalPage";
    public static final String KEY_TOTAL_RECORD = "totalRecord";
    public static final String TAG = "SearchUtil";

    /**
     * Fields are read in order, and the first missing one stops the rest. If "picUrl" is absent,
     * author and id are set while iconUrl, summary and title keep their defaults. The partly
     * filled item is still returned.
     */
    public static BookItemInfo parseBook(JSONObject bookObject) {
        BookItemInfo bookItemInfo = new BookItemInfo();
        try {
            bookItemInfo.auther = bookObject.getString("bookAuthor");
            bookItemInfo.id = bookObject.getInt("bookId");
            bookItemInfo.iconUrl = bookObject.getString("picUrl");
            bookItemInfo.summary = bookObject.getString("bookDescription");
            bookItemInfo.title = bookObject.getString("displayBookName");
        } catch (JSONException e) {
            LOG.e(e);
        }
        return bookItemInfo;
    }

    /**
     * A JSONException, such as a missing "datas" or an entry lacking data_type or data_info, ends
     * the loop silently. The method then returns the entries parsed so far, possibly none.
     */
    public static ExpirableList<BookItemInfo> parseBookList(JSONObject bookObject) {
        ExpirableList2 expirableList2 = new ExpirableList2();
        try {
            JSONArray dataArray = bookObject.getJSONArray("datas");
            int i = 0;
            while (i < dataArray.length()) {
                JSONObject item = dataArray.getJSONObject(i);
                BookItemInfo bookItemInfo = new BookItemInfo();
                int dataType = item.getInt("data_type");
                JSONObject dataInfo = item.getJSONObject("data_info");
                if (dataType == 0) {
                    expirableList2.add(parseBook(dataInfo));
                }
                i++;
            }
        } catch (JSONException e) {
        }
        return expirableList2;
    }

    /**
     * Hashing the URL gives one fixed-length file name per URL, so the same cover always maps to
     * the same cache path.
     */
    public static String getSearchBookCoverImage(String url) {
        return PATH.getCacheDir() + "searchIcon_" + Sha256Util.getSha256(url);
    }

    /**
     * Returns null when code is not 0 or body has no "book" object. Unparsable JSON, or a missing
     * "code" or "body", throws JSONException to the caller.
     */
    public static ExpirableList<BookItemInfo> parseResult(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        if (root.getInt("code") != 0) {
            return null;
        }
        JSONObject optJSONObject = root.getJSONObject("body").optJSONObject("book");
        if (optJSONObject != null) {
            return parseBookList(optJSONObject);
        }
        return null;
    }
}
