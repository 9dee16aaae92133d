/*
 * Declares the Bundle keys and values passed to light-glance pages, the event codes for callbacks,
 * and the operations the host calls. Injection gets an implementation through ProxyFactory, which
 * builds LightGlanceConnImpl behind a proxy. OnLightGlanceEvent carries events back to the caller.
 */
package com.torbedor.iReader.plugin.modules.lightglance;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torbedor.iReader.reject.VersionCode;

public interface LightGlanceConn {
    /**
     * -------------场景值-------------
     * PAGE_KEY:场景值key
     * SELECT_KEY:场景值对应的value
     */
    @VersionCode(777)
    String PAGE_KEY = "scenario";
    /**
     * Fields in an interface, such as this one, are implicitly public static final compile-time
     * constants, so callers inline their values.
     */
    @VersionCode(783)
    String SUB_CHANNEL_KEY = "sub_channel_key";

    /**
     * ------------锁屏bundle的参数key对应的value------------
     * NEED_BACK_PAGE:是否需要返回页
     * FROM：页面来源
     * CONTENT_TYPE：资讯content的type值，比如视频或者新闻
     * CONTENT_ID：资讯id
     * DETAIL_URL：资讯的详情页
     * PAGE_STYLE：页面来源，三种
     * PUSH_JUMP_URL 推送跳转的url
     * BACK_PAGE_VALUE_YES：是；BACK_PAGE_VALUE_NO：否
     */
    @VersionCode(777)
    String NEED_BACK_PAGE = "need_back_page";
    @VersionCode(777)
    String FROM = "from";
    @VersionCode(777)
    String CONTENT_TYPE = "content_type";
    @VersionCode(777)
    String CONTENT_ID = "content_id";
    @VersionCode(777)
    String DETAIL_URL = "detail_url";
    @VersionCode(777)
    String PAGE_STYLE = "page_style";
    @VersionCode(777)
    String PUSH_JUMP_URL = "push_jump_url";
    /**
     * The back-page flags are the strings "1" and "0" rather than booleans, so they are stored and
     * compared as text.
     */
    @VersionCode(777)
    String BACK_PAGE_VALUE_YES = "1";
    @VersionCode(777)
    String BACK_PAGE_VALUE_NO = "0";

    @VersionCode(777)
    String SELECT_KEY = "select_key";
    @VersionCode(777)
    String KEY = "HWQYD2024";//图书代表码

    /**
     * Both content types are String constants, so they must be compared with equals, not ==.
     */
    @VersionCode(777)
    String CONTENT_NEWS = "0x00000001";//新闻类型
    @VersionCode(777)
    String CONTENT_VIDEO = "0x00000002";//视频类型

    /**
     * ---------2个三级页面的场景值标识---------
     * FROM_PUSH : 推送
     * FROM_SHARE：分享
     */
    @VersionCode(777)
    String FROM_PUSH = "from_push";
    @VersionCode(777)
    String FROM_SHARE = "from_share";

    /**
     * -------书架标题进入事件BOOKSTORE_MARQUEE_DATA_EVENT-------
     * BOOKSTORE_MARQUEE_DATA_EVENT ： 事件
     * MARQUEE_DATA_KEY ： bundle参数key对应的value
     */
    @VersionCode(777)
    int BOOKSTORE_MARQUEE_DATA_EVENT = 0;
    /**
     * Bundle key that goes with event code 0, BOOKSTORE_MARQUEE_DATA_EVENT.
     */
    @VersionCode(777)
    String MARQUEE_DATA_KEY = "marquee_data_key";

    /**
     * ----from_bookstore_title:书架标题；from_bookstore_marquee:书架banner----
     * FROM_BOOKSTORE_TITLE：书城标题
     * FROM_BOOKSTORE_MARQUEE：书城banner
     */
    @VersionCode(777)
    String FROM_BOOKSTORE_TITLE = "from_bookstore_title";
    @VersionCode(777)
    String FROM_BOOKSTORE_MARQUEE = "from_bookstore_marquee";

    /**
     * The three style codes are the distinct ints 0, 1 and 2. FROM_NORMAL_STYLE shares the value 0
     * with BOOKSTORE_MARQUEE_DATA_EVENT, so the number alone does not tell which set a value came
     * from.
     */
    @VersionCode(777)
    int FROM_NORMAL_STYLE = 0;
    @VersionCode(777)
    int FROM_MARQUEE_STYLE = 1;

    @VersionCode(777)
    int FROM_CHANNEL_STYLE = 2;

    @VersionCode(777)
    void onMarqueeClick(Object object);

    @VersionCode(777)
    void onMarqueeItemShow(Object object);

    /**
     * Injection.isEnable returns this value, or false when no implementation could be created.
     */
    @VersionCode(777)
    boolean isEnabled();

    @VersionCode(777)
    boolean isShow(Bundle bundle);

    @VersionCode(777)
    void loadPage(@Nullable Bundle bundle);

    /**
     * Overload that also takes an OnLightGlanceEvent listener; the one-argument form passes none.
     */
    @VersionCode(778)
    void loadPage(@Nullable Bundle bundle, OnLightGlanceEvent listener);

    /**
     * @param eventType
     * @param onLightGlanceEvent
     */
    @VersionCode(777)
    void onEventCallBack(int eventType, OnLightGlanceEvent onLightGlanceEvent);

    /**
     * @param key 需要获取的可加载数据
     * //key对应值：
     * //[0]是否显示锁屏推荐“不再提醒”按钮
     */
    @VersionCode(778)
    void canLoadData(String key);

    /**
     * 用于返回按key获取onFeedsData回调里的数据状态是否ok
     */
    @VersionCode(778)
    boolean isCanLoadData();

    /**
     * 锁屏sdk使用key加载数据
     */
    void initSDK();


    @VersionCode(783)
    void setSelectKey(String selectKey);

    /**
     * @param key   手机核心算法中的唯一标识
     * @param value METHOD_BEH_RSP方法获取的value
     */
    @VersionCode(807)
    void setSensorInfo(String key, String value);

    /**
     * 锁屏请求广告调度表
     */
    @VersionCode(787)
    void loadAdSchedule();
}
