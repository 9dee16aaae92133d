/*
 * Parses the search API's JSON reply into an expiring list of book results, and builds the local
 * cache path for a cover image. parseResult checks the top-level code and finds body.book.
 * json2SearchBookInfo walks its datas array, and json2BookInfo fills one SearchResult from each
 * book entry.
 */
package com.huawei.search;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUtil {

    private static final String JSON_CODE = "code";
    private static final String JSON_BODY = "body";
    private static final String JSON_BOOK = "book";
    private static final String JSON_PAGE = "page";
    private static final String JSON_TOTALPAGE = "totalPage";
    private static final String JSON_TOTALRECORD = "totalRecord";
    private static final String JSON_CURRENTPAGE = "currentPage";
    private static final String JSON_PAGESIZE = "pageSize";
    private static final String JSON_ORDER = "order";
    private static final String JSON_DATAS = "datas";
    private static final String JSON_DATA_TYPE = "data_type";
    private static final String JSON_DATA_INFO = "data_info";
    private static final String JSON_MSG = "msg";
    public static final String TAG = "SearchUtil";

    /**
     * The same URL always maps to the same file name, because the name uses the URL's MD5.
     */
    public static String getSearchBookCoverImage(String url) {
        return PATH.getCacheDir() + "searchIcon_" + MD5.getMD5(url);
    }

    public static IExpiredList<SearchResult> parseResult(String result) throws JSONException {
        JSONObject root = new JSONObject(result);
        // getInt throws JSONException when code is missing. The exception goes to the caller, as
        // it does for a missing body.
        int code = root.getInt(JSON_CODE);
        if (code != 0) {
            return null;
        }

        JSONObject body = root.getJSONObject(JSON_BODY);
        final JSONObject book = body.optJSONObject(JSON_BOOK);
        if (book != null) {
            return json2SearchBookInfo(book);
        } else {
            return null;
        }
    }

    private static IExpiredList<SearchResult> json2SearchBookInfo(JSONObject content) {

        // The returned list's expiry time is never set here.
        IExpiredList<SearchResult> items = new SearchExpiredList();

        try {
            JSONArray listArray = content.getJSONArray(JSON_DATAS);
            int itemNum = listArray.length();
            // A malformed entry throws out of the loop, and the results parsed before it are still
            // returned.
            for (int j = 0; j < itemNum; j++) {
                JSONObject listItemObj = listArray.getJSONObject(j);
                SearchResult item = new SearchResult();
                int type = listItemObj.getInt(JSON_DATA_TYPE);
                JSONObject infoObj = listItemObj.getJSONObject(JSON_DATA_INFO);
                // Only entries with data_type 0 are kept, so types [0, 1, 0] give two results.
                if (type == 0) {
                    // 图书
                    item = json2BookInfo(infoObj);
                    items.add(item);
                }

            }

        } catch (JSONException e) {
        }

        return items;
    }

    private static SearchResult json2BookInfo(JSONObject item) {
        SearchResult info = new SearchResult();
        try {
            // Fields are read in order. A missing key leaves that field and the ones after it at
            // their defaults, and the partly filled result is still returned.
            info.auther = item.getString("bookAuthor");
            info.id = item.getInt("bookId");
            info.iconUrl = item.getString("picUrl");
            info.summary = item.getString("bookDescription");
            info.title = item.getString("displayBookName");
        } catch (JSONException e) {
            LOG.e(e);
        }
        return info;
    }

}
