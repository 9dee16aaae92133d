/*
 * Holds the string constants the network layer uses: two Content-Type values (JSON and
 * form-encoded, both UTF-8), the header names x-sign, x-sidVer, x-sidTime and x-support-utc, the
 * parameter keys timestamp, data and reqTimestamp, the flag value "1", and one nested interface
 * per backend service with its base path and endpoint paths. Every field is implicitly public
 * static final and each value is a compile-time constant, so Java copies it into each class that
 * reads it; after changing a value, recompile those classes too. Every endpoint path begins with a
 * slash and no base path ends with one. Plain concatenation therefore joins them cleanly:
 * ProvisionApi.servicePath + startPlayPath gives /readprovisionservice/v1/book/startPlay. Endpoint
 * paths carry no version segment, so nothing in this file ties an endpoint to v1 or v2; the caller
 * picks the base.
 */
package unnamed;

/**
 * 网络服务常量定义类
 */
public interface ApiConstants {
    /** content type - json */
    String contentTypeJson = "application/json; charset=UTF-8";
    
    /** content type - form data */
    String contentTypeForm = "application/x-www-form-urlencoded; charset=UTF-8";
    
    /** 请求时间戳 */
    String timestamp = "timestamp";
    
    /** 请求签名 */
    String headerSign = "x-sign";

    /** SideVersion */
    String headerSidVersion = "x-sidVer";
    
    /** SideTime */
    String headerSidTime = "x-sidTime";

    /** 请求参数字段 */
    String data = "data";
    
    /** 请求是否支持UTC */
    String headerSupportUtc = "x-support-utc";
    
    /** 值 = 1*/
    String valueOne = "1";
    
    /** 请求时间戳 */
    String reqTimestamp = "reqTimestamp";
    
    /**
     * 功能权益接口
     */
    interface FunctionsApi {
        /**
         * This base is only "/functions", with no version segment and no "service" suffix, unlike
         * every other group. Its one endpoint is written all in lower case, so the full path is
         * /functions/getalluserright. Copy it exactly; do not fold it into the naming pattern of
         * the other services.
         */
        String servicePath = "/functions";
        
        /** 获取用户全部权益 */
        String allUserRightPath = "/getalluserright";
    }
    
    /**
     * 图书开通服务
     */
    interface ProvisionApi {
        /**
         * Both endpoints of this service sit under /book. For example, base plus
         * bookDetailPagePath gives /readprovisionservice/v1/book/getBookDetailPage.
         */
        String servicePath = "/readprovisionservice/v1";
        
        /** 获取图书详情页 */
        String bookDetailPagePath = "/book/getBookDetailPage";
        
        /** 开始播放 */
        String startPlayPath = "/book/startPlay";
    }
    
    /**
     * 用户消息服务
     */
    interface UserMessageApi {
        /**
         * The four endpoints form two query/update pairs under /message: one pair for the messages
         * themselves and one pair for the message switch. Each pair shares this single v1 base.
         */
        String servicePath = "/readusermessageservice/v1";
        
        /** 查询用户消息 */
        String queryUserMsgPath = "/message/queryUserMsg";
        
        /** 更新用户消息状态 */
        String updateUserMsgStatusPath = "/message/updateUserMsgStatus";
        
        /** 查询用户消息开关 */
        String queryUserMsgSwitchPath = "/message/queryUserMsgSwitch";
        
        /** 更新用户消息开关 */
        String updateUserMsgSwitchPath = "/message/updateUserMsgSwitch";
    }
    
    /**
     * 用户资产服务
     */
    interface AssetsApi {
        /**
         * This is one of three services with asset-related endpoints. AuthApi.assetsPath
         * (/asset/getAssets) and the BehaviorApi /asset paths belong to other bases. Join an
         * endpoint only with the servicePath of its own interface; a mixed pair would name a path
         * that no constant here describes.
         */
        String servicePath = "/readuserassetsservice/v1";
        
        /** 获取充值记录 */
        String rechargeLogPath = "/user/getRechargeLog";
        
        /** 获取余额 */
        String balancePath = "/user/getBalance";
        
        /** 获取用户卡券列表 */
        String userCardCouponListPath = "/cardcoupon/getUserCardCouponList";
    }
    
    /**
     * 用户服务状态
     */
    interface UserServerApi {
        /**
         * checkStopServicePath (/user/checkStopService) under this base is a separate string from
         * AuthApi.stopServicePath (/user/stopService) under the auth base. The two share the /user
         * prefix but are not interchangeable.
         */
        String servicePath = "/readuserserverservice/v1";
        
        /** 检查是否停服 */
        String checkStopServicePath = "/user/checkStopService";
    }
    
    /**
     * 鉴权相关接口
     */
    interface AuthApi {
        /**
         * This is the v1 base for the auth group. With loginPath it gives
         * /readuserauthservice/v1/user/login.
         */
        String servicePath = "/readuserauthservice/v1";
        
        /**
         * This base differs from servicePath only in its last segment, v2 instead of v1. With the
         * same loginPath it gives /readuserauthservice/v2/user/login, so the version is decided
         * wholly by which base is chosen.
         */
        String servicePathV2 = "/readuserauthservice/v2";
        
        /** 获取用户资产信息 */
        String assetsPath = "/asset/getAssets";
        
        /** 设置用户本地数据权限 */
        String setUserDataRightPath = "/userdata/setUserDataRight";
        
        /** 上传推送别名 */
        String syncPushTokenPath = "/push/syncPushToken";
        
        /** 查询协议签署状态 */
        String agreementPath = "/agreement/getAgreement";
        
        /** 签署协议 */
        String signAgreementPath = "/agreement/signAgreement";
        
        /** 用户登陆 */
        String loginPath = "/user/login";
        
        /** 停服日志上报*/
        String stopServicePath = "/user/stopService";
    }
    
    /**
     * 用户营销接口定义
     */
    interface CampaignApi {
        /**
         * This is the v1 base for the campaign group. campaignLoginPath here
         * (/common/campaignLogin) is distinct from AuthApi.loginPath.
         */
        String servicePath = "/readusercampaignservice/v1";
        
        /**
         * As with AuthApi, only the version segment differs from servicePath. With redeemPath it
         * gives /readusercampaignservice/v2/redeemcode/redeem.
         */
        String servicePathV2 = "/readusercampaignservice/v2";
        
        /** 获取活动信息 */
        String campaignInfoPath = "/campaign/getCampaignInfo";
        
        /** 获取活动列表 */
        String campaignListPath = "/campaign/getCampaignList";
        
        /** 获取分享内容 */
        String shareUrlPath = "/share/getShareUrl";
        
        /** 用户任务详情*/
        String userTaskDetailPath = "/task/getUserTaskDetail";
        
        /** 完成用户任务*/
        String doUserTaskPath = "/task/doUserTask";
        
        /** 兑换码兑换 */
        String redeemPath = "/redeemcode/redeem";
        
        /** 兑换记录列表 */
        String userRedeemInfoListPath = "/redeemcode/getUserRedeemInfoList";
        
        /** 营销登录接口 */
        String campaignLoginPath = "/common/campaignLogin";
        
        /** 任务/奖品列表 */
        String userTaskListPath = "/task/getUserTaskList";
        
        /** 奖品兑换 */
        String redeemAwardPath = "/award/redeemAward";
        
        /** 用户任务列表查询 */
        String queryUserTaskListPath = "/task/queryUserTaskList";
    }
    
    /**
     * 播放信息
     */
    interface PlayApi {
        /**
         * getPlayInfo and getLicenseInfo both hang under /play of this base. This base is separate
         * from TtsApi.playPath.
         */
        String servicePath = "/readplayserverservice/v1";
        
        /** 获取播放信息 */
        String playInfoPath = "/play/getPlayInfo";
        
        /**
         * This resolves to /readplayserverservice/v1/play/getLicenseInfo when joined with this
         * group's base.
         */
        String licenseInfoPath = "/play/getLicenseInfo";
    }
    
    /**
     * 权益信息
     */
    interface RightApi {
        /**
         * This is the base for book-right and VIP-right lookups. Both endpoint paths sit under
         * /right.
         */
        String servicePath = "/readuserrightservice/v1";
        
        /** 获取图书权益信息 */
        String userBookRightPath = "/right/getUserBookRight";
        
        /** 获取会员权益信息 */
        String userVipRightPath = "/right/getUserVipRight";
        
        /**
         * This is the batch form of userBookRightPath. The names differ in more than a batch
         * prefix: getUserBookRight versus batchGetUserBookRights, with a plural Rights. Neither
         * string can be built from the other, so keep both literal.
         */
        String batchGetUserBookRightsPath = "/right/batchGetUserBookRights";
    }
    
    /**
     * 订单服务
     */
    interface OrderApi {
        /**
         * queryOrderPath and createOrderPath are all lower case (/order/queryorder,
         * /order/createorder), while the other order endpoints use camel case. Keep each exactly
         * as written rather than normalising the case.
         */
        String servicePath = "/readorderservice/v1";
        
        /** 查询订单信息*/
        String queryOrderPath = "/order/queryorder";
        
        /** 订单创建*/
        String createOrderPath = "/order/createorder";
        
        /** 查询订单组列表*/
        String queryOrderGroupListPath = "/order/queryOrderGroupList";
        
        /** 更新订单状态*/
        String updateOrderStatusPath = "/order/updateOrderStatus";
        
        /** 修改订阅*/
        String modifySubscriptionPath = "/order/modifySubscription";
        
        /** 查询用户首单信息 */
        String userFirstOrderInfoPath = "/order/getUserFirstOrderInfo";
        
        /** 查询包月包含的图书列表*/
        String packageBooksPath = "/order/getPackageBooks";
    }
    
    /**
     * 商品服务
     */
    interface ProductApi {
        /**
         * This is the base for product lookup and pricing. Every endpoint sits under /product, for
         * example /readproductservice/v1/product/getProductList.
         */
        String servicePath = "/readproductservice/v1";
        
        /** 获取图书相关商品信息*/
        String bookProductsPath = "/product/getBookProducts";
        
        /**
         * This is the single-item pricing endpoint, /readproductservice/v1/product/pricing.
         * batchPricingPath is its batch form under the same base.
         */
        String pricingPath = "/product/pricing";
        
        /** 获取商品列表*/
        String productListPath = "/product/getProductList";
        
        /** 批量定价*/
        String batchPricingPath = "/product/batchPricing";
        
        /**
         * This is the batch counterpart of bookProductsPath (/product/getBookProducts). It follows
         * the same batchGet pattern as RightApi.batchGetUserBookRightsPath.
         */
        String batchGetBookProductsPath = "/product/batchGetBookProducts";
    }
    
    /**
     * 用户行为服务
     */
    interface BehaviorApi {
        /**
         * servicePathInner is built from this value. Because both are constants, the compiler
         * resolves it to /readuserbehaviorservice/v1/inner, and a change to this base moves the
         * inner path with it.
         */
        String servicePath = "/readuserbehaviorservice/v1";
        
        /** 内部调用 */
        String servicePathInner = servicePath + "/inner";
        
        /**
         * This is the v2 base of the behaviour service. It has no inner variant; servicePathInner
         * extends only the v1 base.
         */
        String servicePathV2 = "/readuserbehaviorservice/v2";
        
        // ====== 资产管理 =====
        
        /** 获取资产管理简要信息 */
        String assetBriefPath = "/asset/getAssetBrief";
        
        /** 用户资产同步 */
        String userAssetSyncPath = "/asset/userAssetSync";
        
        // ====== 绑定服务 =====
        /** 解绑定设备*/
        String unbindUserDevicePath = "/bind/unbindUserDevice";
        
        // ====== 事件上报 =====
        /** 事件上报*/
        String reportEventPath = "/event/reportEvent";
        
        // ====== 心愿单 =====
        /** 心愿单查询*/
        String getWishListPath = "/wish/getWishList";
        
        /**
         * This pairs with getWishListPath under /wish. Both use whichever behaviour base the
         * caller joins them with.
         */
        String addWishPath = "/wish/addWish";
        
        // ====== 用户反馈相关服务=====
        /** 文件上传信息申请*/
        String fileUploadApplyPath = "/file/fileUploadApply";
        
        // 查询反馈类型列表
        String feedbackTypeListPath = "/feedback/queryFeedbackTypeList";
        
        // 添加反馈
        String addFeedbackPath = "/feedback/addFeedback";
        
        // ====== 内容分享相关服务=====
        // 推送内容列表
        String pushContentListPath = "/content/pushContentList";
        
        // 推送内容
        String pushContentPath = "/content/pushContent";
        
        // 撤回内容
        String withdrawContentPath = "/content/withdrawContent";
        
        // 查询已读内容列表
        String readContentListPath = "/content/getReadContentList";

        // 查询已接收内容列表
        String receiveContentListPath = "/content/getReceiveContentList";
        
        /** 阅读数据统计信息查询*/
        String readStatisticsPath = "/statistic/getReadStatistics";
        
        // ====== 读者足迹服务=====
        /** 查询阅读时长列表*/
        String playDurationListPath = "/duration/getPlayDurationList";
        
        /** 查询阅读时长明细*/
        String playDurationDetailListPath = "/duration/getPlayDurationDetailList";
        
        /** 添加分享*/
        String addSharePath = "/share/addShare";
        
        /** 签到列表查询*/
        String userCheckInListPath = "/user/getUserCheckInList";
        
        // ====== 用户积分相关服务=====
        /** 添加积分*/
        String addScorePath = "/score/addScore";
        
        /** 积分记录查询*/
        String queryScoreListPath = "/score/queryScoreList";

        // ====== 用户数据中心服务接口 ======
        /** 更新(添加/修改)书架*/
        String uploadBookshelfPath = "/bookshelf/uploadBookshelf";
        
        /** 删除书架数据*/
        String delBookshelfPath = "/bookshelf/delBookshelf";
        
        /** 查询书架数据*/
        String queryBookshelfPath = "/bookshelf/queryBookshelf";
        
        /** 添加书签*/
        String addBookMarkPath = "/bookmark/addBookMark";
        
        /** 删除书签*/
        String delBookMarkPath = "/bookmark/delBookMark";
        
        /** 查询书签*/
        String queryBookMarkPath = "/bookmark/queryBookMark";
        
        /** 查询书籍书评列表*/
        String bookCommentsPath = "/comment/getBookComments";
        
        /** 查询用户书评列表*/
        String userCommentsPath = "/comment/getUserComments";
        
        /** 查询用户对该书的书评*/
        String userBookCommentsPath = "/comment/queryUserBookComments";
        
        /** 添加书评*/
        String addCommentPath = "/comment/addComment";
        
        /** 删除书评*/
        String delCommentPath = "/comment/delComment";
        
        /** 查询评论数*/
        String commentCountPath = "/comment/queryCommentCount";
        
        /** 获取已有笔记书籍列表*/
        String queryBookListPath = "/note/queryBookList";
        
        /** 添加笔记*/
        String addNotePath = "/note/addNote";
        
        /** 获取分享笔记数量*/
        String shareNoteNumPath = "/note/queryShareNoteNum";
        
        /** 获取分享笔记*/
        String shareNotePath = "/note/queryShareNote";
        
        /** 删除笔记*/
        String delNotePath = "/note/delNote";
        
        /** 查询笔记*/
        String queryNotePath = "/note/queryNote";
        
        /** 获取笔记详情*/
        String notesDetailPath = "/note/getNotesDetail";
        
        /** 查询播放记录*/
        String playRecordsPath = "/record/getPlayRecords";
        
        /** 添加播放记录*/
        String addPlayRecordPath = "/record/addPlayRecord";
        
        /** 删除播放记录*/
        String delPlayRecordPath = "/record/delPlayRecord";
        
        /** 查询收藏列表*/
        String collectionsPath = "/collect/getCollections";
        
        /** 添加收藏*/
        String addCollectionPath = "/collect/addCollection";
        
        /** 删除收藏*/
        String cancelCollectionPath = "/collect/cancelCollection";
    }
    
    /**
     * 语音合成服务
     */
    interface TtsApi {
        /**
         * This is the base of the speech-synthesis group. Speaker management endpoints sit under
         * /speaker and corpus upload sits under /file.
         */
        String servicePath = "/readttsaccessservice/v1";
        
        /** 语料上传文件申请*/
        String applyUploadFilePath = "/file/applyUploadFile";
        
        /** 发声人新增*/
        String addSpeakerPath = "/speaker/addSpeaker";
        
        /** 修改发声人*/
        String modSpeakerPath = "/speaker/modSpeaker";
        
        /** 删除发声人*/
        String delSpeakersPath = "/speaker/delSpeakers";
        
        /** 查询发声人列表 */
        String speakerListPath = "/speaker/getSpeakerList";
        
        /**
         * This resolves to /readttsaccessservice/v1/tts/play. It is a different service from
         * PlayApi.playInfoPath, although both concern play.
         */
        String playPath = "/tts/play";
    }
    
    /**
     * 内容服务接口
     */
    interface ContentApi {
        /**
         * This one base serves endpoints under three prefixes: /content, /search and /system. For
         * example, it gives /readcontentserverservice/v1/search/getHotKeys and
         * /readcontentserverservice/v1/system/getPluginList.
         */
        String servicePath = "/readcontentserverservice/v1";
        
        /** 获取分类列表 */
        String catalogListPath = "/content/getCatalogList";
        
        /** 获取图书所属分类*/
        String catalogInfoPath = "/content/getCatalogInfo";
        
        /** 查询顶部列表 */
        String topContentListPath = "/content/getTopContentList";
        
        /** 查询主页内容列表 */
        String feedContentListPath = "/content/getFeedContentList";
        
        /** 获取图书详情 */
        String bookDetailPath = "/content/getBookDetail";
        
        /**
         * This resolves to /readcontentserverservice/v1/content/getTabList.
         */
        String tabListPath = "/content/getTabList";
        
        /** 条件筛选 */
        String conditionFilterPath = "/search/conditionFilter";
        
        /** 获取图书章节 */
        String bookChaptersPath = "/content/getBookChapters";
        
        /** 获取图书更新章节 */
        String booksUpdateChapterPath = "/content/getBooksUpdateChapter";
        
        /** 询问服务器推荐搜索关键字 */
        String recommendKeysPath = "/search/getRecommendKeys";
        
        /** 查询栏目图书列表 */
        String columnBookListPath = "/content/getColumnBookList";
        
        /** 查询推荐专题 */
        String recmSubjectPath = "/content/queryRecmSubject";
        
        /** 获取搜索筛选条件 */
        String searchFiltersPath = "/content/getSearchFilters";
        
        /** 查询作者信息 */
        String artistInfoPath = "/content/getArtistInfo";
        
        /** 获取系列图书信息*/
        String seriesBookListPath = "/content/getSeriesBookList";
        
        /** 获取主题筛选分组 */
        String themeFilterGroupPath = "/search/getThemeFilterGroup";
        
        /** 条件搜索 */
        String conditionSearchPath = "/search/conditionSearch";
        
        /** 查询OP栏目 */
        String opColumnsPath = "/content/getOPColumns";
        
        /** 查询广告组合 */
        String adCompositionPath = "/content/getAdComposition";
        
        /** 查询广告组合列表*/
        String adCompositionListPath = "/content/getAdCompositionList";
        
        /** 列表内容查询 */
        String queryContentListPath = "/content/queryContentList";

        /** 查询排行书籍列表 */
        String rankingPath = "/content/getRanking";
        
        /** 获取第三方书籍信息 */
        String thirdBookDetailPath = "/content/getThirdBookDetail";
        
        // 搜索接口
        /** 查询热门搜索关键字 */
        String hotKeysPath = "/search/getHotKeys";
        
        /** 搜索关联词请求 */
        String relevancePath = "/search/getRelevance";
        
        /** 查询搜索页筛选条件*/
        String searchPageFiltersPath = "/search/getSearchPageFilters";
        
        /** 查询搜索页筛选分组*/
        String searchPageFilterGroupPath = "/search/getSearchPageFilterGroup";
        
        /** 查询结果获取-文本搜索*/
        String searchPath = "/search/search";
        
        /** 查询结果获取-内容搜索*/
        String contentSearchPath = "/search/contentSearch";
        
        /** 查询SP图书映射*/
        String spBookMapPath = "/content/getSPBookMap";
        
        /** 获取location信息*/
        String locationInfoPath = "/system/getLocationInfo";
        
        /** 获取 BE 配置信息*/
        String beInfoPath = "/system/getBeInfo";
        
        /**
         * 查询插件列表
         */
        String pluginListPath = "/system/getPluginList";
        
        /**
         * 查询插件地址
         */
        String pluginUrlPath = "/system/getPluginUrl";
        
        /**
         * 查询AB测试实验列表
         */
        String abStrategyListPath = "/system/getABStrategyList";
        
        /** 获取图书全量章节*/
        String bookChaptersByIdPath = "/content/getBookChaptersById";
    }
}
