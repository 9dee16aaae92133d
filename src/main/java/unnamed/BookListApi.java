/*
 * Client for the book-list service. Each request method builds a form body, adds signing fields
 * and, for most, the current user name, then posts it through a new CacheableHttpPostRequest that
 * holds the caller's listener; requestBookDownInfo instead fetches a URL through
 * CachedHttpRequest. The parse methods turn a JSON reply string into PageResult or ValueHolder4
 * objects, leaving only code and msg filled when code is non-zero. The static helpers build bodies
 * and URLs that other code posts itself. Apart from constants no state is kept between calls, so
 * the methods can be called in any order.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import com.torbedor.iReader.plugin.PluginUtil;
import java.util.LinkedList;

public class BookListApi {

    /**
     * Page size sent as the size field by requestDetailData and requestDetailBooksMore.
     */
    public static final int pageSize = 10;

    public BookListApi() {

    }

    /**
     * 回复列表
     */
    public void requestBookListComments(String bookListId, int pageIndex, HttpEventListener2 httpEventListener2) {
        // Lists a book list's comments by page; no user_name is sent here, only the list id, page
        // number p and the signing fields. The page index is sent as decimal text, e.g. 3 becomes
        // "3".
        HttpsChannelRequest request =null;
        request =  new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("p", pageIndex + "");
        // addSignParam is called only after every other field is in the map, so it sees the
        // complete body; the same order holds in every builder in this class.
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_LIST),
                bodyParams);
    }
    
    /**
     * 书单评论回复
     */
    public void requestSubmitComment(String bookListId, String content, String bookInfoList,
            String parent, HttpEventListener2 httpEventListener2) {
        // Delegates with anonymous false, so no anonymous field is sent.
        requestSubmitComment(bookListId, content, bookInfoList, parent, false, httpEventListener2);
    }

    /**
     * Optional fields are sent only when they carry text: content must be non-empty after
     * trimming, so a reply of only spaces omits it, though the untrimmed text is what gets sent;
     * book_info_list and parent are omitted when null or empty. anonymous is sent as 1 only when
     * true.
     */
    public void requestSubmitComment(String bookListId, String content, String bookInfoList,
            String parent, boolean anonymous, HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest request = new CacheableHttpPostRequest(httpEventListener2);

        Map<String, String> bodyParams = new HashMap<>();
        // user_name is read from the Account singleton at call time, so the currently signed-in
        // name is used.
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("user_name", mUserName);
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            bodyParams.put("content", content);
        }
        if (!TextUtils.isEmpty(bookInfoList)) {
            bodyParams.put("book_info_list", bookInfoList);
        }
        if (!TextUtils.isEmpty(parent)) {
            bodyParams.put("parent", parent);
        }
        if (anonymous) {
            bodyParams.put("anonymous", "1");
        }
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_SUBMIT_REPLY),
                bodyParams);

    }

    /**
     * 添加书单到我的收藏
     */
    public void requestAddToCollect(String bookListId, HttpEventListener2 httpEventListener2) {
        // Adds the list to the current user's favourites; requestRemoveToCollect posts the same
        // two fields to a different URL.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_ADD_BOOKLIST_TO_COLLECT),
                bodyParams);
    }
    /**
     * 从我的收藏中移除书单
     */
    public void requestRemoveToCollect(String bookListId, HttpEventListener2 httpEventListener2) {
        // Same body as requestAddToCollect, sent to the removal URL.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REMOVE_BOOKLIST_TO_COLLECT),
                bodyParams);
    }
    
    /**
     * 编辑书单信息
     */
    public void requestUpdateInfo (String name,String desc,BookListData mBookListData,HttpEventListener2 httpEventListener2) {
        // Saves edits to a list: name and description are sent only when non-null, so passing null
        // leaves that field out, while id, is_public and can_add always come from
        // mBookListData.mBeanUpdate.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", mBookListData.mBeanUpdate.mId);
        bodyParams.put("need_filter", "True");
        if (name != null) {
            bodyParams.put("name", name);
        }
        if (desc != null) {
            bodyParams.put("description", desc);
        }
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("is_public", mBookListData.mBeanUpdate.mIsPublic);
        bodyParams.put("can_add", mBookListData.mBeanUpdate.mCanAdd);
        
        // The books field is built only when the detail list has items, and only from BookDetail
        // entries whose temp.enabled flag is set; other item types are skipped. Each becomes an
        // object with id and desc, taken from temp.text. A non-empty list with no enabled entries
        // still sends books as an empty array [].
        ArrayList<BaseBookListItem> list = mBookListData.mDetailBookList;
        if (list != null && list.size() > 0) {
            JSONArray bookInfoList = new JSONArray();
            for (BaseBookListItem item : list) {
                try {
                    if (item instanceof BookDetail) {
                        JSONObject json = new JSONObject();
                        BookDetail detail = (BookDetail) item;
                        // isISBN decides which id is sent: getISBNId for ISBN entries, mBookId
                        // otherwise.
                        if (detail.temp.enabled) {
                            if (detail.isISBN()) {
                                json.put("id", detail.getISBNId());
                            } else {
                                json.put("id", detail.mBookId);
                            }
                            json.put("desc", detail.temp.text);
                            bookInfoList.put(json);
                        }
                    }
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
            // books is sent as JSON text because the body is a flat string map.
            bodyParams.put("books", bookInfoList.toString());
        }
        String urlString = URL.URL_BOOKLIST_UPDATE_INFO;
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(urlString), bodyParams);
    }
    
    /**
     * 编辑推荐开关
     */
    public void requestUpdateSwitch(BookListData mBookListData,HttpEventListener2 httpEventListener2) {
        // Posts to the same update URL as requestUpdateInfo, but takes name and description from
        // mBookListData.mBeanUpdate and sends no books field, so the body carries the list's
        // settings only.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", mBookListData.mBeanUpdate.mId);
        bodyParams.put("name", mBookListData.mBeanUpdate.mName);
        bodyParams.put("description", mBookListData.mBeanUpdate.mDescription);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("is_public", mBookListData.mBeanUpdate.mIsPublic);
        bodyParams.put("can_add", mBookListData.mBeanUpdate.mCanAdd);
        String urlString = URL.URL_BOOKLIST_UPDATE_INFO;
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(urlString), bodyParams);
    }
    
    /**
     * 多条补书信息执行点赞
     */
    public void requestReplenishDoLike (String bookListId,String bookId,final HttpEventListener2 httpEventListener2) {
        // The supplement entry is identified by addition_id, filled from the bookId argument.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("addition_id", bookId);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH2_DOLIKE),
                bodyParams);
    }
    
    /**
     * 多条补书信息执行删除
     */
    public void requestReplenishBooksDoDelete (String bklistId,String bookId,final HttpEventListener2 httpEventListener2) {
        // The key names differ from the other calls: the list id goes under bklist_id and the
        // entry under book_id.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("book_id", bookId);
        bodyParams.put("bklist_id", bklistId);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH2_DETELE),
                bodyParams);
    }
    
        
    /**
     * 删除书单评论
     * @param bklistId
     * @param cmntId
     * @param httpEventListener2
     */
    public void requestBookCommentDoDelete (String bklistId,String cmntId,final HttpEventListener2 httpEventListener2) {
        // Deletes one comment; requestBookCommentDoLike sends the identical body of cmnt_id,
        // booklist_id and user_name to the like URL.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("cmnt_id", cmntId);
        bodyParams.put("booklist_id", bklistId);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_DO_DETELE),
                bodyParams);
    }
    
    /**
     * 书单评论点赞
     * @param bklistId
     * @param cmntId
     * @param httpEventListener2
     */
    public void requestBookCommentDoLike (String bklistId,String cmntId,final HttpEventListener2 httpEventListener2) {
        // Same body as requestBookCommentDoDelete, posted to the like URL.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("cmnt_id", cmntId);
        bodyParams.put("booklist_id", bklistId);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_DO_LIKE),
                bodyParams);
    }
    
    /**
     * 书单中单条评论下的回复列表
     * @param id
     * @param pageIndex
     * @param listener
     */
    public void requestBookCommentDetailReply(String id,int pageIndex,final HttpEventListener2 listener){
        // Pages through replies under one comment; like requestBookCommentDetail it sends only
        // cmnt_id, page p and signing fields, with no user name.
        HttpsChannelRequest requester = new CacheableHttpPostRequest(listener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmnt_id", id);
        params.put("p", pageIndex+"");
        AbstractAccountHandler.addSignParam(params);
        requester.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_DETAIL_REPLY),
                params);
    }
    
    /**
     * 书单中单条评论详情
     * @param id
     * @param pageIndex
     * @param listener
     */
    public void requestBookCommentDetail(String id,int pageIndex,final HttpEventListener2 listener){
        // Same fields as requestBookCommentDetailReply, posted to the comment detail URL.
        HttpsChannelRequest requester = new CacheableHttpPostRequest(listener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmnt_id", id);
        params.put("p", pageIndex+"");
        AbstractAccountHandler.addSignParam(params);
        requester.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_DETAIL),
                params);
    }
    
    /**
     * 书单详情数据
     * @param bookListId
     * @param httpEventListener2
     */
    public void requestDetailData (String bookListId,String isEdit,HttpEventListener2 httpEventListener2) {
        // Loads the first part of a list's detail with size fixed at pageSize (10). is_edit is
        // sent only when isEdit is exactly the lowercase text true; any other value, including
        // null, omits it.
        HttpsChannelRequest mHttpsChannelRequest = new CacheableHttpPostRequest(httpEventListener2);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        hashMap.put("user_name", mUserName);
        hashMap.put("booklist_id", bookListId);
        hashMap.put("size", pageSize+"");
        if ("true".equals(isEdit)) {
            hashMap.put("is_edit", isEdit);
        }
        String urlstr = URL.URL_BOOKLIST_DETAIL_PHP;
        AbstractAccountHandler.addSignParam(hashMap);
        mHttpsChannelRequest.onPost(URL.appendURLParamNoSign(urlstr),
                hashMap);
    }
    
    /**
     * 获取详情页更多数据
     * @param bookListId
     * @param pageIndex
     * @param isEdit
     * @param httpEventListener2
     */
    public void requestDetailBooksMore (String bookListId,int pageIndex,String isEdit,HttpEventListener2 httpEventListener2) {
        // Loads a later page: the page number is sent both in the body and appended to the URL as
        // &page=, e.g. page 2 adds &page=2 to URL_BOOKLIST_DETAIL_PHP before appendURLParamNoSign
        // is applied.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("size", pageSize+"");
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("page", pageIndex+"");
        if ("true".equals(isEdit)) {
            bodyParams.put("is_edit", isEdit);
        }
        String urlstr = URL.URL_BOOKLIST_DETAIL_PHP +"&page="+pageIndex;
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(urlstr),
                bodyParams);
    }
    
    /**
     * 书单详情点赞
     * @param bookListId
     * @param httpEventListener2
     */
    public void requestDoLike (String bookListId,HttpEventListener2 httpEventListener2) {
        // Likes the list as a whole, identified by booklist_id and the current user.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_DO_LIKE),
                bodyParams);
    }
    
    /**
     * 多条补书信息获取
     */
    public void requestReplenishBooksMore2 (String bookListId,int pageIndex,HttpEventListener2 httpEventListener2) {
        // Differs from requestReplenishBooksMore by also sending user_name and by its URL.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("page", pageIndex+"");
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH2_MORE),
                bodyParams);
    }
    
    
    /**
     * 多条补书信息获取
     */
    public void requestReplenishBooksMore (String bookListId,int pageIndex,HttpEventListener2 httpEventListener2) {
        // Sends no user name, only the list id, page and signing fields.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("page", pageIndex+"");
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH_MORE),
                bodyParams);
    }
    
   
    /**
     * 根据书籍删除书单中的书籍
     *
     */
    public void requestDeleteBookInBookList(String bklist_id, String book_id, HttpEventListener2 httpEventListener2) {
        // Removes one book from a list by its book_id on behalf of the current user.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bklist_id);
        bodyParams.put("book_id", book_id);
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_DELETE_BOOK),
                bodyParams);
    }
    
    
    /**
     * 创建书单
     */
    public void requestCreateSuppositionalBookList( ArrayList<BookInfo4> bookInfoList,HttpEventListener2 httpEventListener2 ) {
        // Creates a list from the given books; when the list is null or empty no books field is
        // sent at all. Each book becomes an object with id, book_name and desc, the name passed
        // through PATH.getBookNameNoQuotation and desc always empty.
        HttpsChannelRequest request = null;
        request = new CacheableHttpPostRequest(httpEventListener2);

        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        if (bookInfoList != null && bookInfoList.size() > 0) {
            JSONArray params = new JSONArray();
            for (BookInfo4 bookInfo : bookInfoList) {
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("id", bookInfo.bookId);
                    json.put("book_name", PATH.getBookNameNoQuotation(bookInfo.bookName));
                    json.put("desc", "");
                    params.put(json);
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
            bodyParams.put("books", params.toString());
        }
        AbstractAccountHandler.addSignParam(bodyParams);
        request.onPost(URL.appendURLParamNoSign(URL.URL_CREATE_SUPPOSITIONAL_BOOKLIST),
                bodyParams);
    }

    /**
     * 请求WEB端书籍详情信息
     */
    public void requestBookDownInfo(String bookId, HttpEventListener httpEventListener) {
        // The book id is appended straight to the base URL, then URL.appendURLParam adds the
        // common parameters; the listener is set before getUrlString starts the fetch so it is in
        // place for the reply.
        CachedHttpRequest request = new CachedHttpRequest();

        String url = URL.URL_GET_DOWN_ONE_BOOK_INFO + bookId;
        url = URL.appendURLParam(url);

        request.setOnHttpEventListener(httpEventListener);
        request.getUrlString(url);

    }

    /**
     * Keys of the JSON reply envelope and its paging block, read by the parse methods below.
     */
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

    /**
     * Base for the client book-list endpoints used by the static URL helpers.
     */
    public static final String BOOKLIST_BASE_URL = URL.URL_UC_BASE
            + "/cmnt/booklist/client";
    public static final String ADD_BOOKLIST_URL = BOOKLIST_BASE_URL + "/client_add_booklist";
    public static final String ADD_BOOKS_URL = BOOKLIST_BASE_URL
            + "/client_add_books_v1";
    /**
     * Search endpoint; the Act query value chooses the operation in getSearchUrl,
     * getSearchBookListUrl and getSearchSuggestionUrl.
     */
    public static final String SEARCH_API_URL = URL.URL_BASE_PHP
            + "/zybook3/u/p/api.php";

    /**
     * data_type value 0 marks an ordinary book entry in parseBookInfos.
     */
    public static final int FIRST_TYPE = 0;
    public static final int SECOND_TYPE = 1;

    /**
     * Reads the datas array, turning type 0 entries into DownloadConfig2 and type 2 into
     * IsbnSearchBookInfo; other types are skipped. Any JSON error stops the loop but keeps the
     * entries parsed so far, e.g. if the third entry lacks data_info the result holds the first
     * two.
     */
    private BookInfo3[] parseBookInfos(JSONObject rootObject) {
        LinkedList<BookInfo3> list = new LinkedList<BookInfo3>();
        try {
            JSONArray array = rootObject.getJSONArray(KEY_DATAS);
            for (int i = 0; i < array.length(); i++) {
                BookInfo3 bookInfo = null;
                JSONObject dataObject = array.getJSONObject(i);
                // data_type and data_info are both required, so an entry missing either ends the
                // loop.
                int type = dataObject.getInt(KEY_DATA_TYPE);
                JSONObject jsonObject = dataObject.getJSONObject(KEY_DATA_INFO);
                switch (type) {
                case FIRST_TYPE:
                    bookInfo = parseBook(jsonObject);
                    break;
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
        // toArray with a zero-length array returns a new array sized to the list, so an empty list
        // gives an empty array, never null.
        return list.toArray(new BookInfo3[0]);
    }

    /**
     * Every field read here is required: a missing key throws JSONException, which ends parsing in
     * parseBookInfos.
     */
    private IsbnSearchBookInfo parseIsbnBook(JSONObject object) throws JSONException {
        IsbnSearchBookInfo book = new IsbnSearchBookInfo();
        book.author = object.getString("author");
        book.type = object.getInt("book_id");
        book.url = object.getString("picUrl");
        book.description = object.getString("description");
        book.isbn = object.getString("isbn");
        book.publisher = object.getString("publisher");
        book.score = object.getString("score");
        book.title = object.getString("bookName");
        return book;
    }

    /**
     * Only fileName and tag are optional; the other keys throw when missing. A tag string such as
     * a,b,c is split on commas into three tags, and an empty or missing tag leaves tags untouched.
     */
    private DownloadConfig2 parseBook(JSONObject object) throws JSONException {
        DownloadConfig2 downloadBookInfo = new DownloadConfig2();
        downloadBookInfo.title3 = object.getString("bookAuthor");
        downloadBookInfo.type = object.getInt("bookId");
        downloadBookInfo.url = object.getString("picUrl");
        downloadBookInfo.publisher = object.getString("bookDescription");
        downloadBookInfo.isbn = object.optString("fileName");
        downloadBookInfo.title = object.getString("displayBookName");
        String tag = object.optString("tag");
        if (!TextUtils.isEmpty(tag)) {
            downloadBookInfo.tags = tag.split(",");
        }
        return downloadBookInfo;
    }

    /**
     * Returns null unless the response is a String. code and msg are required, and a non-zero code
     * returns right away with no data. Paging values come from body.book.page and the items from
     * body.book.datas; a JSON error is logged and the partly filled result is still returned.
     */
    public PageResult<BookInfo3[]> getSearchBookResult(Object response) {
        if (response != null && response instanceof String) {
            PageResult<BookInfo3[]> pageResult = new PageResult<BookInfo3[]>();
            String jsonString = (String) response;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                pageResult.code = jsonObject.getInt(KEY_CODE);
                pageResult.msg = jsonObject.getString(KEY_MSG);
                if (pageResult.code != 0) {
                    return pageResult;
                }

                JSONObject bodyObject = jsonObject.getJSONObject(KEY_BODY);
                JSONObject rootObject = bodyObject.optJSONObject(KEY_BOOK);

                // When body has no book object the result keeps code and msg but leaves data and
                // paging unset.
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
     * Same flow as getSearchBookResult, reading body.bkList instead and parsing its datas into
     * BookListItem entries.
     */
    public PageResult<BookListItem[]> getSearchBookListResult(Object response) {
        if (response != null && response instanceof String) {
            PageResult<BookListItem[]> pageResult = new PageResult<BookListItem[]>();
            String jsonString = (String) response;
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
     * Every field is read with the optional getters and their defaults, so only a missing datas
     * array or a non-object entry raises the JSON error that ends the loop, keeping earlier items.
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

                // Joins tags with 、 by appending each tag plus the separator and then cutting the
                // last character, e.g. [a, b] appends a、b、 and the trailing 、 is removed; an empty
                // array leaves tags as it was.
                JSONArray tags = object.optJSONArray("tags");
                if (tags != null) {
                    for (int j = 0; j < tags.length(); j++) {
                        bookListItem.tags += tags.optString(j) + "、";
                    }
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
     * A null string gives null; otherwise code and msg are required and a non-zero code returns at
     * once. Unlike the search parsers, a JSON error sets code to 1 so callers see a failure; total
     * is required whenever body exists.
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
     * Always returns a holder, empty when the input is null. On code 0, value gets body.id and
     * count gets body.times; a non-zero code leaves both unset.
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
     * A missing book_lists array gives an empty array. Parsing has a side effect:
     * PluginUtil.setBooklistAdded(bookId) runs once for each list whose is_contain is true
     * (default false), so one call can trigger it several times.
     */
    private BookListItem[] parseBookLists(JSONObject rootObject, String bookId) {
        LinkedList<BookListItem> list = new LinkedList<BookListItem>();
        JSONArray array = rootObject.optJSONArray("book_lists");
        if (array == null) {
            return new BookListItem[0];
        }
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
     * Builds the signed body for creating a list: type, name and description plus books, a JSON
     * array with one object per id and an empty desc, e.g. ids 7 and 9 give two objects with id 7
     * and id 9. arrId must not be null, since it is iterated directly.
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
        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    /**
     * Pairs with getCreateBookListPostData: that body is posted to this URL.
     */
    public static String getCreateBookListUrl() {
        return URL.appendURLParamNoSign(ADD_BOOKLIST_URL);
    }

    /**
     * Same books encoding as getCreateBookListPostData, but for adding to an existing list whose
     * numeric id is sent as text; bookId must not be null.
     */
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

    /**
     * Signed body for fetching the user's lists from offset start with size entries; the URL comes
     * from getFetchMyBookListUrl.
     */
    public static Map<String, String> getFetchMyBookListPostData(int start, int size) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("user_name", Account.getInstance().getUserName());
        params.put("start", "" + start);
        params.put("size", "" + size);

        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    /**
     * flag 1 selects favourites, 2 the user's own lists and 3 the showbk list; any other flag
     * passes an empty string to URL.appendURLParamNoSign.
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
     * Book search URL: the keyword is encoded with Uri.encode, filterAuthor is 1 and nextPos is
     * sent as currentPage. E.g. keyword a b, page 2, 20 per page gives
     * keyWord=a%20b&type=book&pageSize=20&currentPage=2.
     */
    public static String getSearchUrl(String keyWord, int nextPos, int num,
            int suggestType) {
        return SEARCH_API_URL + "?Act=searchMultiple&keyWord="
                + Uri.encode(keyWord) + "&type=book" + "&pageSize=" + num
                + "&currentPage=" + nextPos + "&filterAuthor=1"
                + "&suggestType=" + suggestType;
    }

    /**
     * Same as getSearchUrl but searches type bkList, without filterAuthor, and sends type as
     * suggestType.
     */
    public static String getSearchBookListUrl(String keyWord, int nextPos,
            int num, int type) {
        return SEARCH_API_URL + "?Act=searchMultiple&keyWord="
                + Uri.encode(keyWord) + "&type=bkList" + "&pageSize=" + num
                + "&currentPage=" + nextPos
                + "&suggestType=" + type;
    }

    /**
     * Returns an empty holder for a non-String response. Only code 0 reads body.suggestion; a JSON
     * error is logged and the holder keeps whatever was set before it.
     */
    public ValueHolder4<TaskConfig[]> getSearchSuggestion(Object response) {
        ValueHolder4<TaskConfig[]> valueHolder = new ValueHolder4<TaskConfig[]>();
        if (!(response instanceof String)) {
            return valueHolder;
        }
        String jsonString = (String) response;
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
     * Each suggestion's word becomes name and its type becomes priority, 0 if absent; a missing
     * suggestion array throws to getSearchSuggestion.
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

    /**
     * Suggestion URL with the typed word encoded by Uri.encode.
     */
    public static String getSearchSuggestionUrl(String word) {
        return SEARCH_API_URL + "?Act=getSuggestionWithType&word="
                + Uri.encode(word);
    }

}
