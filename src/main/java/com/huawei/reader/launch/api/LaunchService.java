package com.huawei.reader.launch.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import unnamed.BaseService;

/**
 * 启动服务
 */
public interface LaunchService extends BaseService {
    /**
     * 根据其他应用的包名获取启动Intent
     *
     * @param context 上下文对象
     * @param packageName 包名
     * @return  Intent
     */
    Intent getLauncherActivityIntent(Context context, String packageName);

    /**
     * 启动外部包名Activity
     * @param context Context
     * @param intent Intent
     */
    void startLauncherActivity(Context context, Intent intent);

    /**
     * 签名并上报
     *
     * @param body 签名参数
     */
    void signAndReport(String body);

    /**
     * 添加快捷键
     * @param receiverClazz 快捷键广播类
     * @param context Context
     * @param shortCutId 快捷键id
     * @param shortCutName  快捷键名称
     * @param icon  快捷键图标
     * @return 是否添加成功
     */
    boolean addShortCutCompact(Class<? extends BroadcastReceiver> receiverClazz, Context context, String shortCutId,
                               String shortCutName, Bitmap icon);

    /**
     * 启动启动页activity
     * @param context Context
     * @param isLauncher 是否为快捷键启动
     */
    void startSplashActivity(Context context, boolean isLauncher);
}
