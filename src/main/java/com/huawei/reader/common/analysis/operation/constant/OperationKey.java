package com.huawei.reader.common.analysis.operation.constant;

/**
 * 运营埋点事件ID
 *
 */
public interface OperationKey {
    /**
     * 打开APP
     */
    String EVENT_ID_OPEN_APP = "V001";

    /**
     * 页面点击
     */
    String EVENT_ID_PAGE_CLICK = "V002";

    /**
     * 阅读书籍
     */
    String EVENT_ID_READ_BOOK = "V003";

    /**
     * 购买行为
     */
    String EVENT_ID_BUY = "V004";

    /**
     * 活跃接入
     */
    String EVENT_ID_ACTIVE_ACCESS = "V007";

    /**
     * 上传终端使用书籍详情
     */
    String EVENT_ID_CONTENT_USE = "V011";

    /**
     * 存量情况查询
     */
    String EVENT_ID_USER_QUERY = "V012";

    /**
     * 升级动作
     */
    String EVENT_ID_UPGRADE = "V013";

    /**
     * 上报搜索事件
     */
    String EVENT_ID_SEARCH = "V014";

    /**
     * 上报搜索结果事件
     */
    String EVENT_ID_SEARCH_RESULT = "V015";

    /**
     * 上报语音播放事件
     */
    String EVENT_ID_VOICE_PLAY = "V016";


    /**
     * 弹窗
     */
    String EVENT_ID_POP_WINDOW = "V017";


    /**
     * 广告条关闭
     */
    String EVENT_ID_CLOSE_AD = "V018";


    /**
     * 上报栏目展示情况
     */
    String EVENT_ID_COLUMN_SHOW = "V020";

    /**
     * 上报运营设置项修改
     */
    String EVENT_ID_OPERATION_ANALYSYS = "V021";

    /**
     * 页面点击跳转
     */
    String EVENT_ID_PAGE_JUMP = "V023";
}
