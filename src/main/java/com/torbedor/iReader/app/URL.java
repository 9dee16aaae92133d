package com.torbedor.iReader.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;

/**
 * The reading core's server addresses. Every address is built from one base, BASE_URL, read once:
 * the system property "ireader.server.url", else the setting "server_base_url" (SPHelper), else
 * DEFAULT_BASE_URL on this machine. Requests are "<base>/zybook3/app/app.php?ca=<Name>" (or
 * "<base>/zyapi/<name>" where callers add their own query); appendURLParam adds the common query of
 * DeviceInfor and the account's query.
 */
public class URL {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";
    public static final String KEY_SERVER_BASE_URL = "server_base_url";

    public static final String BASE_URL = readBaseUrl();
    public static final String HOST = hostOf(BASE_URL);

    public static final String URL_BASE_PHP = BASE_URL;
    public static final String URL_BASE_CPS = BASE_URL;
    /** Host names that the network diagnosis resolves (DnsDiagnoseTask: InetAddress.getByName). */
    public static final String URL_DIAGNOSE_LINK_BASE = HOST;
    public static final String URL_DIGNOSE_CDN_BASE = HOST;
    public static final String URL_HOST_AGD = BASE_URL;
    public static final String URL_SHARE_BASE = BASE_URL;
    public static final String URL_UC_BASE = BASE_URL;
    public static final String URL_UC_HTTPS_BASE = BASE_URL;

    /** Hosts whose pages may use the app's JS bridge: all are the configured server's host. */
    public static final String HOST_CONSUMER_HUAWEI_COM = HOST;
    public static final String HOST_DS_IREADER_COM = HOST;
    public static final String HOST_D_IREADER_COM = HOST;
    public static final String HOST_D_TORBEDOR01_COM = HOST;
    public static final String HOST_HIDISK = HOST;
    public static final String HOST_IMG_AD_TORBEDOR_COM = HOST;
    public static final String HOST_IMG_IREADER_COM = HOST;
    public static final String HOST_IMG_TORBEDOR01_COM = HOST;
    public static final String HOST_IREADERM_COM = HOST;
    public static final String HOST_IREADERM_NET = HOST;
    public static final String HOST_IREADER_COM = HOST;
    public static final String HOST_IREADER_COM_CN = HOST;
    public static final String HOST_IREADER_HK = HOST;
    public static final String HOST_IREADER_MOBI = HOST;
    public static final String HOST_IREADER_TW = HOST;
    public static final String HOST_LGDS_IREADER_COM = HOST;
    public static final String HOST_LGDS_TORBEDOR01_COM = HOST;
    public static final String HOST_LGIMGS_TORBEDOR01_COM = HOST;
    public static final String HOST_MALL_TORBEDOR_COM = HOST;
    public static final String HOST_PALMEBOOK_COM = HOST;
    public static final String HOST_STATIC_TORBEDOR01_COM = HOST;
    public static final String HOST_TORBEDOR02_COM = HOST;
    public static final String HOST_TORBEDOR03_COM = HOST;
    public static final String HOST_TORBEDOR_CC = HOST;
    public static final String HOST_TORBEDOR_COM = HOST;
    public static final String HOST_TORBEDOR_MOBI = HOST;
    public static final String HOST_TORBEDOR_NET = HOST;
    public static final String HOST_UGC_CORP3G_CN = HOST;
    public static final String HOST_UG_DRCN_MEDIA_DBANKCLOUD = HOST;
    public static final String HOST_Z3_CN = HOST;
    public static final String HOST_ZHI3_NET = HOST;
    public static final String HOST__CORP3G_CN = HOST;
    public static final String HOST__IREADER_COM = HOST;
    public static final String HOST__TORBEDOR01_COM = HOST;
    public static final String HOST__TORBEDOR_COM = HOST;

    public static final String BARCODE_URL = URL_BASE_PHP + "/zybook3/app/app.php?ca=BarcodeUrl";
    public static final String BOOK_CHAP_DOWNLOAD_URL = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookChapDownloadUrl";
    public static final String BOOK_CHAP_DOWNLOAD_URL_TMP = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookChapDownloadUrlTmp";
    public static final String DOWNLOAD_NF_URL = URL_BASE_PHP + "/zybook3/app/app.php?ca=DownloadNfUrl";
    public static final String EYES_PROTECT_INTRODUCTION_URL = URL_BASE_PHP + "/zybook3/app/app.php?ca=EyesProtectIntroductionUrl";
    public static final String HM_CARD_BOOK_LIBRARY = "facard://booklibrary";
    public static final String HM_CARD_OPEN_BOOK = "facard://openbook";
    public static final String HM_CARD_SEARCH = "facard://search";
    public static final String HW_URL_BOTTOM_NAVI_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=BottomNaviConfig&";
    public static final String HW_URL_IS_USER_HAS_THIRD_ASSETS = URL_BASE_PHP + "/zybook3/app/app.php?ca=IsUserHasThirdAssets&";
    public static final String HW_URL_MONTHLY_VIP = URL_BASE_PHP + "/zybook3/app/app.php?ca=MonthlyVip";
    /** The auto-renewals of the account and their cancelling (ActivityRenewalManagement); paths as MonthlyVip's. */
    public static final String URL_CONTINU_MONTHLY_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=ContinuMonthlyInfo";
    public static final String URL_UNBIND_CONTINU_MONTHLY = URL_BASE_PHP + "/zybook3/app/app.php?ca=UnbindContinuMonthly";
    public static final String HW_URL_NATIVE_AD = URL_BASE_PHP + "/zybook3/app/app.php?ca=NativeAd";
    public static final String HW_URL_OPEN_SOURCE_NOTICE_URL = URL_BASE_PHP + "/zybook3/app/app.php?ca=OpenSourceNoticeUrl";
    public static final String HW_URL_READ_AWARD_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadAwardConfig&";
    public static final String HW_URL_READ_AWARD_REPORT = URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadAwardReport";
    public static final String HW_URL_READ_AWARD_TASK = URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadAwardTask";
    public static final String MSG_URL_LAST_READ = "local://LastRead";
    public static final String MSG_URL_SEARCH = "local://QuickSearch";
    public static final String PUSH_CID_BIND_URL = URL_BASE_PHP + "/zyapi/push_cid_bind_url";
    public static final String THREE_PUSH_URL = "thirdpush://";
    public static final String URL_AB = URL_BASE_PHP + "/zybook3/app/app.php?ca=Ab";
    public static final String URL_ACCOUNT_AUTH = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountAuth";
    public static final String URL_ACCOUNT_AUTHCODE_LOGIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountAuthcodeLogin";
    public static final String URL_ACCOUNT_AUTHOPEN_CODE = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountAuthopenCode";
    public static final String URL_ACCOUNT_AUTHOPEN_TOKEN = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountAuthopenToken";
    public static final String URL_ACCOUNT_AUTH_CODE = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountAuthCode";
    public static final String URL_ACCOUNT_MERGER = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountMerger";
    public static final String URL_ACCOUNT_PASSWORD_REST = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPasswordRest";
    public static final String URL_ACCOUNT_PCODE_GET = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPcodeGet";
    public static final String URL_ACCOUNT_PHONENUM_LOGIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPhonenumLogin";
    public static final String URL_ACCOUNT_PLATFORM_LOGIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPlatformLogin";
    public static final String URL_ACCOUNT_PWD_CHANGE_PWD = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPwdChangePwd";
    public static final String URL_ACCOUNT_PWD_CHANGE_SID = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPwdChangeSid";
    public static final String URL_ACCOUNT_PWD_LOGIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountPwdLogin";
    public static final String URL_ACCOUNT_REGIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountRegist";
    public static final String URL_ACCOUNT_SHARE_RESULT = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountShareResult";
    public static final String URL_ACCOUNT_SMS_LOGIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountSmsLogin";
    public static final String URL_ACCOUNT_TASK_REPORT = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountTaskReport";
    public static final String URL_ACCOUNT_UPLOAD_AVATAR = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountUploadAvatar";
    public static final String URL_ACCOUNT_USER_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountUserInfo";
    public static final String URL_ACCOUNT_ZYEID = URL_BASE_PHP + "/zybook3/app/app.php?ca=AccountZyeid";
    public static final String URL_AD_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=AdConfig";
    public static final String URL_AD_USER_AND_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=AdUserAndBook";
    public static final String URL_APKREPORT_DOWNLOAD_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=ApkreportDownloadInfo";
    public static final String URL_AVATAR_FRAME_INDEX = URL_BASE_PHP + "/zybook3/app/app.php?ca=AvatarFrameIndex";
    /** The current account's avatar frame: {"code":0,"body":{"avatarIcon","avatarId","deadline","isFree"}} (MineDataManager). */
    public static final String URL_AVATAR_FRAME_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=AvatarFrameInfo";
    public static final String URL_BACKUP = URL_BASE_PHP + "/zybook3/app/app.php?ca=Backup";
    public static final String URL_BACK_GIFT_CHECK = URL_BASE_PHP + "/zybook3/app/app.php?ca=BackGiftCheck";
    public static final String URL_BEHAVIOR_UPLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=BehaviorUpload";
    public static final String URL_BOOKLIST_ADD_BOOKLIST_TO_COLLECT = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistAddBooklistToCollect";
    /** Bookstore channels: {"code":0,"body":{"my":[],"more":[],"activity":[],"nav":[ids],"preferenceKey":"","updateTime":s}}; &category=key. */
    public static final String URL_CHANNEL_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChannelList";
    /** The user's channel order, posted as form fields my, ids, updateTime. */
    public static final String URL_CHANNEL_LIST_SYNC = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChannelListSync";
    public static final String URL_BOOKLIST_CHANNEL = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistChannel";
    public static final String URL_BOOKLIST_CHANNEL_MORE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistChannelMore";
    public static final String URL_BOOKLIST_COLLECT_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistCollectList";
    public static final String URL_BOOKLIST_DELETE_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistDeleteBook";
    public static final String URL_BOOKLIST_DELETE_COLLECT = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistDeleteCollect";
    public static final String URL_BOOKLIST_DELETE_MY = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistDeleteMy";
    public static final String URL_BOOKLIST_DETAIL_PHP = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistDetailPhp";
    public static final String URL_BOOKLIST_DO_LIKE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistDoLike";
    public static final String URL_BOOKLIST_ISBN_BOOK0 = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistIsbnBook0&id=";
    public static final String URL_BOOKLIST_ISBN_BOOK1 = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistIsbnBook1&id=";
    public static final String URL_BOOKLIST_ISBN_BOOK2 = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistIsbnBook2&id=";
    public static final String URL_BOOKLIST_MANY_BOOK_SHARE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistManyBookShare&id=";
    public static final String URL_BOOKLIST_MY_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistMyList";
    public static final String URL_BOOKLIST_REMOVE_BOOKLIST_TO_COLLECT = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistRemoveBooklistToCollect";
    public static final String URL_BOOKLIST_REPLENISH2_DETELE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistReplenish2Detele";
    public static final String URL_BOOKLIST_REPLENISH2_DOLIKE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistReplenish2Dolike";
    public static final String URL_BOOKLIST_REPLENISH2_MORE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistReplenish2More";
    public static final String URL_BOOKLIST_REPLENISH_MORE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistReplenishMore";
    public static final String URL_BOOKLIST_SEARCH_TAG = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistSearchTag";
    public static final String URL_BOOKLIST_SHARE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistShare&id=";
    public static final String URL_BOOKLIST_TAG_MORE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistTagMore";
    public static final String URL_BOOKLIST_UPDATE_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=BooklistUpdateInfo";
    public static final String URL_BOOKSHELF_DIGEST_READTIME = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfDigestReadtime";
    public static final String URL_BOOKSHELF_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfDownload";
    public static final String URL_BOOKSHELF_DOWNLOAD_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfDownloadBook&bid=";
    public static final String URL_BOOKSHELF_DOWN_INDEX = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfDownIndex";
    public static final String URL_BOOKSHELF_PUSH_BOOK_SWITCH = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfPushBookSwitch&status=";
    public static final String URL_BOOKSHELF_RECOMMEND_BOOKSHELF = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfRecommendBookshelf";
    public static final String URL_BOOKSHELF_REC_VIDEO = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfRecVideo";
    public static final String URL_BOOKSHELF_REPORT = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfReport";
    public static final String URL_BOOKSHELF_SEND_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfSendBook";
    public static final String URL_BOOKSHELF_UPLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookshelfUpload";
    public static final String URL_BOOKSTORE_SHELF_DRAW_GIFT = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookstoreShelfDrawGift";
    public static final String URL_BOOKSTORE_SHELF_GIFT_DELETE = URL_BASE_PHP + "/zyapi/bookstore_shelf_gift_delete";
    public static final String URL_BOOKSTORE_SHELF_GIFT_QUERY = URL_BASE_PHP + "/zyapi/bookstore_shelf_gift_query";
    public static final String URL_BOOK_AD_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookAdConfig";
    public static final String URL_BOOK_AD_CONFIG_COST = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookAdConfigCost";
    public static final String URL_BOOK_BBS = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookBbs&bid=";
    public static final String URL_BOOK_BORROW_ASSET = URL_BASE_PHP + "/zyapi/book_borrow_asset";
    public static final String URL_BOOK_DETAIL = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookDetail";
    public static final String URL_BOOK_EXTRA_INFO = URL_BASE_PHP + "/zyapi/book_extra_info";
    public static final String URL_BOOK_FREETIME = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookFreetime";
    public static final String URL_BOOK_IS_BORROW = URL_BASE_PHP + "/zyapi/book_is_borrow";
    public static final String URL_BOOK_IS_PUBLISH = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookIsPublish";
    /**
     * A book's detail page: callers append the book id, so the link ends in "key=17B<id>", the form that
     * Util.isDetailFragment and BookDetailPlugin take for a detail page (a book.php link).
     */
    public static final String URL_BOOK_ONLINE_DETAIL = URL_BASE_PHP + "/zybook3/app/book.php?ca=BookOnlineDetail&key=17B";
    public static final String URL_BOOK_ONLINE_DETAIL0 = URL_BASE_PHP + "/zybook3/app/book.php?ca=BookOnlineDetail0&key=17B";
    public static final String URL_BOOK_ONLINE_DETAIL1 = URL_BASE_PHP + "/zybook3/app/book.php?ca=BookOnlineDetail1&key=17B";
    public static final String URL_BOOK_ONLINE_DETAIL2 = URL_BASE_PHP + "/zybook3/app/book.php?ca=BookOnlineDetail2&key=17B";
    public static final String URL_BOOK_ONLINE_DETAIL3 = URL_BASE_PHP + "/zybook3/app/book.php?ca=BookOnlineDetail3&key=17B";
    public static final String URL_BOOK_REPORT = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookReport";
    public static final String URL_BOOK_REWARD = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookReward&bid=";
    public static final String URL_BOOK_STORE = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookStore";
    public static final String URL_BOOK_STORE_CHILD = URL_BASE_PHP + "/zybook3/app/app.php?ca=BookStoreChild";
    public static final String URL_BOOT_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=BootConfig&";
    public static final String URL_BUTTONINFO = URL_BASE_PHP + "/zyapi/buttoninfo";
    public static final String URL_CARTOON_ASSET = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonAsset&";
    public static final String URL_CARTOON_BATCH = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonBatch";
    public static final String URL_CARTOON_CHAPLIST_UPDATE = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonChaplistUpdate";
    public static final String URL_CARTOON_DANMU = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonDanmu";
    public static final String URL_CARTOON_DANMU_COUNT = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonDanmuCount";
    public static final String URL_CARTOON_DANMU_PUBLISH = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonDanmuPublish";
    public static final String URL_CARTOON_ORDER_CREATEBATCH = URL_BASE_PHP + "/zybook3/app/app.php?ca=CartoonOrderCreatebatch";
    public static final String URL_CASH_DRAW_RECORD = URL_BASE_PHP + "/zybook3/app/app.php?ca=CashDrawRecord";
    public static final String URL_CHANGE_UPDATE_NOTIFY = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChangeUpdateNotify";
    public static final String URL_CHAPTER_UPDATE = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapterUpdate";
    public static final String URL_CHAP_ADVERTISE = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapAdvertise";
    public static final String URL_CHAP_FEE = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapFee&bid=";
    public static final String URL_CHAP_FEE_PREVIEW = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapFeePreview&bid=";
    public static final String URL_CHAP_GIFT = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapGift";
    public static final String URL_CHAP_LIST_NEW = URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapListNew";
    public static final String URL_CIRCLE_RECENT_COUNT = URL_BASE_PHP + "/zybook3/app/app.php?ca=CircleRecentCount";
    public static final String URL_CLIENT_PLUGIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=ClientPlugin";
    public static final String URL_CLOUDBOOKLIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=Cloudbooklist";
    public static final String URL_CLOUDBOOKLIST_ALL = URL_BASE_PHP + "/zyapi/cloudbooklist_all";
    public static final String URL_CLOUDBOOK_DETAIL = URL_BASE_PHP + "/zyapi/cloudbook_detail";
    public static final String URL_CLOUD_DEL = URL_BASE_PHP + "/zybook3/app/app.php?ca=CloudDel";
    public static final String URL_CLOUD_DELBOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=CloudDelbook";
    public static final String URL_CLOUD_MY_NOTEBOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=CloudMyNotebook";
    public static final String URL_CLOUD_RESERVE = URL_BASE_PHP + "/zybook3/app/app.php?ca=CloudReserve";
    public static final String URL_CLOUD_RESERVE_DEL = URL_BASE_PHP + "/zybook3/app/app.php?ca=CloudReserveDel";
    public static final String URL_COMMENT_DETAIL = URL_BASE_PHP + "/zybook3/app/app.php?ca=CommentDetail";
    public static final String URL_COMMENT_DETAIL_REPLY = URL_BASE_PHP + "/zybook3/app/app.php?ca=CommentDetailReply";
    public static final String URL_COMMENT_DO_DETELE = URL_BASE_PHP + "/zybook3/app/app.php?ca=CommentDoDetele";
    public static final String URL_COMMENT_DO_LIKE = URL_BASE_PHP + "/zybook3/app/app.php?ca=CommentDoLike";
    public static final String URL_COMMENT_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=CommentList";
    public static final String URL_COMMENT_SUBMIT_REPLY = URL_BASE_PHP + "/zybook3/app/app.php?ca=CommentSubmitReply";
    public static final String URL_COVER_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=CoverDownload&bid=";
    public static final String URL_CPS_BOOK_RECOMEND = URL_BASE_PHP + "/zybook3/app/app.php?ca=CpsBookRecomend";
    public static final String URL_CREATE_SUPPOSITIONAL_BOOKLIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=CreateSuppositionalBooklist";
    public static final String URL_DIAGNOSE_CDN = URL_BASE_PHP + "/zybook3/app/app.php?ca=DiagnoseCdn";
    public static final String URL_DIAGNOSE_LINK = URL_BASE_PHP + "/zybook3/app/app.php?ca=DiagnoseLink";
    public static String URL_DRM_CHAP_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmChapTokenDownload";
    public static final String URL_DRM_FREE_CHAP_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmFreeChapTokenDownload";
    public static final String URL_DRM_FREE_PACK_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmFreePackTokenDownload";
    public static final String URL_DRM_FREE_TOKEN_CARTOON_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmFreeTokenCartoonDownload";
    public static final String URL_DRM_FREE_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmFreeTokenDownload";
    public static final String URL_DRM_MARKET_CHAP_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmMarketChapTokenDownload";
    public static final String URL_DRM_MARKET_PACK_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmMarketPackTokenDownload";
    public static final String URL_DRM_MARKET_TOKEN_CARTOON_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmMarketTokenCartoonDownload";
    public static final String URL_DRM_MARKET_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmMarketTokenDownload";
    public static String URL_DRM_PACK_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmPackTokenDownload";
    public static final String URL_DRM_TIMESTAMP = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmTimestamp";
    public static String URL_DRM_TOKEN_CARTOON_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmTokenCartoonDownload";
    public static String URL_DRM_TOKEN_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=DrmTokenDownload";
    public static final String URL_EBK3_KEY_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=Ebk3KeyDownload&bid=";
    public static final String URL_EDITOR_EMOT_IMG = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorEmotImg&emotId=";
    public static final String URL_EDITOR_EMOT_ORDER = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorEmotOrder&emotId=";
    /** Emoticon packs of the editor: {"code":0,"body":[EmotPackInfo...]}. */
    public static final String URL_EDITOR_EMOT_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorEmotList";
    /** Ids of the emoticon packs the signed-in user owns: {"code":0,"body":[packId...]}. */
    public static final String URL_EDITOR_EMOT_ASSET = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorEmotAsset";
    public static final String URL_EDITOR_IMG_UPLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorImgUpload&circleId=";
    public static final String URL_EDITOR_REPLY = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorReply";
    public static final String URL_EDITOR_TOPIC_AUTH = URL_BASE_PHP + "/zybook3/app/app.php?ca=EditorTopicAuth";
    public static final String URL_EPUB_HEADER_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=EpubHeaderDownload&bid=";
    public static final String URL_EPUB_PUB_RES_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=EpubPubResDownload";
    public static final String URL_EPUB_ZIP_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=EpubZipDownload&bid=";
    public static final String URL_EXIST_ASSET_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=ExistAssetBook";
    public static final String URL_FILE_DOWNLOAD_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=FileDownloadList";
    public static final String URL_FIND_ERROR = URL_BASE_PHP + "/zybook3/app/app.php?ca=FindError";
    public static final String URL_FREE_GET = URL_BASE_PHP + "/zybook3/app/app.php?ca=FreeGet";
    public static final String URL_FREE_MODE_SIGN_JUMP_DEFAULT = URL_BASE_PHP + "/zybook3/app/app.php?ca=FreeModeSignJumpDefault";
    public static final String URL_FREE_SET = URL_BASE_PHP + "/zybook3/app/app.php?ca=FreeSet";
    public static final String URL_FREE_SET_DSP = URL_BASE_PHP + "/zybook3/app/app.php?ca=FreeSetDsp";
    public static final String URL_GET_BOOK_CLASSFY_V5400 = URL_BASE_PHP + "/zyapi/get_book_classfy_v5400";
    public static final String URL_GET_DOWN_ONE_BOOK_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=GetDownOneBookInfo&bid=";
    public static final String URL_GET_MSG_NUM_NEW = URL_BASE_PHP + "/zyapi/get_msg_num_new";
    public static final String URL_GET_UPDATE_NOTIFY = URL_BASE_PHP + "/zybook3/app/app.php?ca=GetUpdateNotify";
    public static final String URL_GLOBAL_DIALOG = URL_BASE_PHP + "/zybook3/app/app.php?ca=GlobalDialog";
    public static final String URL_HEADER_DOWNLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=HeaderDownload&bid=";
    public static final String URL_HELPER_CENTER = URL_BASE_PHP + "/zybook3/app/app.php?ca=HelperCenter";
    public static final String URL_HELTH_MODE_DES = URL_BASE_PHP + "/zybook3/app/app.php?ca=HelthModeDes";
    public static final String URL_IDEA_LIST_PARAGRAPH_V720 = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaListParagraphV720";
    public static final String URL_IDEA_LIST_PERCENT = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaListPercent";
    public static final String URL_IDEA_NOTE_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaNoteList";
    public static final String URL_IDEA_NUM_PARAGRAPH = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaNumParagraph";
    public static final String URL_IDEA_NUM_PERCENT = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaNumPercent";
    public static final String URL_IDEA_OTHER_DETAIL = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaOtherDetail&id=%s&circleId=%s&bid=%s&unique=%s";
    public static final String URL_IDEA_OWNER_DETAIL = URL_BASE_PHP + "/zybook3/app/app.php?ca=IdeaOwnerDetail&bid=%s&unique=%s";
    public static final String URL_INIT_MSG_TASK = URL_BASE_PHP + "/zybook3/app/app.php?ca=InitMsgTask";
    public static final String URL_LOG_AGENT = URL_BASE_PHP + "/zybook3/app/app.php?ca=LogAgent";
    public static final String URL_MAGAZINE_BOOK_RECOMEND = URL_BASE_PHP + "/zybook3/app/app.php?ca=MagazineBookRecomend";
    public static final String URL_MAGAZINE_ORDER = URL_BASE_PHP + "/zyapi/magazine_order";
    public static final String URL_MAGAZINE_UPDATE_BOOKLIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=MagazineUpdateBooklist";
    public static final String URL_MARKET = URL_BASE_PHP + "/zybook3/app/app.php?ca=Market";
    public static final String URL_MORE_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=MoreBook&bid=";
    public static final String URL_MY_FEEDBACK = URL_BASE_PHP + "/zybook3/app/app.php?ca=MyFeedback";
    public static final String URL_MY_FINDBOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=MyFindbook";
    /** A page the next resumed WebFragment opens once (set by the reader at a book's end); empty when none is pending. */
    public static String URL_NAVI_BOOKBROWSER_2_ONLINE = "";
    public static final String URL_NEWS = URL_BASE_PHP + "/zybook3/app/app.php?ca=News";
    public static final String URL_NEW_USER_PROMOTE = URL_BASE_PHP + "/zybook3/app/app.php?ca=NewUserPromote&";
    public static final String URL_NOTIFICATION_REMINDER_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=NotificationReminderConfig";
    public static final String URL_NOTIFY_PUSH_CLICK = URL_BASE_PHP + "/zybook3/app/app.php?ca=NotifyPushClick";
    public static final String URL_NPS = URL_BASE_PHP + "/zybook3/app/app.php?ca=Nps";
    public static final String URL_NPS1 = URL_BASE_PHP + "/zybook3/app/app.php?ca=Nps1";
    public static final String URL_ONLINE_ACCOUNT = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineAccount";
    public static final String URL_ONLINE_CATEGORY = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineCategory";
    public static final String URL_ONLINE_FREE = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineFree";
    public static final String URL_ONLINE_HOMEPAGE = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineHomepage";
    public static final String URL_ONLINE_LISTEN = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineListen";
    public static final String URL_ONLINE_SHOP_ENTRANCE = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineShopEntrance&usr=";
    public static final String URL_ONLINE_SPECIAL_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineSpecialBook";
    public static final String URL_PACKORDER = URL_BASE_PHP + "/zybook3/app/app.php?ca=Packorder";
    public static final String URL_PAGE_INDEX = URL_BASE_PHP + "/zybook3/app/app.php?ca=PageIndex";
    public static final String URL_PAY_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=PayInfo";
    public static final String URL_PERSONAL_AD = URL_BASE_PHP + "/zybook3/app/app.php?ca=PersonalAd&";
    public static final String URL_PERSONAL_RECOMMAND = URL_BASE_PHP + "/zybook3/app/app.php?ca=PersonalRecommand&";
    public static final String URL_PLUGIN_INVAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=PluginInvad";
    public static final String URL_PLUGIN_VALID = URL_BASE_PHP + "/zybook3/app/app.php?ca=PluginValid";
    public static final String URL_PRAISE_IDEA = URL_BASE_PHP + "/zybook3/app/app.php?ca=PraiseIdea";
    public static final String URL_READ_BOOK = URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadBook";
    public static final String URL_READ_PROGRESS_REPORT = URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadProgressReport";
    public static final String URL_READ_SECRET = URL_BASE_PHP + "/zybook3/app/app.php?ca=ReadSecret";
    public static final String URL_REALTIME_BEHAVIOR_UPLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=RealtimeBehaviorUpload";
    public static final String URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER = URL_BASE_PHP + "/zybook3/app/app.php?ca=RealtimeBehaviorUploadUserCenter";
    public static final String URL_RECHARGE_AD_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=RechargeAdInfo&";
    public static final String URL_RED_ENVELOPE_RAIN = URL_BASE_PHP + "/zybook3/app/app.php?ca=RedEnvelopeRain";
    public static final String URL_RELATION = URL_BASE_PHP + "/zybook3/app/app.php?ca=Relation";
    public static final String URL_RESTORE = URL_BASE_PHP + "/zybook3/app/app.php?ca=Restore";
    public static final String URL_SATISFATION = URL_BASE_PHP + "/zybook3/app/app.php?ca=Satisfation";
    public static final String URL_SHARE_CLUB_DETAIL = URL_BASE_PHP + "/zybook3/app/app.php?ca=ShareClubDetail&id=";
    public static final String URL_SHARE_NOTE_CHECK = URL_BASE_PHP + "/zybook3/app/app.php?ca=ShareNoteCheck";
    public static final String URL_SHARE_RECEIVE = URL_BASE_PHP + "/zybook3/app/app.php?ca=ShareReceive&deviceId=";
    public static final String URL_SHARE_WEBVIEW = URL_BASE_PHP + "/zybook3/app/app.php?ca=ShareWebview";
    public static final String URL_SIGN_AGREEMENT_SERVICE = URL_BASE_PHP + "/zybook3/app/app.php?ca=SignAgreementService";
    public static final String URL_SIGN_DATA = URL_BASE_PHP + "/zybook3/app/app.php?ca=SignData";
    public static final String URL_SIGN_JUMP_DEFAULT = URL_BASE_PHP + "/zybook3/app/app.php?ca=SignJumpDefault";
    public static final String URL_SVIP_SAVE_MONEY = URL_BASE_PHP + "/zybook3/app/app.php?ca=SvipSaveMoney";
    public static final String URL_SYS_INIT = URL_BASE_PHP + "/zybook3/app/app.php?ca=SysInit";
    public static final String URL_TAB_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=TabConfig";
    public static final String URL_UNBIND = URL_BASE_PHP + "/zybook3/app/app.php?ca=Unbind";
    public static final String URL_UNBIND_PAGE = URL_BASE_PHP + "/zybook3/app/app.php?ca=UnbindPage";
    public static final String URL_UNINSTALL_INFO_UPLOAD = URL_BASE_PHP + "/zybook3/app/app.php?ca=UninstallInfoUpload&url=";
    public static final String URL_UPLOAD_BOOK_CLASSFY = URL_BASE_PHP + "/zybook3/app/app.php?ca=UploadBookClassfy&";
    public static final String URL_UPLOAD_BOOK_CLASSFY_V6700 = URL_BASE_PHP + "/zybook3/app/app.php?ca=UploadBookClassfyV6700";
    public static final String URL_UPLOAD_EXPERIENCE_READ = URL_BASE_PHP + "/zybook3/app/app.php?ca=UploadExperienceRead";
    public static final String URL_UPLOAD_READ_TIME = URL_BASE_PHP + "/zybook3/app/app.php?ca=UploadReadTime";
    public static final String URL_USER_INFO = URL_BASE_PHP + "/zybook3/app/app.php?ca=UserInfo";
    public static final String URL_USER_INFOR = URL_BASE_PHP + "/zybook3/app/app.php?ca=UserInfor";
    public static final String URL_VOICE_ALBUM_INFO_DAKA = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceAlbumInfoDaka";
    public static final String URL_VOICE_ALBUM_INFO_TING = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceAlbumInfoTing";
    public static final String URL_VOICE_ASSET = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceAsset";
    public static final String URL_VOICE_ASSET_LIST = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceAssetList";
    public static final String URL_VOICE_ASSET_TING = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceAssetTing";
    public static final String URL_VOICE_BATCH_FEE_DAKA = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceBatchFeeDaka";
    public static final String URL_VOICE_BATCH_FEE_TING = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceBatchFeeTing";
    public static final String URL_VOICE_CHAPTER_LIST_DAKA = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceChapterListDaka";
    public static final String URL_VOICE_CHAPTER_LIST_TING = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceChapterListTing";
    public static final String URL_VOICE_COVER = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceCover&bid=";
    public static final String URL_VOICE_READ_EBK3 = URL_BASE_PHP + "/zybook3/app/app.php?ca=VoiceReadEbk3";
    public static final String URL_WARM_AD_CONFIG = URL_BASE_PHP + "/zybook3/app/app.php?ca=WarmAdConfig";
    public static final String URL_WEBVIEW_CACHE = URL_BASE_PHP + "/zybook3/app/app.php?ca=WebviewCache";
    public static final String URL_WEIXIN_SHARE = URL_BASE_PHP + "/zybook3/app/app.php?ca=WeixinShare";
    public static final String URL_WONDERFUL_NOTES = URL_BASE_PHP + "/zybook3/app/app.php?ca=WonderfulNotes";

    private static String readBaseUrl() {
        String base = System.getProperty("ireader.server.url");
        if (TextUtils.isEmpty(base)) {
            try {
                Context context = APP.getAppContext();
                if (context != null) {
                    base = SPHelper.getInstance().getString(KEY_SERVER_BASE_URL, null);
                }
            } catch (Exception e) {
                base = null;
            }
        }
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_BASE_URL;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static String hostOf(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && url.charAt(end) != ':' && url.charAt(end) != '/') {
            end++;
        }
        return url.substring(start, end);
    }

    private static String join(String url, String params) {
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + params;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + "&" + params;
    }

    /**
     * The URL with the common parameters of DeviceInfor (p2, p3, p4 ...) and the account's parameters; a URL that
     * carries them already (toConversion's mark, pc=10) stays as it is, as the download tasks append on each start.
     */
    public static String appendURLParam(String url) {
        if (url == null || url.indexOf("pc=10&") > 0) {
            return url;
        }
        String result = join(url, DeviceInfor.getURL(APP.getAppContext()));
        String account = Account.getInstance().getUrlParam();
        if (!TextUtils.isEmpty(account)) {
            result = join(result, account);
        }
        return result;
    }

    public static String appendURLParamNoSign(String url) {
        return appendURLParam(url);
    }

    /** The URL with extra parameters ("k=v&...") and then the common parameters. */
    public static String appendURLParamNoSign(String url, String params) {
        return appendURLParam(join(url, params));
    }

    /** Sets the value of a query parameter, adding the parameter when the URL has none of that name. */
    public static String replaceUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String v = value == null ? "" : Uri.encode(value);
        int q = url.indexOf('?');
        if (q >= 0) {
            String query = url.substring(q + 1);
            String[] parts = query.split("&", -1);
            boolean found = false;
            StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.equals(key) || part.startsWith(key + "=")) {
                    part = key + "=" + v;
                    found = true;
                }
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(part);
            }
            if (found) {
                return sb.toString();
            }
        }
        return join(url, key + "=" + v);
    }

    /**
     * The URL without the common parameters that appendURLParam added, so that it stays the same
     * key (cache names) whatever the device, network or account.
     */
    public static String toConversion(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf("pc=10&");
        if (index <= 0) {
            return url;
        }
        return url.substring(0, index - 1);
    }

    /** Base of the analytics log agent. */
    public static String getSensorUrl() {
        return BASE_URL;
    }

    /** The software update check. */
    public static String getUpdateURl() {
        return URL_BASE_PHP + "/zybook3/app/app.php?ca=SoftUpdate";
    }

    /** True for an address on the server's host. */
    public static boolean isIreaderHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            return host != null && host.equalsIgnoreCase(HOST);
        } catch (Exception e) {
            return false;
        }
    }
}
