/*
 * Holds integer result codes as named constants, plus one check that sorts codes into a network
 * group. The nested CloudService class covers generic cloud-side outcomes such as success (0) and
 * signature, timestamp and permission failures. The outer class holds business codes, mostly in
 * the 301xxx, 303xxx, 305xxx, 306xxx, 401xxx, 404xxx and 407xxx ranges, with a few of other shapes
 * such as 2007, -2, 900013 and 907135700. They are ints, while BaseRequest hands error codes to
 * listeners as decimal strings, so matching those needs String.valueOf or a string constant such
 * as GET_PLAYINFO_ERROR_REGION.
 */
package com.huawei.reader.http.base;

/**
 * All members are static and reached as HRErrorCode.X or HRErrorCode.CloudService.X. Checked
 * across both scopes, no value appears twice except 100014, kept in int and String form.
 * ERROR_CHANNEL_INFO_NO_EXIST and its _2 twin share a description but differ in value, 401001
 * against 401010, so a check for one will not match the other.
 */
public final class HRErrorCode {
    /** 网络管控 */
    public static final int ERROR_NETWORK_CONTROLLED = 2007;

    /**
     * Holds the decimal string "100014", the same value as GET_PLAYINFO_ERROR below, for matching
     * against string result codes such as those from getResponseResultCode. Both constants repeat
     * the literal 100014 rather than sharing it, so a change must be made in both places to keep
     * them equal.
     */
    public static final String GET_PLAYINFO_ERROR_REGION = String.valueOf(100014);
    /** 获取播放信息错误，地区限制 */
    public static final int GET_PLAYINFO_ERROR = 100014;
    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = -2;

    /**
     * 缓存过期(自定义错误码)
     */
    public static final int CACHE_EXPIRED = 900013;

    /**
     * 云侧错误码
     */
    public static class CloudService {

        /**
         * 接口请求成功
         */
        public static final int SUCCESS = 0;

        /**
         * 参数错误
         */
        public static final int ERROR_PARAMETER_ILLEGAL = 100001;

        /**
         * 签名不一致
         */
        public static final int ERROR_SIGNATURE_VERIFICATION_FAILED = 100002;

        /**
         * 服务器繁忙
         */
        public static final int ERROR_SERVER_BUSY = 100003;

        /**
         * 服务器错误
         */
        public static final int ERROR_SERVER_ERROR = 100004;

        /**
         * 登录失败
         */
        public static final int ERROR_USER_LOGINERROR = 100005;

        /**
         * IP端限制
         */
        public static final int ERROR_IP_ILLEGAL = 100006;

        /**
         * 时间戳校验失败
         */
        public static final int ERROR_TIME_STAMP_VERIFICATION_FAILED = 100007;

        /**
         * 接口无权限
         */
        public static final int ERROR_PERMISSION_API_ILLEGAL = 100008;

        /**
         * 客户端版本待升级
         */
        public static final int ERROR_CLIENT_VERSION_UPDATE = 100009;

        /**
         * 响应结果无更新
         */
        public static final int ERROR_RESPONSE_NOT_UPDATE = 1000;

        /**
         * 已达收藏上限
         */
        public static final int ERROR_BEYOND_MAX_FAVOR_COUNT = 1003;

        /**
         * 用户已经不存在
         */
        public static final int ERROR_USER_NO_EXIST = 301104;

        /**
         * AT格式不正确
         */
        public static final int ERROR_AT_FORMAT = 301102;

        /**
         * AT无效
         */
        public static final int ERROR_AT_INVALID = 301101;
    }

    /**
     * 获取推荐联想词列表为空
     */
    public static final int ERROR_RECOMMENDED_WORDS_NOT_EXIST = 401005;

    /**
     * 榜单不存在
     */
    public static final int ERROR_RANKING_NOT_EXIST = 401023;

    /**
     * 获取榜单内容为空
     */
    public static final int ERROR_RANKING_CONTENT_NOT_EXIST = 401024;

    /**
     * 获取相关推荐列表为空
     */
    public static final int DETAIL_CONTENT_NOT_EXIST = 401025;

    /**
     * 专辑不存在
     */
    public static final int ERROR_ALBUM_NOT_EXIST = 401020;

    /**
     * 专辑内容不存在
     */
    public static final int ERROR_ALBUM_CONTENT_NOT_EXIST = 401021;

    /**
     * 详情页未获取bookInfo返回时提示的错误码
     */
    public static final int DETAIL_BOOK_INFO_NOT_EXIST = 401027;

    /**
     * 详情页未获取spid返回时提示的错误码
     */
    public static final int DETAIL_SPID_NOT_EXIST = 401028;

    /**
     * SP信息必填字段不存在
     */
    public static final int SPINFO_MANDATORY_FIELD_NOT_EXIST = 401030;

    /**
     * 条件搜索的接口返回的列表是空
     */
    public static final int ERROR_CONDITION_SEARCH_BOOK_NOT_EXIST = 401017;

    /**
     * 条件搜索的接口返回的spid信息不存在
     */
    public static final int ERROR_CONDITION_SEARCH_SPID_NOT_EXIST = 401018;

    /**
     * 条件搜索的接口返回的filters为空
     */
    public static final int ERROR_CONDITION_SEARCH_FILTERS_NOT_EXIST = 401014;

    /**
     * 条件搜索的接口返回的filter的list为空
     */
    public static final int ERROR_CONDITION_SEARCH_FILTER_NOT_EXIST = 401015;

    /**
     * 栏目信息为空
     */
    public static final int ERROR_COLUMN_INFO_NOT_EXIST = 401004;

    /**
     * 频道信息为空
     */
    public static final int ERROR_CHANNEL_INFO_NO_EXIST = 401001;

    /**
     * 频道信息为空
     */
    public static final int ERROR_CHANNEL_INFO_NO_EXIST_2 = 401010;

    /**
     * 频道列表为空
     */
    public static final int ERROR_CHANNEL_LIST_NO_EXIST = 401002;

    /**
     * 分类列表为空
     */
    public static final int ERROR_CATEGORY_LIST_NOT_EXIST = 401003;

    /**
     * 分类筛选条件为空
     */
    public static final int ERROR_CATALOG_FILTERS_NOT_EXIST = 401006;

    /**
     * 分类栏目列表为空
     */
    public static final int ERROR_CATEGORY_COLUMN_LIST_NOT_EXIST = 401008;

    /**
     * 频道缓存信息不存在
     */
    public static final int ERROR_CHANNEL_CACHE_INFO_NO_EXIST = 401007;

    /**
     * 筛选缓存信息不存在
     */
    public static final int ERROR_FILTER_CACHE_INFO_NO_EXIST_2 = 401012;

    /**
     * 频道下内容信息不存在
     */
    public static final int ERROR_CONTENT_UNDER_CHANNEL_INFO_NO_EXIST = 401011;

    /**
     * 内容信息无效
     */
    public static final int ERROR_CONTENT_NO_EXIST = 401101;

    /**
     * 获取play信息时内容不存在
     */
    public static final int GET_PLAY_INFO_CONTENT_NO_EXITS = 404002;

    /**
     * 获取活动信息-已结束
     */
    public static final int GET_CAMPAIGN_INFO_IS_OVER = 407003;

    /**
     * 获取活动信息-未开始
     */
    public static final int GET_CAMPAIGN_INFO_NOT_START = 407002;

    /**
     * 获取活动信息-不存在
     */
    public static final int GET_CAMPAIGN_INFO_NOT_EXIST = 407001;

    /**
     * 价格不一致
     */
    public static final int ERROR_PRICR_DIFF = 305011;

    /**
     * 订单操作失败
     */
    public static final int ERROR_OPERATE_ORDER = 305024;

    /**
     * 无新订单
     */
    public static final int ERROR_NO_NEW_ORDER = 305029;

    /**
     * 订单已存在
     */
    public static final int ERROR_ORDER_EXIST = 305025;

    /**
     * 生成订单失败
     */
    public static final int ERROR_GENERATE_ORDER = 305001;

    /**
     * 订购包已存在
     */
    public static final int ERROR_ORDER_PACKAGE_EXIST = 306101;

    /**
     * 点数商品已存在
     */
    public static final int ERROR_POINT_PRODUCT_EXIST = 306103;

    /**
     * 会员商品已存在
     */
    public static final int ERROR_MEMBER_PRODUCT_EXIST = 306102;

    /**
     * 目录定价商品已存在
     */
    public static final int ERROR_DIRECTORY_PRICE_POINT_PRODUCT_EXIST = 306104;

    /**
     * 指定商品已存在
     */
    public static final int ERROR_SPECIFIED_PRODUCT_EXIST = 306003;

    /**
     * 产品受版权限制
     */
    public static final int ERROR_COPYRIGHT_RESTRICTIONS = 306002;

    /**
     * 章节已经拥有
     */
    public static final int ERROR_CHAPTERS_ORDERED = 306004;

    /**
     * 总价超过上限
     */
    public static final int ERROR_TOTAL_PRICE_EXCEED_LIMIT = 306105;

    /**
     * Belongs with the 305xxx order codes above, falling between 305011 and 305024 by value.
     */
    public static final int ERROR_CONTENT_PURCHASED = 305013;

    /**
     * 获取播放信息 - 未购买
     */
    public static final int GET_PLAY_INFO_NO_PURCHASE = 404001;

    /**
     * 查询促销信息失败
     */
    public static final int GET_PLAY_INFO_QUERY_PROMOTION_FAIL = 404003;
    /**
     * 获取播放信息失败
     */
    public static final int GET_PLAY_INFO_GET_PLAY_URL_FAIL = 404004;
    /**
     * 不支持整书下载
     */
    public static final int GET_PLAY_INFO_NOT_SUPPORT_BOOK_DOWNLOAD = 404005;

    /**
     * 生成播放地址失败
     */
    public static final int GET_PLAY_INFO_GENERATE_PLAY_URL_FAIL = 404006;

    /**
     * 不支持按章订阅模式
     */
    public static final int GET_PLAY_INFO_NOT_SUPPORT_PAY_BY_CHAPTER = 404009;
    /**
     * 获取播放信息 - 未购买或已下架
     */
    public static final int GET_PLAY_INFO_NO_PURCHASE_OR_OFF_SHELF = 404014;

    /**
     * 获取推荐词Hot为空
     */
    public static final int HOT_KEYS_NOT_EXIST = 401032;

    /**
     * 添加收藏失败
     */
    public static final int ERROR_ADDING_COLLECTION = 303001;

    /**
     * 添加记录失败
     */
    public static final int ERROR_ADDING_RECORD = 303002;

    /**
     * 参数非法
     */
    public static final int ERROR_INVALID_PARAM = 303003;

    /**
     * 验签失败
     */
    public static final int ERROR_INVALID_SIGNATURE = 303004;

    /**
     * 服务器内部错误
     */
    public static final int ERROR_INNER_SERVER = 303005;

    /**
     * 网关错误
     */
    public static final int ERROR_GATEWAY = 907135700;

    /**
     * Another 4010xx not-exist code, falling between DETAIL_SPID_NOT_EXIST (401028) and
     * SPINFO_MANDATORY_FIELD_NOT_EXIST (401030) by value.
     */
    public static final int ARTIST_INFO_NOT_EXIST = 401029;

    /**
     * 判断是否是网络类型错误码
     *
     * @param errorCode 错误码
     * @return 是否是网络类型错误码
     */
    public static boolean isNetworkErrorCode(int errorCode) {
        // True for exactly three values: -2 (ERROR_UNKNOWN), 900000 and 900004. Every other code
        // yields false, including ERROR_NETWORK_CONTROLLED (2007), CACHE_EXPIRED (900013) and
        // ERROR_GATEWAY (907135700); isNetworkErrorCode(100003) is false too, though that code
        // marks a busy server. It takes an int, so a string code from onError must be parsed
        // before it can be checked.
        return (HRErrorCode.ERROR_UNKNOWN == errorCode
                || 900004 == errorCode
                || 900000 == errorCode);
    }
}
