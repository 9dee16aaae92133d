/*
 * Holds the string constants used to build reader-service HTTP requests. These are two
 * content-type values, the names of the timestamp, signing and UTC headers, one body parameter
 * key, and one nested interface per backend service. Each nested interface holds a versioned
 * prefix path and that service's endpoint paths. As interface members, all fields are implicitly
 * public static final, so nothing here has instances or state. Prefix paths have the form
 * /servicename/v1 or /v2. Endpoint paths start with a slash and contain no version of their own.
 */
package com.huawei.reader.http.base.constant;

public interface HwReaderReqConstant {
    /**
     * Form-encoded body type with a UTF-8 charset, for requests whose fields are sent as key-value
     * pairs instead of JSON.
     */
    String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * JSON counterpart of CONTENT_TYPE. Both values spell the charset the same way, so they differ
     * only in media type.
     */
    String HEADER_CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

    /**
     * Only the header names timestamp, x-sidTime, x-sidVer and x-sign are fixed here. No values
     * for these headers are defined in this interface.
     */
    String HEADER_TIMESTAMP = "timestamp";

    String HEADER_X_SID_TIME = "x-sidTime";

    String HEADER_X_SID_VER = "x-sidVer";

    String HEADER_X_SIGNATURE = "x-sign";

    /**
     * Paired with X_SUPPORT_UTC_VALUE below, which is the string "1", not a number, so it can be
     * set directly as a header value.
     */
    String HEADER_X_SUPPORT_UTC = "x-support-utc";

    /**
     * Body parameter key "data". The constant is spelled PRAMA_DATA and must be referenced by that
     * name.
     */
    String PRAMA_DATA = "data";

    String X_SUPPORT_UTC_VALUE = "1";

    /**
     * Here and in CampaignService, both a v1 PRE_PATH and a PRE_PATH_V2 are declared, while the
     * endpoint strings carry no version. Either prefix can therefore sit in front of the same
     * endpoint string.
     */
    interface UserAuthService {
        String PRE_PATH = "/readuserauthservice/v1";

        String PRE_PATH_V2 = "/readuserauthservice/v2";

        String SYNC_PUSH_TOKEN = "/push/syncPushToken";

        String USERDATA_SETUSERDATARIGHT = "/userdata/setUserDataRight";

        String GET_ASSETS = "/asset/getAssets";
    }

    interface AssetsService {
        String PRE_PATH = "/readuserassetsservice/v1";

        String GET_RECHARGE_LOG = "/getRechargeLog";

        String GET_BALANCE = "/getBalance";
    }

    interface CampaignService {
        String PRE_PATH = "/readusercampaignservice/v1";

        String PRE_PATH_V2 = "/readusercampaignservice/v2";

        String GET_CAMPAIGN_INFO = "/campaign/getCampaignInfo";

        String GET_CAMPAIGN_LIST = "/campaign/getCampaignList";

        String DO_USER_TASK = "/task/doUserTask";

        String GET_USER_TASK_DETAIL = "/task/getUserTaskDetail";
    }

    interface RightService {
        String PRE_PATH = "/readuserrightservice/v1";

        String GET_USERBOOK_RIGHT = "/right/getUserBookRight";
    }

    /**
     * Endpoint casing differs within this group: queryorder and createorder are all lower case,
     * while queryOrderGroupList is camel case. URL paths compare case-sensitively, so values must
     * be kept exactly as written.
     */
    interface OrderService {
        String PRE_PATH = "/readorderservice/v1";

        String QUERY_ORDER = "/order/queryorder";

        String CREATE_ORDER = "/order/createorder";

        String QUERY_ORDER_GROUP_LIST = "/order/queryOrderGroupList";
    }

    interface PlayService {
        String PRE_PATH = "/readplayserverservice/v1";

        String GET_PLAY_INFO = "/play/getPlayInfo";
    }

    interface ProductService {
        String PRE_PATH = "/readproductservice/v1";

        String PRODUCT_PRICING = "/product/pricing";

        String GET_BOOK_PRODUCTS = "/product/getBookProducts";

        String PRODUCT_GET_PRODUCT_LIST = "/product/getProductList";
    }

    /**
     * PRE_PATH_V2 is declared before PRE_PATH here, unlike in the other groups. Declaration order
     * has no effect on the values.
     */
    interface UserBehaviorService {
        String PRE_PATH_V2 = "/readuserbehaviorservice/v2";

        String PRE_PATH = "/readuserbehaviorservice/v1";

        String ADD_BOOK_MARK = "/bookmark/addBookMark";

        String ADD_COMMENT = "/comment/addComment";

        String DEL_COMMENT = "/comment/delComment";

        String QUERY_USER_BOOK_COMMENT = "/comment/queryUserBookComments";

        String GET_BOOK_COMMENTS = "/comment/getBookComments";

        String ADD_NOTE = "/note/addNote";

        String DEL_NOTE = "/note/delNote";

        String UPLOAD_BOOK_SHELF = "/bookshelf/uploadBookshelf";

        String DEL_BOOK_SHELF = "/bookshelf/delBookshelf";

        /**
         * The three favorite constants map to /collect/ paths (addCollection, cancelCollection,
         * getCollections), so a search for the path text will not find the word favorite.
         */
        String ADD_FAVORITE_LIST = "/collect/addCollection";

        String CANCEL_FAVORITE_LIST = "/collect/cancelCollection";

        String GET_FAVORITE_LIST = "/collect/getCollections";

        String ADD_PLAY_RECORD = "/record/addPlayRecord";

        String GET_PLAY_RECORDS = "/record/getPlayRecords";

        String DEL_PLAY_RECORD = "/record/delPlayRecord";

        String QUERY_BOOK_SHELF = "/bookshelf/queryBookshelf";

        String QUERY_BOOK_MARK = "/bookmark/queryBookMark";

        String DEL_BOOK_MARK = "/bookmark/delBookMark";

        String QUERY_COMMENT_COUNT = "/comment/queryCommentCount";

        String GET_USER_COMMENTS = "/comment/getUserComments";

        String QUERY_NOTE = "/note/queryNote";

        /**
         * GET_BOOK_LIST points under /note/, not /bookshelf/.
         */
        String GET_BOOK_LIST = "/note/queryBookList";

    }

    /**
     * The largest group: its endpoints are split across /content/, /search/ and /system/ subpaths,
     * all under the same readcontentserverservice v1 prefix.
     */
    interface ContentService {
        String PRE_PATH = "/readcontentserverservice/v1";

        String QUERY_RECM_SUBJECT = "/content/queryRecmSubject";

        String GET_BOOK_DETAIL = "/content/getBookDetail";

        String GET_SP_BOOK_MAP = "/content/getSPBookMap";

        String GET_SEARCH_FILTERS = "/content/getSearchFilters";

        String GET_BOOKS_UPDATE_CHAPTER = "/content/getBooksUpdateChapter";

        String GET_BOOK_CHAPTERS = "/content/getBookChapters";

        String GET_BOOK_CHAPTERS_BY_ID = "/content/getBookChaptersById";

        String GET_CATALOG_LIST = "/content/getCatalogList";

        String GET_CATALOG_INFO = "/content/getCatalogInfo";

        String GET_COLUMN_BOOK_LIST = "/content/getColumnBookList";

        String GET_TAB_LIST = "/content/getTabList";

        String GET_OP_COLUMNS = "/content/getOPColumns";

        String CONTENT_SEARCH = "/search/contentSearch";

        String GET_SEARCH_PAGE_FILTERS = "/search/getSearchPageFilters";

        String GET_HOT_KEYS = "/search/getHotKeys";

        String CONDITION_SEARCH = "/search/conditionSearch";

        String SEARCH = "/search/search";

        String GET_SEARCH_PAGE_FILTER_GROUP = "/search/getSearchPageFilterGroup";

        String GER_RECOMMEND_KEYS = "/search/getRecommendKeys";

        String GET_RELEVANCE = "/search/getRelevance";

        String CONDITION_FILTER = "/search/conditionFilter";

        String GET_THEME_FILTER_GROUP = "/search/getThemeFilterGroup";

        String GET_BN_INFO = "/system/getBeInfo";

        String GET_LOCATION_INFO = "/system/getLocationInfo";
    }

}
