/*
 * Defines what shared code may ask of the host application: its Application object, the startup
 * and Splash-on-foreground flags, the cold-start time, channel id and app info, feedback setup,
 * and quitting or fully terminating the app with a parameter map.
 */
package com.huawei.reader.common.application;

import android.app.Application;

import com.huawei.reader.common.listen.bean.HwAppInfo;

import java.util.Map;

public interface IAppLifeCycle {

    /**
     * 初始化反馈
     */
    void initFeedback();

    /**
     * 退出应用
     *
     * @param map 参数
     */
    void quitApp(Map<String, Object> map);

    /**
     * 应用项目的Application
     */
    Application getApp();

    /**
     * 是否已启动
     */
    boolean isHasStartup();

    /**
     * 设置是否已启动
     */
    void setHasStartup(boolean hasStartup);

    /**
     * 冷启动时间
     */
    String getStartupTime();

    /**
     * 获取渠道id
     */
    String getChannelId();

    /**
     * 切回前台时是否跳转Splash
     */
    boolean isSwitchForegroundJumpSplash();

    /**
     * 设置切回前台时是否跳转Splash
     */
    void setSwitchForegroundJumpSplash(boolean isForeJumpSplash);

    /**
     * Only a setter is declared for this reported flag, so how and where it is read rests with the
     * implementing class.
     */
    void setHasReported(boolean hasReported);

    /** 设置应用信息 */
    void setHwAppInfo(HwAppInfo hwAppInfo);

    /**
     * 获取应用信息
     */
    HwAppInfo getHwAppInfo();

    /**
     * 彻底关闭程序
     */
    void terminateApp(Map<String, Object> map);

}
