package com.huawei.reader.common.analysis.operation.v023;

/**
 * 类型常量
 *
 */
public interface V023Type {
    /**
     * 底部导航栏
     */
    String BOTTOM_TAB = "0";

    /**
     * 目录
     */
    String CATALOG = "1";

    /**
     * 更多栏目页
     */
    String COLUMN_MORE = "2";

    /**
     * 内容详情页
     */
    String CONTENT_DETAIL = "3";

    /**
     * 活动详情页
     */
    String ACTIVITY_DETAIL = "4";

    /**
     * 搜索页
     */
    String SEARCH_PAGE = "5";

    /**
     * 我的—我的账号
     */
    String MY_ACCOUNT = "6";

    /**
     * 我的—我的听书
     */
    String MY_LISTEN = "7";

    /**
     * 我的—收听历史
     */
    String MY_LISTEN_HISTORY = "8";

    /**
     * 我的—我的下载
     */
    String MY_DOWNLOAD = "9";

    /**
     * 我的—我的会员
     */
    String MY_VIP = "10";

    /**
     * 会员充值页
     */
    String RECHARGE = "11";

    /**
     * VIP协议详情
     */
    String VIP_AGREEMENT_DETAIL = "12";

    /**
     * 我的收藏
     */
    String MY_COLLECTION = "13";

    /**
     * 我的评论详情
     */
    String MY_COMMENT_DETAIL = "14";

    /**
     * 充值记录详情页
     */
    String MY_RECHARGE_RECORD_DETAIL = "15";

    /**
     * 消费记录
     */
    String MY_CONSUME_RECORD = "16";

    /**
     * 我的优惠券页
     *
     */
    String MY_VOUCHER = "17";

    /**
     * 设置页
     */
    String SETTING = "18";

    /**
     * 关于页
     */
    String ABOUT = "19";

    /**
     * 检查更新页
     */
    String CHECK_UPDATE = "20";

    /**
     * Bookie
     */
    String BOOKIE = "21";

    /**
     * FAQ
     */
    String FAQ = "22";

    /**
     * 分类筛选页
     */
    String CATEGORY_FILTER_PAGE = "23";

    /**
     * 分层页
     */
    String PAGE_POPUP = "24";

    /**
     * 链接
     */
    String LINK = "25";

    /**
     * 三方APP
     */
    String THIRD_APP = "26";

    /**
     * 付费页
     */
    String PAYMENT_PAGE = "27";

    /**
     * 继续收听提示弹窗
     */
    String AUDIO_CONTINUE_TIPS = "28";

    /**
     * 通知栏听书
     */
    String NOTIFICATION_LISTEN = "29";

    /**
     * 搜索TAB结果页
     */
    String SEARCH_RESULT = "30";

    /**
     * 搜索no result
     */
    String SEARCH_RESULT_NO = "31";

    /**
     * 消息中心
     */
    String MY_MESSAGE = "32";

    /**
     * 赠书码领取页
     */
    String GIFT_PAGE = "33";

    /**
     * 活动私域页
     */
    String ACTIVITY_PRIVATE_AREA = "34";

    /**
     * 签到页
     */
    String SIGN_IN = "35";
    /**
     * 下载墙
     */
    String DOWNLOAD_WALL = "64";

    /**
     * 排行榜
     * */
    String RANKING = "53";

}
