/*
 * Collects analytics field names, event names and label values as public static String constants,
 * with no methods or state of its own. Most values are snake-case field keys or event names that
 * join a verb, a page and an element, such as click_Bookshelf_SignIn_Content; others are Chinese
 * labels for pages, positions and popups. Several constants hold the same string under different
 * names, so any of them yields the same value. Each value is a compile-time constant, so classes
 * compiled against it embed the string, and changing a value means rebuilding every class that
 * uses it.
 */
package unnamed;

/**
 * 数据分析字段定义
 *
 */
public class AnalyticsKeys {

    /**
     * 书籍id
     */
    public static final String bookId = "book_id";

    /**
     * 章节
     */
    public static final String chapter = "chapter";

    /**
     * position
     */
    public static final String position = "position";

    /**
     * tactics_id
     */
    public static final String tacticsId = "tactics_id";

    /**
     * ad_pos
     */
    public static final String adPos = "ad_pos";

    /**
     * ad_material_type
     */
    public static final String adMaterialType = "ad_material_type";

    /**
     * ad_pos_id
     */
    public static final String adPosId = "ad_pos_id";

    /**
     * slide_type
     */
    public static final String slideType = "slide_type";

    /**
     * ad_type
     */
    public static final String adType = "ad_type";

    /**
     * ad_source
     */
    public static final String adSource = "ad_source";

    /**
     * ad_id
     */
    public static final String adId = "ad_id";

    /**
     * ad_request_result
     */
    public static final String adRequestResult = "ad_request_result";

    /**
     * keepPageInfo
     */
    public static final String keepPageInfo = "keepPageInfo";

    /**
     * cid
     */
    public static final String cid = "cid";

    /**
     * voice_actor
     */
    public static final String voiceActor = "voice_actor";

    /**
     * is_cartoon
     */
    public static final String isCartoon = "is_cartoon";

    /**
     * sourceDesc
     */
    public static final String sourceDesc = "source_desc";

    /**
     * book_name
     */
    public static final String bookName = "book_name";

    /**
     * book_type
     */
    public static final String bookType = "book_type";

    /**
     * request_duration
     */
    public static final String requestDuration = "request_duration";

    /**
     * expose_duration
     */
    public static final String exposeDuration = "expose_duration";

    /**
     * response
     */
    public static final String response = "response";

    /**
     * is_autobuy
     */
    public static final String isAutobuy = "is_autobuy";

    /**
     * from_page
     */
    public static final String fromPage = "from_page";

    /**
     * page_info
     */
    public static final String pageInfo = "page_info";

    /**
     * page
     */
    public static final String page = "page";

    /**
     * from_page_key
     */
    public static final String fromPageKey = "from_page_key";

    /**
     * from_page_num
     */
    public static final String fromPageNum = "from_page_num";

    /**
     * from_page_type
     */
    public static final String fromPageType = "from_page_type";

    /**
     * button_type
     */
    public static final String buttonType = "button_type";

    /**
     * status
     */
    public static final String status = "status";

    /**
     * block_number
     */
    public static final String blockNumber = "block_number";

    /**
     * get_OpeningAdvert
     */
    public static final String getOpeningAdvert = "get_OpeningAdvert";

    /**
     * click_OpeningAdvert
     */
    public static final String clickOpeningAdvert = "click_OpeningAdvert";

    /**
     * 开屏广告
     */
    public static final String splashAd = "开屏广告";

    /**
     * dev_Ad_Request
     */
    public static final String devAdRequest = "dev_Ad_Request";

    /**
     * enter_Allchannel_Page
     */
    public static final String enterAllchannelPage = "enter_Allchannel_Page";

    /**
     * 频道编辑页
     */
    public static final String channelEditPage = "频道编辑页";

    /**
     * 订单插页
     */
    public static final String orderInterstitial = "订单插页";

    /**
     * isFirst
     */
    public static final String isFirst = "is_first";

    /**
     * 书籍分享页
     */
    public static final String bookSharePage = "书籍分享页";

    /**
     * enter_BookShare_Page
     */
    public static final String enterBookSharePage = "enter_BookShare_Page";

    /**
     * click_Bookshelf_GoBookstore_Position
     */
    public static final String clickBookshelfGoBookstorePosition = "click_Bookshelf_GoBookstore_Position";

    /**
     * get_Bookshelf_GoBookstore_Position
     */
    public static final String getBookshelfGoBookstorePosition = "get_Bookshelf_GoBookstore_Position";

    /**
     * click_BookShare_End_Block
     */
    public static final String clickBookShareEndBlock = "click_BookShare_End_Block";

    /**
     * click_JoinBookshelf
     */
    public static final String clickJoinBookshelf = "click_JoinBookshelf";

    /**
     * finish_BookShare
     */
    public static final String finishBookShare = "finish_BookShare";

    /**
     * state
     */
    public static final String state = "state";

    /**
     * ext
     */
    public static final String ext = "ext";

    /**
     * button
     */
    public static final String buttonW = "button";

    /**
     * is_success
     */
    public static final String isSuccess = "is_success";

    /**
     * start_source
     */
    public static final String startSource = "start_source";

    /**
     * start_source_position
     */
    public static final String startSourcePosition = "start_source_position";

    /**
     * 阅读功能
     */
    public static final String readFunction = "阅读功能";

    /**
     * 目录想法
     */
    public static final String catalogIdea = "目录想法";

    /**
     * block
     */
    public static final String block = "block";

    /**
     * duration
     */
    public static final String duration = "duration";

    /**
     * click_Bookshelf_End_Button
     */
    public static final String clickBookshelfEndButton = "click_Bookshelf_End_Button";

    /**
     * num_amount
     */
    public static final String numAmount = "num_amount";

    /**
     * custom_value
     */
    public static final String customValue = "custom_value";

    /**
     * pageType
     */
    public static final String pageType = "page_type";

    /**
     * page_key
     */
    public static final String pageKey = "page_key";

    /**
     * get_Bookshelf_SignIn_Block
     */
    public static final String getBookshelfSignInBlock = "get_Bookshelf_SignIn_Block";

    /**
     * click_Bookshelf_SignIn_Content
     */
    public static final String clickBookshelfSignInContent = "click_Bookshelf_SignIn_Content";

    /**
     * 签到位
     */
    public static final String signInPosition = "签到位";

    /**
     * click_Bookshelf_TopFunctionbox_Button
     */
    public static final String clickBookshelfTopFunctionboxButton = "click_Bookshelf_TopFunctionbox_Button";

    /**
     * 书籍区
     */
    public static final String bookArea = "书籍区";

    /**
     * 支付金额
     */
    public static final String price = "price";

    /**
     * 代金券
     */
    public static final String vouchers = "vouchers";

    /**
     * discount
     */
    public static final String discount = "discount";

    /**
     * balance
     */
    public static final String balance = "balance";

    /**
     * content
     */
    public static final String content = "content";

    /**
     * popularity
     */
    public static final String popularity = "popularity";

    /**
     * contents
     */
    public static final String contents = "contents";

    /**
     * icon
     */
    public static final String icon = "icon";

    /**
     * 底部功能栏
     */
    public static final String bottomFunctionBar = "底部功能栏";

    /**
     * 红点
     */
    public static final String redDot = "红点";

    /**
     * book_share
     */
    public static final String bookShare = "book_share";

    /**
     * 调起app
     */
    public static final String callUpApp = "调起app";

    /**
     * 下载app
     */
    public static final String directDownloadApp = "下载app";

    /**
     * 应用分发活动页-大转盘
     */
    public static final String appDistributeBigWheelPage = "应用分发活动页-大转盘";

    /**
     * click_window
     */
    public static final String clickWindow = "click_window";

    /**
     * button
     */
    public static final String button = "button";

    /**
     * 弹窗
     */
    public static final String popupWindowLabel = "弹窗";

    /**
     * pop_window
     */
    public static final String popWindow = "pop_window";

    /**
     * dev_Download_Chapter
     */
    public static final String devDownloadChapter = "dev_Download_Chapter";

    /**
     * dev_Download_Drm
     */
    public static final String devDownloadDrm = "dev_Download_Drm";

    /**
     * enter_bookshelf_page
     */
    public static final String enterBookshelfPage = "enter_bookshelf_page";

    /**
     * Unlike the entries around it this one has no doc comment; only the string value exists at
     * run time for comparisons, so renaming the field changes source alone while changing the
     * string changes the key itself.
     */
    public static final String channel = "channel";

    /**
     * 阅读设置页
     */
    public static final String readSettingPage = "阅读设置页";

    /**
     * setting_reading
     */
    public static final String settingReading = "setting_reading";

    /**
     * 应用分发活动页-阶梯奖励
     */
    public static final String appDistributeLadderReward = "应用分发活动页-阶梯奖励";

    /**
     * has_export
     */
    public static final String hasExport = "has_export";

    /**
     * chapter_id
     */
    public static final String chapterId = "chapter_id";

    /**
     * popup_Window
     */
    public static final String popupWindow = "popup_Window";

    /**
     * freq_edit
     */
    public static final String freqEditKey = "freq_edit";

    /**
     * freq
     */
    public static final String freqKey = "freq";

    /**
     * shortcut
     */
    public static final String shortcutKey = "shortcut";

    /**
     * shortcut
     */
    public static final String shortcutParam = "shortcut";

    /**
     * popup_Readpage_InstallVoiceReading_Window
     */
    public static final String popupReadpageInstallVoiceReadingWindow = "popup_Readpage_InstallVoiceReading_Window";

    /**
     * click_Readpage_InstallVoiceReading_Window
     */
    public static final String clickReadpageInstallVoiceReadingWindow = "click_Readpage_InstallVoiceReading_Window";

    /**
     * readtime
     */
    public static final String readtime = "readtime";

    /**
     * vip_type
     */
    public static final String vipType = "vip_type";

    /**
     * huawei
     */
    public static final String huawei = "huawei";

    /**
     * 服务通知消息
     */
    public static final String servicePushMessage = "服务通知消息";

    /**
     * 透传消息
     */
    public static final String passThroughMessage = "透传消息";

    /**
     * 桌面图标
     */
    public static final String desktopIcon = "桌面图标";

    /**
     * 通知栏
     */
    public static final String notificationBar = "通知栏";

    /**
     * push_title
     */
    public static final String pushTitle = "push_title";

    /**
     * content
     */
    public static final String contentP = "content";

    /**
     * grade
     */
    public static final String grade = "grade";

    /**
     * push_url
     */
    public static final String pushUrl = "push_url";

    /**
     * push_type
     */
    public static final String pushType = "push_type";

    /**
     * pushName
     */
    public static final String pushName = "push_name";

    /**
     * push_channel
     */
    public static final String pushChannel = "push_channel";

    /**
     * push_id
     */
    public static final String pushId = "push_id";

    /**
     * cold
     */
    public static final String cold = "cold";

    /**
     * hot
     */
    public static final String hot = "hot";

    /**
     * 全屏
     */
    public static final String fullScreen = "全屏";

    /**
     * 半屏
     */
    public static final String halfScreen = "半屏";

    /**
     * bookshelf
     */
    public static final String bookshelf = "bookshelf";

    /**
     * recommend
     */
    public static final String recommend = "recommend";

    /**
     * launch_ad
     */
    public static final String launchAd = "launch_ad";

    /**
     * popup_Continue_Window
     */
    public static final String popupContinueWindow = "popup_Continue_Window";

    /**
     * click_Continue_Window
     */
    public static final String clickContinueWindow = "click_Continue_Window";

    /**
     * is_limitfree_book
     */
    public static final String isLimitfreeBook = "is_limitfree_book";

    /**
     * is_hear
     */
    public static final String isHear = "is_hear";

    /**
     * is_sample_book
     */
    public static final String isSampleBook = "is_sample_book";

    /**
     * 隐私协议打点
     */
    public static final String privacyAgreement = "隐私协议";

    /**
     * agreement
     */
    public static final String agreement = "agreement";

    /**
     * status
     */
    public static final String statusP = "status";

    /**
     * 设置
     */
    public static final String settingLabel = "设置";

    /**
     * 通知
     */
    public static final String notification = "mes_noti";

    /**
     * privacy_mode
     */
    public static final String privacyMode = "privacy_mode";

    /**
     * intact
     */
    public static final String intact = "intact";

    /**
     * 弹窗
     */
    public static final String popupLabel = "弹窗";

    /**
     * 功能盒子
     */
    public static final String functionBox = "功能盒子";

    /**
     * 浮窗
     */
    public static final String floatLabel = "浮窗";

    /**
     * 功能盒子
     */
    public static final String functionBox2 = "功能盒子";

    /**
     * float_window
     */
    public static final String floatWindow = "float_window";

    /**
     *  第三方SDK返回
     */
    public static final String thirdSdkReturn = "第三方SDK返回";

    /**
     *  sdk-sdk
     */
    public static final String sdkSdk = "sdk-sdk";

    /**
     * 书架
     */
    public static final String bookshelfLabel = "书架";

    /**
     * 书架
     */
    public static final String bookshelfLabel2 = "书架";

    /**
     * 免费试听
     */
    public static final String freeTrial = "免费试听";

    /**
     * pps
     */
    public static final String pps = "pps";

    /**
     * readingcake
     */
    public static final String readingcake = "readingcake";

    /**
     * tg
     */
    public static final String tg = "tg";

    /**
     * 服务通知push
     */
    public static final String servicePush = "服务通知push";

    /**
     * FA
     */
    public static final String fromPageFromFeeds = "FA";

    /**
     * SCREEN
     */
    public static final String fromPageTypeFromStart = "SCREEN";

    /**
     * H5
     */
    public static final String h5 = "H5";

    /**
     * none
     */
    public static final String fromPageTypeNone = "none";

    /**
     * none
     */
    public static final String fromPageTypeNoneOne = "none";

    /**
     * none
     */
    public static final String fromPageTypeNoneTwo = "none";

    /**
     * none
     */
    public static final String fromPageTypeNoneThree = "none";

    /**
     * 章节购买
     */
    public static final String chapterPurchase = "章节购买";

    /**
     * mine
     */
    public static final String mineKey = "mine";

    /**
     * bookshelf
     */
    public static final String bookshelfKey = "bookshelf";

    /**
     * reading
     */
    public static final String readingMode = "reading";

    /**
     * 进入push详情
     */
    public static final String enterPushDetail = "进入push详情";

    /**
     * vip
     */
    public static final String vip = "vip";

    /**
     * Snake-case field key; like the others, the string must match exactly, including case and
     * underscores, for anything that compares keys by value.
     */
    public static final String readChapterNum = "read_chapter_num";

    /**
     * Field key for a window name; it is a separate string from the pop_window and click_window
     * event names defined in this class.
     */
    public static final String windowName = "window_name";

    /**
     * Holds a Chinese label for a retention popup rather than a key; matching it needs the
     * identical characters, not a translation.
     */
    public static final String retentionPopup = "挽留弹窗";

    /**
     * Key progress, kept apart from the end_progress key defined further down.
     */
    public static final String progress = "progress";

    /**
     * Chinese label for the reader; readSettingLabel and readSettingPage are different strings and
     * do not match it.
     */
    public static final String readerLabel = "阅读器";

    /**
     * Key deeplink; deeplink2 below holds the same string, so either constant produces the same
     * key.
     */
    public static final String deeplink = "deeplink";

    /**
     * Event name in the click_Page_Element form shared by several event names here, for a content
     * item in the bookshelf function box.
     */
    public static final String clickBookshelfFunctionboxContent = "click_Bookshelf_Functionbox_Content";

    /**
     * Field key business_type; no other constant in this class holds this string.
     */
    public static final String businessType = "business_type";

    /**
     * Same value as deeplink above; the two are interchangeable wherever the string is compared or
     * written.
     */
    public static final String deeplink2 = "deeplink";

    /**
     * Unlike most field keys this value is camelCase, pointId, so it must not be rewritten in
     * snake case.
     */
    public static final String pointId = "pointId";

    /**
     * Popup event name for the bookshelf recommend window; clickBookshelfRecommendButton further
     * down is the matching click event name.
     */
    public static final String popupBookshelfRecommendWindow = "popup_Bookshelf_Recommend_Window";

    /**
     * Repeats the value of readingMode, reading; both constants yield the identical string.
     */
    public static final String readingMode2 = "reading";

    /**
     * Field key digest_id, snake case like the neighbouring id keys.
     */
    public static final String digestId = "digest_id";

    /**
     * Click event name paired with popupBookshelfRecommendWindow above, following the same popup
     * and click naming.
     */
    public static final String clickBookshelfRecommendButton = "click_Bookshelf_Recommend_Button";

    /**
     * Field key listen_id, a different string from the is_hear key earlier in the class.
     */
    public static final String listenId = "listen_id";

    /**
     * Holds freq_edit again, the same string as freqEditKey; freqKey2 below likewise repeats
     * freqKey.
     */
    public static final String freqEditKey2 = "freq_edit";

    /**
     * Same string as freqKey, so both produce the freq key.
     */
    public static final String freqKey2 = "freq";

    /**
     * Key end_chapter, separate from the chapter and chapter_id keys defined earlier.
     */
    public static final String endChapter = "end_chapter";

    /**
     * Key end_progress, separate from progress above.
     */
    public static final String endProgress = "end_progress";

    /**
     * Bare value push; the push_ keys such as push_id and push_type are different strings and
     * never equal it.
     */
    public static final String push = "push";

    /**
     * Chinese label for other; otherLabel2 repeats it, while the constant named other holds the
     * English word.
     */
    public static final String otherLabel = "其它";

    /**
     * Field keys for an activity's id and, on the next constant, its type.
     */
    public static final String activityId = "activity_id";

    public static final String activityType = "activity_type";

    /**
     * Event name popup_Float, paired with click_Float below; it differs from the float_window key
     * and from the Chinese floating-window labels.
     */
    public static final String popupFloat = "popup_Float";

    public static final String clickFloat = "click_Float";

    /**
     * Event name for a share-button click, in the same click_ form as the other click event names.
     */
    public static final String clickShareButton = "click_Share_Button";

    /**
     * camelCase value searchQuery, unlike the snake-case keys around it; the exact spelling must
     * be kept.
     */
    public static final String searchQuery = "searchQuery";

    /**
     * Key content_number; contentNumber2 further down holds the same string.
     */
    public static final String contentNumber = "content_number";

    /**
     * Key from_tab; the tab key below is a different string, so the two never collide.
     */
    public static final String fromTab = "from_tab";

    /**
     * Chinese label for top; bottomLabel below is its bottom counterpart.
     */
    public static final String topLabel = "顶部";

    /**
     * Key content_id, one of the content_ keys alongside content_number and content_type.
     */
    public static final String contentId = "content_id";

    /**
     * Same string as otherLabel.
     */
    public static final String otherLabel2 = "其它";

    /**
     * Chinese label for bottom, counterpart of topLabel.
     */
    public static final String bottomLabel = "底部";

    public static final String contentType = "content_type";

    /**
     * Key position_number; the position and position_id keys are distinct strings.
     */
    public static final String positionNumber = "position_number";

    /**
     * 百分比格式
     */
    public static final String percentPattern = "0.00%";

    public static final String tab = "tab";

    /**
     * Repeats the value of contentNumber, content_number.
     */
    public static final String contentNumber2 = "content_number";

    /**
     * English value other, which does not equal the Chinese otherLabel strings.
     */
    public static final String other = "other";

    /**
     * Same Chinese floating-window label as floatLabel; floatLabel3 further down repeats it a
     * third time.
     */
    public static final String floatLabel2 = "浮窗";

    /**
     * Key ad_button_type, separate from the button_type and button keys.
     */
    public static final String adButtonType = "ad_button_type";

    /**
     * Chinese label value for an underline popup, a different string from the plain popup label.
     */
    public static final String underlinePopup = "划线弹窗";

    public static final String positionId = "position_id";

    /**
     * Key ext_push, a different string from both ext and push.
     */
    public static final String extPush = "ext_push";

    /**
     * camelCase value useUrlFrom; the exact spelling must be kept.
     */
    public static final String useUrlFrom = "useUrlFrom";

    public static final String bookNumber = "book_number";

    public static final String picture = "picture";

    /**
     * Key url_params; url below is a different string.
     */
    public static final String urlParams = "url_params";

    public static final String video = "video";

    public static final String tag = "tag";

    /**
     * Same string as popWindow, pop_window.
     */
    public static final String popWindow2 = "pop_window";

    public static final String url = "url";

    /**
     * Same string as clickWindow, click_window.
     */
    public static final String clickWindow2 = "click_window";

    /**
     * Chinese label for reading settings; readSettingPage earlier holds a different string, so the
     * two do not match.
     */
    public static final String readSettingLabel = "阅读设置";

    public static final String writer = "writer";

    public static final String hwbagName = "hwbag_name";

    /**
     * Generic key type; more specific keys such as book_type and ad_type are separate strings.
     */
    public static final String type = "type";

    public static final String foldType = "fold_type";

    public static final String basic = "basic";

    /**
     * Key page_number, distinct from from_page_num.
     */
    public static final String pageNumber = "page_number";

    /**
     * Third constant holding the Chinese popup label, equal to popupLabel and popupWindowLabel.
     */
    public static final String popupLabel2 = "弹窗";

    public static final String reviews = "reviews";

    public static final String startType = "start_type";

    /**
     * Equal to floatLabel and floatLabel2.
     */
    public static final String floatLabel3 = "浮窗";

    public static final String book = "book";

    /**
     * camelCase value bookInfo, which is not the same string as book or book_name.
     */
    public static final String bookInfo = "bookInfo";

    public static final String days = "days";

    /**
     * Key setting, which differs from setting_reading and from the Chinese settingLabel.
     */
    public static final String setting = "setting";

    /**
     * Chinese label for mine, the counterpart of the English mineKey value.
     */
    public static final String mineLabel = "我的";
}
