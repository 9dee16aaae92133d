/*
 * Declares the string keys of a JS API whitelist, one constant per API, such as toast, purchase,
 * playback control, sign-in and sharing.
 */
package unnamed;

/**
 * Every key other than ROOT is ROOT followed by an underscore and an API name; for example,
 * SHOW_TOAST is js_api_white_list_showtoast. A prefix check on ROOT therefore matches all of them.
 * Letter case differs between keys, as in getUUID and complainAddInfo, so an exact comparison must
 * keep the case as written. Interface fields are implicitly public static final, so they act as
 * constants.
 */
public interface JsApiWhiteList {

    /**
     * 白名单，前缀js_api_white_list
     */
    String ROOT = "js_api_white_list";

    /**
     * 更新推送开关状态
     */
    String UPDATE_PUSH_SWITCH_STATUS = "js_api_white_list_updatepushswitchstatus";

    /**
     * 获取参数
     */
    String GET_PARAMS = "js_api_white_list_getparams";

    /**
     * 事件回调
     */
    String ON_EVENT = "js_api_white_list_onevent";

    /**
     * 展示吐司
     */
    String SHOW_TOAST = "js_api_white_list_showtoast";

    /**
     * 购买处理
     */
    String PURCHASE = "js_api_white_list_purchase";

    /**
     * 判断是否在书架中
     */
    String IS_ON_BOOKSHELF = "js_api_white_list_isonbookshelf";

    /**
     * 添加书到书架
     */
    String ADD_BOOKSHELF = "js_api_white_list_addbookshelf";

    /**
     * 展示详情页
     */
    String SHOW_DETAIL = "js_api_white_list_showdetail";

    /**
     * 展示播放器界面
     */
    String SHOW_PLAYER = "js_api_white_list_showplayer";

    /**
     * 展示Tab页面
     */
    String SHOW_TAB = "js_api_white_list_showtab";

    /**
     * 获取UUID
     */
    String GET_UUID = "js_api_white_list_getUUID";

    /**
     * 获取夜间模式开关状态
     */
    String GET_NIGHT_MODE = "js_api_white_list_getnightmode";

    /**
     * 添加日志
     */
    String ADD_LOG = "js_api_white_list_addlog";

    /**
     * 按ID打开页面
     */
    String OPEN_PAGE_BY_ID = "js_api_white_list_openpagebyid";

    /**
     * 签到
     */
    String SIGN_IN = "js_api_white_list_signin";

    /**
     * 签到状态变更通知
     */
    String SIGN_IN_CHANGED = "js_api_white_list_signinchanged";

    /**
     * 屏幕方向
     */
    String SCREEN_ORIENTATION = "js_api_white_list_screen_orientation";

    /**
     * 分享接口封装
     */
    String SHARE_CONTENT = "js_api_white_list_sharecontent";

    /**
     * 获取安全组件的token
     */
    String GET_RISK_TOKEN = "js_api_white_list_getrisktoken";

    /**
     * 活动登录
     */
    String CAMPAIGN_LOGIN = "js_api_white_list_campaignlogin";

    /**
     * 播放接口
     */
    String PLAY = "js_api_white_list_play";

    /**
     * 暂停接口
     */
    String PAUSE = "js_api_white_list_pause";

    /**
     * 恢复接口
     */
    String RESUME = "js_api_white_list_resume";

    /**
     * 停止接口
     */
    String STOP = "js_api_white_list_stop";

    /**
     * 获取播放状态
     */
    String GET_PLAY_STATUS = "js_api_white_list_getplaystatus";

    /**
     * 获取用户地址
     */
    String GET_USER_ADDRESS = "js_api_white_list_getuseraddress";

    /**
     * 投诉补充信息
     */
    String COMPLAIN_ADD_INFO = "js_api_white_list_complainAddInfo";
}
