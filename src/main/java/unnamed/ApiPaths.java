/*
 * Holds the relative request paths of the client's backend calls as string constants. The entries
 * are not sorted by service or by name, so look them up by prefix rather than by position. Each
 * path starts with a slash and has no scheme, host or query string. Its first segment names the
 * service, such as contentserver, userservice, poservice, taskcamp or behaviorservice. Every field
 * of an interface is implicitly public, static and final, and each value here is a compile-time
 * constant. javac copies such constants into the classes that use them, so changing a value only
 * takes effect in callers that are recompiled.
 */
package unnamed;

public interface ApiPaths {
    /**
     * vodGetVideoRating, vodGetAdvert and the other vod* names below mostly sit under
     * contentserver/vod. The exceptions are vodDownload, vodDownloadVod and vodApplyCastInfo,
     * which use other prefixes.
     */
    String vodGetVideoRating = "/contentserver/vod/getVideoRating";
    String vodGetAdvert = "/contentserver/vod/getAdvert";
    String userUnBindSpUser = "/userservice/user/unBindSpUser";

    /**
     * Only three paths use the communityserver prefix: this one, matchGetRealTimeData and
     * weiboGetTopicPost near the end of the list.
     */
    String weiboGetTopicSquare = "/communityserver/weibo/getWeiboTopicSquare";
    String userPinCodeAuth = "/userservice/user/pinCodeAuth";
    // 播放记录上报接口
    String cloudAddPlayEvent = "/cloudservice/record/addPlayEvent";

    // 体育比分
    String liveGetMatchScore = "/contentserver/live/getMatchScore";

    /**
     * The /himovie and /himovietv prefixes share four endpoint names: gwGetPlayRecords,
     * gwGetVodFavorites, gwGetCatalogInfo and gwGetCatalogList. Only /himovie also has
     * gwGetHomePage and gwTransSpVolumeId.
     */
    String himovieGwGetPlayRecords = "/himovie/gwGetPlayRecords";
    /**
     * The upper-case segments are part of the value and are kept exactly. Only epgPlayRecord and
     * epgQueryProduceZone use the /EPG/JSON prefix.
     */
    String epgPlayRecord = "/EPG/JSON/PlayRecord";
    String liveGetChannelDetail = "/contentserver/live/getLiveChannelDetail";
    String liveGetCompetitionList = "/contentserver/live/getCompetitionList";

    String himovietvGwGetPlayRecords = "/himovietv/gwGetPlayRecords";
    /**
     * Under playserver, like vodDownloadVod, vodApplyCastInfo, livePlayLiveChannel and
     * heartbeatPlayback. Most other vod* and live* names use contentserver.
     */
    String playVodPlay = "/playserver/vod/playVOD";
    String liveGetChannelBriefList = "/contentserver/live/getChannelBriefList";
    String liveGetChannelList = "/contentserver/live/getLiveChannelList";
    String himovieGwGetVodFavorites = "/himovie/gwGetVodFavorites";
    // 支付接口
    String payHcoinPay = "/poservice/hcoinpay.do";

    // 获取正在播放的电视频道
    String liveGetPlayingChannel = "/contentserver/live/getPlayingChannel";

    /**
     * Danmu paths for vod content use /danmus and offer query, add, like and report. The
     * /livedanmus prefix only has add and report.
     */
    String danmuQueryList = "/danmus/queryDanmuList";
    String himovietvGwGetVodFavorites = "/himovietv/gwGetVodFavorites";
    /**
     * The camp* names use the /rest.root/campaign prefix, which is separate from /taskcamp,
     * /redpkg and /vipcamp even though all four carry campaign-related names.
     */
    String campGetCampList = "/rest.root/campaign/getCampList";

    // ###直播###
    String livePlayLiveChannel = "/playserver/live/playLiveChannel";

    // ### 弹幕接口###
    String danmuAdd = "/danmus/addDanmu";

    // 任务中心列表
    String taskcampGetCampaigns = "/taskcamp/getCampaigns";
    // ATtoken
    String campGetAt = "/rest.root/campaign/getAT";

    // 用户协议
    String agreementUser = "/agreementservice/user";

    // ###直播弹幕###
    String liveDanmuAdd = "/livedanmus/addLiveDanmu";

    // 任务券列表
    String taskcampGetTicketPolicys = "/taskcamp/getCampTicketPolicys";

    /**
     * The /rest.root prefix also holds the share paths shareShortUrl and shareGetOriginalUrl.
     * Those use /rest.root/share rather than /rest.root/campaign.
     */
    String campGetArgs = "/rest.root/campaign/getArgs";

    /**
     * Ends in a bare api segment under consentservice/user. It is the only consentservice path
     * here.
     */
    String consentApi = "/consentservice/user/api";

    // ### 弹幕接口###
    String danmuLike = "/danmus/likeDanmu";
    // 任务上报接口
    String taskcampAddUserTaskResult = "/taskcamp/addUserTaskResult";

    // ######点播接口######
    // 获取点播文件下载地址
    String vodDownload = "/VSP/V3/DownloadVOD";
    /**
     * pointsGetBalance and pointsGetPointRecords use /points, whereas pointsGetPoints uses
     * /userpoint. The shared name prefix does not mean a shared service.
     */
    String pointsGetBalance = "/points/getBalance";

    // ### 弹幕接口###
    String danmuReport = "/danmus/reportDanmu";
    // 参与任务接口
    String taskcampJoinCampaign = "/taskcamp/joinCampaign";

    // ######点播接口######
    // 文件下载
    String vodDownloadVod = "/playserver/vod/downloadVOD";
    String pointsGetPointRecords = "/points/pointRecords/getPointRecords";

    // ###直播弹幕###
    String liveDanmuReport = "/livedanmus/reportLiveDanmu";
    /**
     * Ends in the same segment as shareGetOriginalUrl but sits under /taskcamp, so the two are
     * different endpoints.
     */
    String taskcampGetOriginalUrl = "/taskcamp/getOriginalUrl";

    String userAddSignRecord = "/userservice/user/addSignRecord";
    // 获取任务盒子任务列表
    String taskBoxGetUserTasks = "/taskBox/getUserTasks";
    /**
     * The poservice group here covers voucher exchange, contracts, QR and external orders, order
     * confirmation, cancellation and voucher activation, each with its own camelCase segment.
     */
    String poExchangeByCode = "/poservice/exchangeByCode";

    String redpkgGetCampaign = "/redpkg/getCampaign";

    String poUnSignContract = "/poservice/unSignContract";
    // 提交任务盒子任务
    String taskBoxUserTasks = "/taskBox/userTasks";
    String productGetByVoucher = "/productservice/product/getProductsByVoucher";

    String taskcampGetByColumnId = "/taskcamp/getCampaignByColumnId";

    String vodGetCatalogList = "/contentserver/vod/getCatalogList";
    // 兑换等级权益任务包中任务
    String taskBoxBatchObtainRights = "/taskBox/userTasks/batchObtainRights";

    String vodGetAppointment = "/contentserver/vod/getAppointment";

    String redpkgBatchJoinCampaign = "/redpkg/batchJoinCampaign";

    // 获取详情完整接口
    String vodGetDetail = "/contentserver/vod/getVodDetail";

    // 获取节目单
    String liveGetPlayBillList = "/contentserver/live/getPlayBillList";

    // 设备登录接口
    String deviceSignIn = "/userservice/device/deviceSignIn";

    String redpkgGetUserCampRecords = "/redpkg/getUserCampRecords";

    String vodGetBriefList = "/contentserver/vod/getVodBriefList";

    // 获取收货地址
    String campGetUserAddress = "/rest.root/campaign/getUserAddress";

    /**
     * The commonattr group has four operations here: deleteCommonAttrs, getCommonAttrs,
     * setCommonAttrs and addUserEvents, all under behaviorservice.
     */
    String commonAttrsDelete = "/behaviorservice/commonattr/deleteCommonAttrs";

    String redpkgAddUserTaskResult = "/redpkg/addUserTaskResult";
    String vodGetDetailColumns = "/contentserver/vod/getDetailColumns";

    String campSetUserAddress = "/rest.root/campaign/setUserAddress";

    String vodGetOffline = "/contentserver/vod/getOfflineVod";

    String pointsGetPoints = "/userpoint/getPoints";
    String vodGetCatalogInfo = "/contentserver/vod/getCatalogInfo";

    String campClearUserAddress = "/rest.root/campaign/clearUserAddress";

    String spRecordSync = "/behaviorservice/spRecord/sync";

    String vodGetCourseRegions = "/contentserver/vod/getCourseRegions";

    String vodGetAlbum = "/contentserver/vod/getAlbum";
    // ### 评论接口 ###
    String commentsAddComment = "/comments/addComment";
    String vodGetTvSp = "/contentserver/vod/getTvSp";

    String userQueryGrade = "/userservice/user/queryGrade";

    String vodGetAlbumContent = "/contentserver/vod/getAlbumContent";

    // ### 评论接口 ###
    String commentsGetUploadInfo = "/comments/getUploadInfo";

    /**
     * The students paths (add, modify, delete, get) sit under userservice/students, separate from
     * the userservice/user paths.
     */
    String studentsAdd = "/userservice/students/addStudent";

    String userUpdateGrade = "/userservice/user/updateGrade";

    String vodTransVodId = "/contentserver/vod/transVodId";

    // ### 评论接口 ###
    String commentsAddReport = "/comments/addReport";

    String studentsModify = "/userservice/students/modifyStudent";

    String sysGetUpdateConfigInfos = "/sysserver/getUpdateConfigInfos";

    String vodGetArtistInfo = "/contentserver/vod/getArtistInfo";

    // ### 评论接口 ###
    String commentsGetComments = "/comments/getComments";
    String studentsDelete = "/userservice/students/deleteStudent";

    String vodMatchUserGroup = "/contentserver/vod/matchUserGroup";
    /**
     * Search paths use contentserver/search. vodGetSearchFilters is the exception and sits under
     * contentserver/vod.
     */
    String searchGetCardVodList = "/contentserver/search/getSearchCardVodList";
    String commonAttrsGet = "/behaviorservice/commonattr/getCommonAttrs";

    String studentsGet = "/userservice/students/getStudents";
    String userGetUpProfile = "/userservice/user/getUpUserProfile";
    String vodGetMvList = "/contentserver/vod/getMvList";
    String commonAttrsAddUserEvents = "/behaviorservice/commonattr/addUserEvents";
    String poAddQrOrder = "/poservice/addQROrder";
    String vipGetPrivileges = "/vipcamp/getVipPrivileges";
    /**
     * The service segment here is repeated as a nested path (/ccrecommend/ccrservice), and the
     * path ends in .do.
     */
    String ccrGetExtCon = "/ccrecommend/ccrservice/getExtCon.do";
    String userAuthenticate = "/userservice/user/authenticate";
    String poQueryQrOrder = "/poservice/queryQROrder";
    String vipGetUserPrivileges = "/vipcamp/getUserVipPrivileges";
    String vodGetColumnVodList = "/contentserver/vod/getColumnVodList";
    String userGenerateAuthCode = "/userservice/user/generateAuthCode";
    String vodFaceImgRecog = "/contentserver/vod/faceImgRecog";
    String matchGetRealTimeData = "/communityserver/match/getRealTimeData";
    String vodQueryRecmSubject = "/contentserver/vod/queryRecmSubject";
    String vodApplyCastInfo = "/playserver/vod/applyCastInfo";
    String userGetGuestSpAt = "/userservice/user/getGuestSpAt";
    String signForCmccTraffic = "/behaviorservice/getSignForCMCCTraffic";
    String poGetUserContracts = "/poservice/getUserContracts";
    String vodQueryRecmContent = "/contentserver/vod/queryRecmContent";
    String vodGetVolume = "/contentserver/vod/getVolume";
    String heartbeatPlayback = "/playserver/heartbeat/playbackHeartbeat";
    /**
     * The rights* names all share rightservice/userRights and differ only in the last segment.
     */
    String rightsReportSpMember = "/rightservice/userRights/reportSpMember";
    String productGetVipProducts = "/productservice/product/getVipProducts";
    String vodGetRanking = "/contentserver/vod/getRanking";
    String userLoginAuthByExtUser = "/userservice/user/loginAuthByExtUser";
    String vodGetCourseGradeInfo = "/contentserver/vod/getCourseGradeInfo";
    String poGetUserContinueFees = "/poservice/getUserContinueFees";
    String productGetInfo = "/productservice/product/getProductInfo";
    String vodGetReportReason = "/contentserver/vod/getReportReason";
    String userGetInfo = "/userservice/user/getUserInfo";
    String liveGetTvGroupInfo = "/contentserver/live/getTvGroupInfo";
    String vodGetTagsInfo = "/contentserver/vod/getTagsInfo";
    String productGetTvodProducts = "/productservice/product/getTvodProducts";
    String vodReportContent = "/contentserver/vod/reportContent";
    String userGenerateVerifyCode = "/userservice/user/generateVerifyCode";
    String liveGetTvGroupDetail = "/contentserver/live/getTvGroupDetail";
    String productGetPriceByItems = "/productservice/product/getPriceByItems";
    String rightsGetUserTvodRight = "/rightservice/userRights/getUserTvodRight";
    // 反馈不喜欢
    String vodUninterested = "/contentserver/vod/uninterested";
    // 追剧追更接口
    String followFollow = "/behaviorservice/userFollow/follow";

    String poAddExtOrder = "/poservice/addExtOrder";
    String taskcampJoinByPositionName = "/taskcamp/joinCampByPositionName";

    String rightsGetUserTvods = "/rightservice/userRights/getUserTvods";
    String vodGetSpInfo = "/contentserver/vod/getSpInfo";

    String followSetNotify = "/behaviorservice/userFollow/setNotify";
    String sysGetConfigInfo = "/sysserver/getConfigInfo";
    String rightsGetUserSvodRights = "/rightservice/userRights/getUserSvodRights";

    String searchGetHotKeys = "/contentserver/search/getHotKeys";

    String followGetNotify = "/behaviorservice/userFollow/getNotify";
    String liveGetPlayBill = "/contentserver/live/getPlayBill";
    String productGetColumns = "/productservice/product/getColumns";

    String searchGetRelevance = "/contentserver/search/getRelevance";
    String vodGetAbStrategy = "/contentserver/vod/getABStrategy";
    String vodTransSpVolumeId = "/contentserver/vod/transSpVolumeId";
    String voucherGetUserVouchers = "/voucherWallet/getUserVouchers";

    String searchSearch = "/contentserver/search/search";
    String userSetPersonalRecSwitch = "/userservice/user/setPersonalRecSwitch";

    String tvfavoriteAdd = "/behaviorservice/tvfavorite/addTvFavorites";

    String voucherGetUserPayVouchers = "/voucherWallet/getUserPayVouchers";

    /**
     * Differs from searchSearch only by the trailing 2, so the two strings are distinct endpoints.
     */
    String searchSearch2 = "/contentserver/search/search2";
    String vodTransCoverId = "/contentserver/vod/transCoverId";

    String tvfavoriteDelete = "/behaviorservice/tvfavorite/deleteTvFavorites";

    String feedbackAdd = "/feedback/addFeedBack";

    String searchGetPageFilters = "/contentserver/search/getSearchPageFilters";

    String vodGetSubSvod = "/contentserver/vod/getSubSvod";
    String liveGetTvFavorites = "/contentserver/live/getTvFavorites";

    // Feedback
    String feedbackUploadFileReq = "/feedback/uploadFileReq";

    String vodGetSearchFilters = "/contentserver/vod/getSearchFilters";

    String vodGetSubUploader = "/contentserver/vod/getSubUploader";
    String vodGetVoucherVodList = "/contentserver/vod/getVoucherVodList";

    String feedbackUploadFileResult = "/feedback/uploadFileResult";
    String searchConditionSearch = "/contentserver/search/conditionSearch";
    String vodGetInterestInfo = "/contentserver/vod/getInterestInfo";

    String liveGetUserTvRanking = "/contentserver/live/getUserTvRanking";
    String poAddOrderDo = "/poservice/addorder.do";
    String vodGetTabList = "/contentserver/vod/getTabList";
    String campGetCampInfo = "/rest.root/campaign/getCampInfo";

    /**
     * Holds exactly the same string as liveGetTvFavorites. Because Java interns equal string
     * constants, both names refer to one String object, and == between them is true.
     */
    String liveGetTvFavoritesAlt = "/contentserver/live/getTvFavorites";

    String poConfirmOrder = "/poservice/confirmOrder";

    String himovieGwGetCatalogInfo = "/himovie/gwGetCatalogInfo";

    String campAgreeJoinCamp = "/rest.root/campaign/agreeJoinCamp";

    String videomallAddCollects = "/behaviorservice/videomallCollect/addVideomallCollects";

    String poActivateVoucher = "/poservice/activateVoucher";

    String himovietvGwGetCatalogInfo = "/himovietv/gwGetCatalogInfo";
    /**
     * Same value as commentsAddComment, so both names refer to the same interned String.
     */
    String commentsAddCommentAlt = "/comments/addComment";
    String videomallDelCollects = "/behaviorservice/videomallCollect/delVideomallCollects";

    String poQueryOrderDo = "/poservice/queryorder.do";
    String himovieGwGetCatalogList = "/himovie/gwGetCatalogList";
    /**
     * Same value as commentsGetComments.
     */
    String commentsGetCommentsAlt = "/comments/getComments";

    String videomallAddPlayRecords = "/behaviorservice/videomallRecord/addVideomallPlayRecords";

    // ###购买###
    String poQueryOrderListDo = "/poservice/queryorderlist.do";

    String himovietvGwGetCatalogList = "/himovietv/gwGetCatalogList";

    String commentsDelete = "/comments/deleteComment";
    String videomallDelPlayRecords = "/behaviorservice/videomallRecord/delVideomallPlayRecords";

    String sysGetBeInfo = "/sysserver/getBeInfo";
    String himovieGwGetHomePage = "/himovie/gwGetHomePage";

    String commentsAddReply = "/comments/addReply";
    String vodGetCommEntrance = "/contentserver/vod/getCommEntrance";

    /**
     * The second and last path under the /EPG/JSON prefix.
     */
    String epgQueryProduceZone = "/EPG/JSON/QueryProduceZone";
    String himovieGwTransSpVolumeId = "/himovie/gwTransSpVolumeId";
    String commentsGetReplies = "/comments/getReplies";

    String vodGetFavorites = "/contentserver/vod/getVodFavorites";

    String collectAddCollection = "/behaviorservice/collect/addCollection";
    /**
     * The add, delete and get play-record paths share behaviorservice/record. vodGetPlayRecords
     * reads from contentserver/vod instead.
     */
    String recordAddPlayRecord = "/behaviorservice/record/addPlayRecord";

    String commentsDeleteReply = "/comments/deleteReply";
    // ###播放记录###
    String vodGetPlayRecords = "/contentserver/vod/getPlayRecords";

    // ###收藏###
    String collectCancel = "/behaviorservice/collect/cancelCollection";
    // 记录删除
    String recordDelPlayRecord = "/behaviorservice/record/delPlayRecord";

    /**
     * Same value as commentsAddReport, so the two names cannot be told apart by value.
     */
    String commentsAddReportAlt = "/comments/addReport";

    // ###购买###
    String poCancelOrder = "/poservice/cancelOrder";
    String collectGetCollections = "/behaviorservice/collect/getCollections";
    // 记录查
    String recordGetPlayRecords = "/behaviorservice/record/getPlayRecords";
    String commentsLike = "/comments/like";

    String vodInterested = "/contentserver/vod/interested";
    String userSetControlLevel = "/userservice/user/setControlLevel";
    // Share
    String shareShortUrl = "/rest.root/share/shortUrl";

    // ###评论###
    String commentsDeleteLike = "/comments/deleteLike";
    String vodGetHotRank = "/contentserver/vod/getHotRank";
    String commonAttrsSet = "/behaviorservice/commonattr/setCommonAttrs";
    String userCheckStopService = "/userservice/user/checkStopService";
    String searchGetRecommendKeys = "/contentserver/search/getRecommendKeys";
    String vodGetHotDetail = "/contentserver/vod/getHotDetail";
    String userGetControlLevel = "/userservice/user/getControlLevel";
    String shareGetOriginalUrl = "/rest.root/share/getOriginalUrl";
    String vodDeleteUnread = "/contentserver/vod/deleteUnread";
    /**
     * Pairs with weiboGetTopicSquare at the top of the list under communityserver/weibo.
     */
    String weiboGetTopicPost = "/communityserver/weibo/getWeiboTopicPost";

}
