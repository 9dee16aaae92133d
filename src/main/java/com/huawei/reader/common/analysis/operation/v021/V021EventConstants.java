package com.huawei.reader.common.analysis.operation.v021;

/**
 * V021常量类
 *
 */
public interface V021EventConstants {

    /**
     * 统计分析项监控事件点
     */
    String KEY_OPERATION_STATISTICAL_ANALYSIS = "key_operation_statistical_analysis_name";

    /**
     * 配置场景
     */
    interface SettingScene {
        /**
         * 首次进入欢迎界面
         */
        String WELCOME = "1";

        /**
         * 我的页面：我的—>设置
         */
        String MY_SETTING = "2";

        /**
         * 阅读页面
         */
        String READER = "3";

        /**
         * 阅读器设置页面
         */
        String READER_SETTING = "4";
    }

    /**
     * 配置项
     */
    interface ConfigurationItem {
        /**
         * 消息通知栏消息推送
         */
        String RECEIVE_NOTIFICATION_BAR_MESSAGE_SWITCH = "1";

        /**
         * 个性化推荐开关
         */
        String PERSONALIZED_RECOMMENDATION_SWITCH = "2";

        /**
         * 运营统计报告开关
         */
        String OPERATION_STATISTICS_REPORT_SWITCH = "3";
    }

    /**
     * 开关
     */
    interface Switch {
        /**
         * 开
         */
        String ON = "1";

        /**
         * 关
         */
        String OFF = "0";
    }
}
