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

/**
 * Each method builds one form body, signs it and posts it. Results come only through the listener
 * passed in, and no state is kept between calls.
 */
public class BookListApi {

    /**
     * Sent as "size" by both detail requests, so the first page and later pages ask for the same
     * number of books.
     */
    public static final int pageSize = 10;

    public BookListApi() {

    }

    /**
     * 回复列表
     */
    public void requestBookListComments(String bookListId, int pageIndex, HttpEventListener2 httpEventListener2) {
        // The comment list needs only the list id and page number; no user_name is sent.
        HttpsChannelRequest hihl =null;
        hihl =  new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", bookListId);
        // Page numbers are sent as decimal strings, e.g. pageIndex 3 becomes "3".
        bodyParams.put("p", pageIndex + "");
        // Signing is the last step before posting in every method here. New fields belong above it
        // so they are in the map when it is signed.
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_LIST),
                bodyParams);
    }
    
    /**
     * 书单评论回复
     */
    public void requestSubmitComment(String bookListId, String content, String bookInfoList,
            String parent, HttpEventListener2 httpEventListener2) {
        // This overload always posts a non-anonymous reply.
        requestSubmitComment(bookListId, content, bookInfoList, parent, false, httpEventListener2);
    }

    public void requestSubmitComment(String bookListId, String content, String bookInfoList,
            String parent, boolean anonymous, HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = new CacheableHttpPostRequest(httpEventListener2);

        Map<String, String> bodyParams = new HashMap<>();
        // user_name comes from the current account at call time, not from a parameter.
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("user_name", mUserName);
        // Content is left out when empty or only whitespace. Otherwise it is sent untrimmed: " hi
        // " stays " hi ".
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            bodyParams.put("content", content);
        }
        // book_info_list and parent are omitted when null or empty, so a top-level comment has no
        // parent field.
        if (!TextUtils.isEmpty(bookInfoList)) {
            bodyParams.put("book_info_list", bookInfoList);
        }
        if (!TextUtils.isEmpty(parent)) {
            bodyParams.put("parent", parent);
        }
        // anonymous is sent as "1" only when true; no explicit "0" is ever sent.
        if (anonymous) {
            bodyParams.put("anonymous", "1");
        }
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_SUBMIT_REPLY),
                bodyParams);

    }

    /**
     * 添加书单到我的收藏
     */
    public void requestAddToCollect(String bookListId, HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_ADD_BOOKLIST_TO_COLLECT),
                bodyParams);
    }
    /**
     * 从我的收藏中移除书单
     */
    public void requestRemoveToCollect(String bookListId, HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REMOVE_BOOKLIST_TO_COLLECT),
                bodyParams);
    }
    
    /**
     * 编辑书单信息
     */
    public void requestUpdateInfo (String name,String desc,BookListData mBookListData,HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        // mBookListData and its mBeanUpdate must be non-null; the id, visibility and add switches
        // are read from it.
        bodyParams.put("booklist_id", mBookListData.mBeanUpdate.mId);
        // need_filter is always the literal "True", with a capital T.
        bodyParams.put("need_filter", "True");
        // Only null leaves name or description out; an empty string is still sent, unlike the
        // isEmpty checks in requestSubmitComment.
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
        
        ArrayList<BaseBookListItem> list = mBookListData.mDetailBookList;
        // A null or empty list sends no books field. A list with no checked items still sends
        // "[]".
        if (list != null && list.size() > 0) {
            JSONArray bookInfoList = new JSONArray();
            for (BaseBookListItem item : list) {
                try {
                    // Only checked BookDetail entries are included; other item types are skipped.
                    if (item instanceof BookDetail) {
                        JSONObject json = new JSONObject();
                        BookDetail detail = (BookDetail) item;
                        if (detail.temp.checked) {
                            // ISBN books are identified by their ISBN id, all others by mBookId.
                            if (detail.isISBN()) {
                                json.put("id", detail.getISBNId());
                            } else {
                                json.put("id", detail.mBookId);
                            }
                            json.put("desc", detail.temp.desc);
                            bookInfoList.put(json);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON failure drops only that book; the rest of the list is still sent.
                    LOG.e(e);
                }
            }
            bodyParams.put("books", bookInfoList.toString());
        }
        String urlString = URL.URL_BOOKLIST_UPDATE_INFO;
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(urlString), bodyParams);
    }
    
    /**
     * 编辑推荐开关
     */
    public void requestUpdateSwitch(BookListData mBookListData,HttpEventListener2 httpEventListener2) {
        // Same endpoint as requestUpdateInfo, but it resends the stored name and description with
        // the switches. It sends no books and no need_filter.
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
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
        hihl.onPost(URL.appendURLParamNoSign(urlString), bodyParams);
    }
    
    /**
     * 多条补书信息执行点赞
     */
    public void requestReplenishDoLike (String bookListId,String bookId,final HttpEventListener2 httpEventListener2) {
        // The book id is sent under "addition_id".
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("addition_id", bookId);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH2_DOLIKE),
                bodyParams);
    }
    
    /**
     * 多条补书信息执行删除
     */
    public void requestReplenishBooksDoDelete (String bklistId,String bookId,final HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        // This endpoint uses the key "bklist_id" where the other methods use "booklist_id".
        bodyParams.put("book_id", bookId);
        bodyParams.put("bklist_id", bklistId);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH2_DETELE),
                bodyParams);
    }
    
        
    /**
     * 删除书单评论
     * @param bklistId
     * @param cmntId
     * @param httpEventListener2
     */
    public void requestBookCommentDoDelete (String bklistId,String cmntId,final HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        // Comment delete and like send the same three fields, cmnt_id, booklist_id and user_name;
        // only the URL differs.
        bodyParams.put("cmnt_id", cmntId);
        bodyParams.put("booklist_id", bklistId);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_DO_DETELE),
                bodyParams);
    }
    
    /**
     * 书单评论点赞
     * @param bklistId
     * @param cmntId
     * @param httpEventListener2
     */
    public void requestBookCommentDoLike (String bklistId,String cmntId,final HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("cmnt_id", cmntId);
        bodyParams.put("booklist_id", bklistId);
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_COMMENT_DO_LIKE),
                bodyParams);
    }
    
    /**
     * 书单中单条评论下的回复列表
     * @param id
     * @param pageIndex
     * @param listener
     */
    public void requestBookCommentDetailReply(String id,int pageIndex,final HttpEventListener2 listener){
        // Reply list and comment detail send the same body, cmnt_id and p, with no user_name; only
        // the URL differs.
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
        HttpsChannelRequest mHttpsChannelRequest = new CacheableHttpPostRequest(httpEventListener2);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        hashMap.put("user_name", mUserName);
        hashMap.put("booklist_id", bookListId);
        hashMap.put("size", pageSize+"");
        // is_edit is sent only for the exact string "true". null, "True" or any other value leaves
        // it out.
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
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("size", pageSize+"");
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("page", pageIndex+"");
        if ("true".equals(isEdit)) {
            bodyParams.put("is_edit", isEdit);
        }
        // The page index goes both into the URL as page and into the body as page.
        String urlstr = URL.URL_BOOKLIST_DETAIL_PHP +"&page="+pageIndex;
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(urlstr),
                bodyParams);
    }
    
    /**
     * 书单详情点赞
     * @param bookListId
     * @param httpEventListener2
     */
    public void requestDoLike (String bookListId,HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bookListId);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_DO_LIKE),
                bodyParams);
    }
    
    /**
     * 多条补书信息获取
     */
    public void requestReplenishBooksMore2 (String bookListId,int pageIndex,HttpEventListener2 httpEventListener2) {
        // Unlike requestReplenishBooksMore, this also sends user_name and uses the REPLENISH2
        // endpoint.
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("page", pageIndex+"");
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH2_MORE),
                bodyParams);
    }
    
    
    /**
     * 多条补书信息获取
     */
    public void requestReplenishBooksMore (String bookListId,int pageIndex,HttpEventListener2 httpEventListener2) {
        // No user_name is sent here.
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("booklist_id", bookListId);
        bodyParams.put("page", pageIndex+"");
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_REPLENISH_MORE),
                bodyParams);
    }
    
   
    /**
     * 根据书籍删除书单中的书籍
     *
     */
    public void requestDeleteBookInBookList(String bklist_id, String book_id, HttpEventListener2 httpEventListener2) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);
        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        bodyParams.put("booklist_id", bklist_id);
        bodyParams.put("book_id", book_id);
        AbstractAccountHandler.addSignParam(bodyParams);
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_BOOKLIST_DELETE_BOOK),
                bodyParams);
    }
    
    
    /**
     * 创建书单
     */
    public void requestCreateSuppositionalBookList( ArrayList<BookInfo4> bookInfoList,HttpEventListener2 httpEventListener2 ) {
        HttpsChannelRequest hihl = null;
        hihl = new CacheableHttpPostRequest(httpEventListener2);

        Map<String, String> bodyParams = new HashMap<String, String>();
        String mUserName = Account.getInstance().getUserName();
        bodyParams.put("user_name", mUserName);
        // A null or empty list sends no books field at all.
        if (bookInfoList != null && bookInfoList.size() > 0) {
            JSONArray params = new JSONArray();
            for (BookInfo4 bookInfo : bookInfoList) {
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("id", bookInfo.bookId);
                    // Names pass through getBookNameNoQuotation; desc is always an empty string.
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
        hihl.onPost(URL.appendURLParamNoSign(URL.URL_CREATE_SUPPOSITIONAL_BOOKLIST),
                bodyParams);
    }

    /**
     * 请求WEB端书籍详情信息
     */
    public void requestBookDownInfo(String bookId, HttpEventListener httpEventListener) {
        // The only method without the signed post. bookId is appended directly to the base URL,
        // appendURLParam adds the parameters, and the older HttpEventListener type gets the
        // result.
        CachedHttpRequest request = new CachedHttpRequest();

        String url = URL.URL_GET_DOWN_ONE_BOOK_INFO + bookId;
        url = URL.appendURLParam(url);

        request.setOnHttpEventListener(httpEventListener);
        request.getUrlString(url);

    }

}
