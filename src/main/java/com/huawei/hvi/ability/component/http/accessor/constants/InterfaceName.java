package com.huawei.hvi.ability.component.http.accessor.constants;

/**
 * HTTP interface paths
 *
 */
public interface InterfaceName {

    /**
     * apk update info get
     */
    String UPDATE_CONFIG_INFOS = "/sysserver/getUpdateConfigInfos";

    /**
     * device sign in path
     */
    String INF_DEVICE_SIGN_IN = "/userservice/device/deviceSignIn";

    /**
     * device be info get
     */
    String INF_GET_BE_INFO = "/sysserver/getBeInfo";

    /**
     * get config info
     */
    String INF_GET_CONFIG_INFO = "/sysserver/getConfigInfo";

    /**
     * Fields of an interface are implicitly public, static and final. A String constant like this
     * is copied into each class that reads it at compile time, so a changed value reaches only
     * callers that are recompiled.
     */
    String INF_SNS_GET_ARGS = "/rest.root/campaign/getArgs";

    String INF_SNS_GET_AT = "/rest.root/campaign/getAT";

    String INF_SNS_GET_CAMPLIST = "/rest.root/campaign/getCampList";

    String INF_SNS_GET_CAMP_INFO = "/rest.root/campaign/getCampInfo";

    /**
     * The path segment is batchJoinCampaign under /redpkg, while the constant name speaks of
     * awards.
     */
    String INF_GET_USER_AWARDS = "/redpkg/batchJoinCampaign";

    /**
     * This is getCampaign under /redpkg, which is distinct from INF_SNS_GET_CAMP_INFO under
     * /rest.root/campaign.
     */
    String INF_GET_CAMP_DETAIL = "/redpkg/getCampaign";

    /**
     * The root taskcamp is all lower case, while INF_GET_USER_TASKS uses /taskBox. Each root must
     * stay cased as written.
     */
    String INF_GET_TASK_CAMP = "/taskcamp/getCampaigns";

    String INF_GET_USER_TASKS = "/taskBox/getUserTasks";

    String INF_GET_USER_VOUCHERS = "/voucherWallet/getUserVouchers";

    String INF_GET_CAMP_TICKET_POLICYS = "/taskcamp/getCampTicketPolicys";

    String INF_GET_USER_CAMP_RECORDS = "/redpkg/getUserCampRecords";
    /**
     * agree join camp
     */
    String INF_SNS_AGREE_JOIN_CAMP = "/rest.root/campaign/agreeJoinCamp";

    /**
     * get user address
     */
    String INF_GET_USER_ADDRESS = "/rest.root/campaign/getUserAddress";

    /**
     * set user address
     */
    String INF_SET_USER_ADDRESS = "/rest.root/campaign/setUserAddress";

    /**
     * This completes the get, set and clear set of user-address paths, all under
     * /rest.root/campaign.
     */
    String INF_CLEAR_USER_ADDRESS = "/rest.root/campaign/clearUserAddress";

    /**
     * The path segment is getOriginalUrl, although the constant name says SECOND_SHARE_URL. Both
     * share paths sit under /rest.root/share.
     */
    String INF_GET_SECOND_SHARE_URL = "/rest.root/share/getOriginalUrl";
    String INF_GET_SHORT_SHARE_URL = "/rest.root/share/shortUrl";

    /**
     * generate verify code
     */
    String INF_GENERATE_VERIFY_CODE = "/userservice/user/generateVerifyCode";

    /**
     * pin code auth
     */
    String INF_PIN_CODE_AUTH = "/userservice/user/pinCodeAuth";

    /**
     * login auth by external user
     */
    String INF_LOGIN_AUTH_BY_EXT_USER = "/userservice/user/loginAuthByExtUser";

    /**
     * user authenticate
     */
    String INF_USER_AUTHENTICATE = "/userservice/user/authenticate";

    /**
     * get user information
     */
    String INF_GET_USER_INFO = "/userservice/user/getUserInfo";

    /**
     * get guest sp at
     */
    String GET_GUEST_SP_AT = "/userservice/user/getGuestSpAt";

    /**
     * unbind sp user ID mapping
     */
    String INF_UNBIND_SP_USER = "/userservice/user/unBindSpUser";

    /**
     * The paths write Svod and Tvods as single words, unlike S_VOD and T_VODS in the constant
     * names. Take spellings from the values, not from the names.
     */
    String INF_GET_USER_S_VOD_RIGHTS = "/rightservice/userRights/getUserSvodRights";
    String INF_GET_USER_T_VODS = "/rightservice/userRights/getUserTvods";
    String INF_GET_USER_T_VOD_RIGHT = "/rightservice/userRights/getUserTvodRight";
    /**
     * The .do suffix is part of the path. The same holds for INF_HCION_PAY, INF_ORDER_ADD,
     * INF_QUERY_ORDER_CLOUD and INF_ORDER_LIST_QUERY.
     */
    String INF_GET_CARD_LIST = "/ccrecommend/ccrservice/getExtCon.do";

    /**
     * generate authorization code
     */
    String INF_GENERATE_AUTH_CODE = "/userservice/user/generateAuthCode";

    /**
     * Points use two roots: this path is under /userpoint, while INF_GET_BALANCE and
     * INF_GET_POINT_RECORDS sit under /points.
     */
    String INF_GET_POINTS = "/userpoint/getPoints";

    String INF_GET_BALANCE = "/points/getBalance";

    String INF_GET_POINT_RECORDS = "/points/pointRecords/getPointRecords";

    String INF_ACTIVATE_VOUCHER = "/poservice/activateVoucher";

    String INF_HCION_PAY = "/poservice/hcoinpay.do";

    String INF_CANCEL_ORDER = "/poservice/cancelOrder";

    String INF_ORDER_CONFIRM = "/poservice/confirmOrder";

    /**
     * This is the add half of the QR order pair; INF_QUERY_QR_ORDER is the query half, under the
     * same /poservice root.
     */
    String INF_ADD_QR_ORDER = "/poservice/addQROrder";

    String INF_QUERY_QR_ORDER = "/poservice/queryQROrder";

    /**
     * unsign contract
     */
    String INF_UN_SIGN_CONTRACT = "/poservice/unSignContract";

    /**
     * sign protocol
     */
    String INF_SIGN_PROTOCOL = "/userservice/user/addSignRecord";

    /**
     * get user contract
     */
    String INF_GET_USER_CONTRACTS = "/poservice/getUserContracts";

    /**
     * exchange purchase
     */
    String INF_EXCHANGE_BY_CODE = "/poservice/exchangeByCode";

    /**
     * query product voucher list
     */
    String INF_GET_PRODUCTS_BY_VOUCHER = "/productservice/product/getProductsByVoucher";

    /**
     * make order cloud version
     */
    String INF_ORDER_ADD = "/poservice/addorder.do";

    /**
     * query product columns
     */
    String INF_GET_COLUMNS = "/productservice/product/getColumns";

    /**
     * add external order
     */
    String INF_ADD_EXT_ORDER = "/poservice/addExtOrder";

    /**
     * get vip product list
     */
    String INF_VIP_PRODUCTS_GET = "/productservice/product/getVipProducts";

    /**
     * This uses the same single-word Tvod spelling as the rights paths.
     */
    String INF_GET_T_VOD_PRODUCTS = "/productservice/product/getTvodProducts";

    String INF_GET_PRODUCT_INFO = "/productservice/product/getProductInfo";

    /**
     * trans vod id
     */
    String INF_TRANS_VOD_ID = "/contentserver/vod/transVodId";

    /**
     * trans sp volume id info
     */
    String INF_TRANS_SP_VOLUME_ID = "/contentserver/vod/transSpVolumeId";

    /**
     * This has the same operation name as INF_TRANS_SP_VOLUME_ID, but sits under /himovie with a
     * gw prefix. The two are separate paths, so swapping one constant for the other changes which
     * endpoint is called.
     */
    String GW_TRANS_SP = "/himovie/gwTransSpVolumeId";

    String INF_GET_SPINFO = "/contentserver/vod/getSpInfo";

    String INF_GET_TVSP = "/contentserver/vod/getTvSp";

    /**
     * get video detail info
     */
    String INF_CLOUD_GET_VOD_DETAIL = "/contentserver/vod/getVodDetail";

    String INF_PLAY_VOD = "/playserver/vod/playVOD";

    String CSE_DOWNLOAD_AUTH = "/playserver/vod/downloadVOD";

    /**
     * This names the same downloadVOD operation as CSE_DOWNLOAD_AUTH, but under /VSP/V3 and with
     * capitals. URL paths are case-sensitive, so keep the casing exactly as written.
     */
    String INF_AUTH_DOWNLOAD = "/VSP/V3/DownloadVOD";

    String PLAYBACK_HEART_BEAT = "/playserver/heartbeat/playbackHeartbeat";

    String INF_GET_COURSE_REGIONS = "/contentserver/vod/getCourseRegions";

    String INF_GET_COURSE_GRADE_INFO = "/contentserver/vod/getCourseGradeInfo";

    String INF_GET_CONTROL_LEVEL = "/userservice/user/getControlLevel";

    String INF_SET_CONTROL_LEVEL = "/userservice/user/setControlLevel";

    String INF_UPDATE_GRADE = "/userservice/user/updateGrade";

    String INF_QUERY_GRADE = "/userservice/user/queryGrade";

    String INF_CHECK_STOP_SERVICE = "/userservice/user/checkStopService";

    /**
     * The four student paths share /userservice/students, unlike the /userservice/user paths
     * around them.
     */
    String INF_GET_STUDENTS = "/userservice/students/getStudents";

    String INF_ADD_STUDENT = "/userservice/students/addStudent";

    String INF_MODIFY_STUDENT = "/userservice/students/modifyStudent";

    String INF_DELETE_STUDENT = "/userservice/students/deleteStudent";

    String INF_SET_PERSONAL_REC_SWITCH = "/userservice/user/setPersonalRecSwitch";

    String INF_ADD_USER_TASK_RESULT = "/taskcamp/addUserTaskResult";

    /**
     * This sits under /taskBox/userTasks, the same string INF_GET_COMPLETE_TASK uses as its whole
     * path.
     */
    String INF_BATCH_OBTAIN_RIGHTS = "/taskBox/userTasks/batchObtainRights";


    /**
     * get video rating
     */
    String INF_GET_VIDEO_RATING = "/contentserver/vod/getVideoRating";

    /**
     * get report reasons
     */
    String INF_GET_REPORT_REASON = "/contentserver/vod/getReportReason";

    /**
     * report content url
     */
    String INF_REPORT_CONTENT = "/contentserver/vod/reportContent";

    /**
     * get ranking list
     */
    String INF_GET_RANKING = "/contentserver/vod/getRanking";

    /**
     * get album
     */
    String INF_GET_ALBUM = "/contentserver/vod/getAlbum";

    /**
     * get advert info
     */
    String INF_GET_ADVERT = "/contentserver/vod/getAdvert";

    String INF_GET_INTERESTINFO = "/contentserver/vod/getInterestInfo";

    String INF_INTERESTED = "/contentserver/vod/interested";

    /**
     * In the path, uninterested is one lower-case word.
     */
    String INF_UN_INTERESTED = "/contentserver/vod/uninterested";

    String INF_GET_VOLUME = "/contentserver/vod/getVolume";

    /**
     * get album content list
     */
    String INF_GET_ALBUM_CONTENT = "/contentserver/vod/getAlbumContent";

    String INF_CLOUD_GET_DETAIL_COLUMNS = "/contentserver/vod/getDetailColumns";

    String INF_GET_VOD_BRIEF_LIST = "/contentserver/vod/getVodBriefList";

    /**
     * get sub svod
     */
    String INF_GET_SUB_SVOD = "/contentserver/vod/getSubSvod";

    /**
     * The constant name adds TEST_INFO, which the getABStrategy path does not contain.
     */
    String GET_AB_STRATEGY_TEST_INFO = "/contentserver/vod/getABStrategy";

    /**
     * get tab info
     */
    String INF_GET_TABBRIEF = "/contentserver/vod/getTabList";

    String INF_GET_COMM_ENTRANCE = "/contentserver/vod/getCommEntrance";

    String INF_GET_COLUMN_VOD_LIST = "/contentserver/vod/getColumnVodList";

    String INF_GET_HOT_DETAIL = "/contentserver/vod/getHotDetail";

    String INF_GET_HOT_RANK = "/contentserver/vod/getHotRank";

    String INF_GET_CATALOG_INFO = "/contentserver/vod/getCatalogInfo";

    /**
     * This pairs with INF_GET_CATALOG_INFO the same way GW_TRANS_SP pairs with
     * INF_TRANS_SP_VOLUME_ID: it is /himovie/gw plus the operation name.
     */
    String GW_GET_CATALOG_INFO = "/himovie/gwGetCatalogInfo";

    /**
     * get catalog list info
     */
    String INF_GET_CATALOG_LIST = "/contentserver/vod/getCatalogList";

    /**
     * This is the /himovie counterpart of INF_GET_CATALOG_LIST. The two constants are independent,
     * so editing one path leaves the other unchanged.
     */
    String GW_GET_CATALOG_LIST = "/himovie/gwGetCatalogList";

    /**
     * No /contentserver path with this operation name exists in this interface.
     */
    String GW_GET_HOME_PAGE = "/himovie/gwGetHomePage";

    /**
     * trans cover id
     */
    String INF_TRANS_COVER_ID = "/contentserver/vod/transCoverId";

    /**
     * get play records
     */
    String INF_GET_PLAY_RECORDS = "/contentserver/vod/getPlayRecords";

    /**
     * This is the /himovie counterpart of INF_GET_PLAY_RECORDS. INF_GET_PLAYRECORD_LIST is a
     * third, separate play-record path under /behaviorservice.
     */
    String GW_GET_PLAYRECORDS = "/himovie/gwGetPlayRecords";

    /**
     * get vod favorites
     */
    String INF_GET_VOD_FAVORITES = "/contentserver/vod/getVodFavorites";

    /**
     * This is the /himovie counterpart of INF_GET_VOD_FAVORITES.
     */
    String GW_GET_VOD_FAVORITES = "/himovie/gwGetVodFavorites";

    /**
     * get appointment info
     */
    String GET_APPOINTMENT = "/contentserver/vod/getAppointment";

    /**
     * delete unread
     */
    String DELETE_UNREAD = "/contentserver/vod/deleteUnread";

    /**
     * get cloud offline series list
     */
    String INF_GET_OFFLINE_VOD = "/contentserver/vod/getOfflineVod";

    /**
     * get role info
     */
    String INF_GET_ARTIST_INFO = "/contentserver/vod/getArtistInfo";

    String INF_GET_SUB_UPLOADER = "/contentserver/vod/getSubUploader";

    /**
     * The value is getSearchFilters under /contentserver/vod. INF_GET_SEARCH_PAGE_FILTERS is a
     * different path under /contentserver/search.
     */
    String INF_GET_FILTER_CONDITION = "/contentserver/vod/getSearchFilters";

    String INF_GET_SEARCH_MV_VOD_LIST = "/contentserver/vod/getMvList";

    String INF_GET_VOUCHER_VOD_LIST = "/contentserver/vod/getVoucherVodList";

    /**
     * get user tv ranking
     */
    String INF_GET_USER_TV_RANKING = "/contentserver/live/getUserTvRanking";

    /**
     * get search data
     */
    String INF_GET_SEARCH_PAGE_FILTERS = "/contentserver/search/getSearchPageFilters";

    String INF_GET_SEARCH_CARD_VOD_LIST = "/contentserver/search/getSearchCardVodList";

    String INF_GET_SEARCH = "/contentserver/search/search";

    /**
     * This is a separate endpoint from INF_GET_SEARCH; the 2 is part of the path segment.
     */
    String INF_GET_SEARCH2 = "/contentserver/search/search2";

    String INF_GET_RELEVANCE = "/contentserver/search/getRelevance";

    String INF_GET_HOTKEYS = "/contentserver/search/getHotKeys";

    /**
     * The path segment is conditionSearch, which the constant name does not mirror.
     */
    String INF_GET_FILTERED_CONTENT = "/contentserver/search/conditionSearch";

    String INF_GET_RECOMMEND_KEYS = "/contentserver/search/getRecommendKeys";

    /**
     * HVI add collection
     */
    String INF_ADD_COLLECTION = "/behaviorservice/collect/addCollection";

    /**
     * HVI cancel collection
     */
    String INF_CANCEL_COLLECTION = "/behaviorservice/collect/cancelCollection";

    /**
     * HVI Get collections
     */
    String INF_GET_COLLECTIONS = "/behaviorservice/collect/getCollections";

    /**
     * HVI add user events
     */
    String ADD_USER_EVENTS = "/behaviorservice/commonattr/addUserEvents";

    /**
     * HVI delete common attributes
     */
    String DELETE_COMMON_ATTRS = "/behaviorservice/commonattr/deleteCommonAttrs";

    /**
     * HVI get common attributes
     */
    String INF_GET_COMMON_ATTRS = "/behaviorservice/commonattr/getCommonAttrs";

    /**
     * HVI set common attributes
     */
    String INF_SET_COMMON_ATTRS = "/behaviorservice/commonattr/setCommonAttrs";

    /**
     * HVI add play record
     */
    String INF_ADD_PLAYRECORD = "/behaviorservice/record/addPlayRecord";

    /**
     * HVI delete play record
     */
    String INF_DEL_PLAYRECORD = "/behaviorservice/record/delPlayRecord";

    /**
     * HVI get play records list
     */
    String INF_GET_PLAYRECORD_LIST = "/behaviorservice/record/getPlayRecords";

    /**
     * HVI add tv channel collect
     */
    String INF_ADD_TVFAVORITE = "/behaviorservice/tvfavorite/addTvFavorites";

    /**
     * HVI delete tv channel collect
     */
    String INF_CANCEL_TVFAVORITE = "/behaviorservice/tvfavorite/deleteTvFavorites";

    /**
     * HVI get tv channel collect
     */
    String INF_QUERY_TVFAVORITE = "/contentserver/live/getTvFavorites";

    /**
     * The four danmu paths share the /danmus root with no service prefix.
     */
    String INF_ADD_DANMU = "/danmus/addDanmu";

    String INF_QUERY_DANMU_LIST = "/danmus/queryDanmuList";

    String INF_LIKE_DANMU = "/danmus/likeDanmu";

    String INF_REPORT_DANMU = "/danmus/reportDanmu";

    /**
     * HVI get tv channel collect list
     */
    String INF_GET_TV_FAVORITES = "/contentserver/live/getTvFavorites";

    String INF_GET_TV_GROUP_INFO = "/contentserver/live/getTvGroupInfo";

    String INF_GET_MATCH_SCORE = "/contentserver/live/getMatchScore";

    /**
     * HVI get recomm content
     */
    String INF_QUERY_RECMCONTENT = "/contentserver/vod/queryRecmContent";

    /**
     * HVI get recomm subject
     */
    String INF_QUERY_RECMSUBJECT = "/contentserver/vod/queryRecmSubject";

    /**
     * HVI get live channel list
     */
    String INF_GET_LIVE_CHANNEL_LIST = "/contentserver/live/getLiveChannelList";

    String INF_GET_TV_GROUP_DETAIL = "/contentserver/live/getTvGroupDetail";

    String INF_GET_LIVE_CHANNE_DETAIL = "/contentserver/live/getLiveChannelDetail";

    /**
     * Despite the live naming and its /contentserver/live neighbours, this path sits under
     * /playserver, like INF_PLAY_VOD.
     */
    String INF_GET_LIVE_CHANNE_PLAY_URL = "/playserver/live/playLiveChannel";

    /**
     * This is under /playserver/vod, although it is listed among the live paths.
     */
    String INF_APPLY_CAST_INFO = "/playserver/vod/applyCastInfo";

    /**
     * The value ends in getPlayBillList; the _URL in the constant name is not part of the path.
     */
    String INF_LIVE_TV_PLAYBILL_LIST_URL = "/contentserver/live/getPlayBillList";

    String INF_GET_PLAYBILL = "/contentserver/live/getPlayBill";

    String INF_GET_COMPETITION_LIST = "/contentserver/live/getCompetitionList";

    /**
     * This is the only path under /cloudservice. It is a separate endpoint from the
     * /behaviorservice record paths.
     */
    String INF_REPORT_PLAY_EVENT = "/cloudservice/record/addPlayEvent";

    /**
     * The operation segment is sync, not the add verb the constant name suggests.
     */
    String INF_ADD_SP_RECORD = "/behaviorservice/spRecord/sync";

    /**
     * HVI get weibo topic square list
     */
    String INF_GET_WEIBO_TOPIC_SQUARE = "/communityserver/weibo/getWeiboTopicSquare";

    /**
     * HVI get weibo topic post
     */
    String INF_GET_WEIBO_TOPIC_POST = "/communityserver/weibo/getWeiboTopicPost";

    /**
     * HVI add feedback
     */
    String INF_ADD_FEEDBACK = "/feedback/addFeedBack";

    /**
     * request file upload
     */
    String INF_UPLOAD_FILE_REQ = "/feedback/uploadFileReq";

    /**
     * report file upload result
     */
    String INF_UPLOAD_FILE_RESULT = "/feedback/uploadFileResult";

    /**
     * query terms services
     */
    String TERMS_SERVICES = "/agreementservice/user";

    /**
     * get complete task
     */
    String INF_GET_COMPLETE_TASK = "/taskBox/userTasks";

    /**
     * user follow
     */
    String INF_UP_FOLLOW = "/behaviorservice/userFollow/follow";

    /**
     * add video mall collects
     */
    String INF_ADD_VIDEOMALL_COLLECTS = "/behaviorservice/videomallCollect/addVideomallCollects";

    /**
     * del video mall collects
     */
    String INF_DEL_VIDEOMALL_COLLECTS = "/behaviorservice/videomallCollect/delVideomallCollects";

    /**
     * add video mall play records
     */
    String INF_ADD_VIDEOMALL_PLAY_RECORDS = "/behaviorservice/videomallRecord/addVideomallPlayRecords";

    /**
     * del video mall play records
     */
    String INF_DEL_VIDEOMALL_PLAY_RECORDS = "/behaviorservice/videomallRecord/delVideomallPlayRecords";

    /**
     * query order
     */
    String INF_QUERY_ORDER_CLOUD = "/poservice/queryorder.do";

    /**
     * query order list
     */
    String INF_ORDER_LIST_QUERY = "/poservice/queryorderlist.do";

    /**
     * for epg
     */
    String INF_PLAY_RECORD = "/EPG/JSON/PlayRecord";

    /**
     * for epg
     */
    String INF_QUERY_PRODUCE_ZONE = "/EPG/JSON/QueryProduceZone";

    /**
     * face image recognition
     */
    String INF_FACE_IMG_RECOG = "/contentserver/vod/faceImgRecog";

    /**
     * weibo like
     */
    String INF_COMMENT_LIKE = "/comments/like";

    /**
     * weibo delete like
     */
    String INF_COMMENT_DELETE_LIKE = "/comments/deleteLike";

    /**
     * weibo get replies
     */
    String INF_COMMENT_GET_REPLIES = "/comments/getReplies";

    /**
     * weibo add comment
     */
    String INF_COMMENT_ADD_COMMENT = "/comments/addComment";

    /**
     * weibo delete comment
     */
    String INF_COMMENT_DELETE_COMMENT = "/comments/deleteComment";

    /**
     * weibo get comment list
     */
    String INF_COMMENT_GET_COMMENTS = "/comments/getComments";

    /**
     * weibo add report
     */
    String INF_COMMENT_ADD_REPORT = "/comments/addReport";

    /**
     * weibo add reply
     */
    String INF_COMMENT_ADD_REPLY = "/comments/addReply";

    /**
     * weibo delete reply
     */
    String INF_COMMENT_DELETE_REPLY = "/comments/deleteReply";

    /**
     * weibo comment add comment
     */
    String INF_COMMENTS_ADD_COMMENT = "/comments/addComment";

    /**
     * weibo comment add report
     */
    String INF_COMMENTS_ADD_REPORT = "/comments/addReport";

    /**
     * weibo comment get upload info
     */
    String INF_COMMENTS_GET_UPLOAD_INFO = "/comments/getUploadInfo";

    /**
     * weibo comment get comments
     */
    String INF_COMMENTS_GET_COMMENTS = "/comments/getComments";
}
