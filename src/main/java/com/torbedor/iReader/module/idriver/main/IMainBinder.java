package com.torbedor.iReader.module.idriver.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.module.idriver.IBinder;
import unnamed.DownloadInfo5;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.Map;

/**
 * 业务公共模块
 */
public interface IMainBinder extends IBinder {

    /**
     * Activity showDialog
     *
     * @param title    标题
     * @param content  内容
     * @param listener 按钮回调
     * @param object   自定义数据回调
     */
    void showDialog(String title, String content, IDefaultFooterListener listener, Object object);

    /**
     * 主进程通知插件等触发事件
     * - 事件映射 internal
     */
    void event(String name);

    /**
     * [宿主内] 事件库变更回调
     *
     * @param isPM 是否系统事件
     * @param map  事件参数
     * @param isUp 是否异步
     */
    void bEvent(boolean isPM, Map map, boolean isUp);

    /**
     * [宿主内] 事件库变更回调
     *
     * @param eventId     事件ID
     * @param jsonContent 修改内容（json格式）
     */
    void bEvent1(String eventId, Object jsonContent);

    /**
     * [宿主内] 事件库变更回调
     *
     * @param isUpLoadOnlyWifi 是否非wifi下延迟上传
     * @param pmData           系统参数
     */
    void bEventExt(boolean isUpLoadOnlyWifi, EventMapData pmData);

    /**
     * 获取sp客户端[string]
     */
    String getSpString(String spName, String key, String defaultValue);

    /**
     * 设置sp客户端[string]
     */
    void setSpString(String spName, String key, String value);

    /**
     * 获取sp客户端[boolean]
     */
    boolean getSpBoolean(String spName, String key, boolean defaultValue);

    /**
     * 设置sp客户端[boolean]
     */
    void setSpBoolean(String spName, String key, boolean value);

    /**
     * 获取sp客户端[int]
     */
    int getSpInt(String spName, String key, int defaultValue);

    /**
     * 设置sp客户端[int]
     */
    void setSpInt(String spName, String key, int value);

    /**
     * 获取新的读书角挂件路径
     *
     * @return
     */
    @VersionCode(761)
    String getReadingPendantDir();

    /**
     * 是否开启夜间模式
     *
     * @return boolean
     */
    boolean enableNight();

    /**
     * 通过包名检查App是否安装
     *
     * @param packageName
     * @return
     */
    @VersionCode(761)
    boolean isApkInstalled(String packageName);

    /**
     * 启动页启动后停止
     *
     * @return
     */
    boolean isWelcomeStop();

    /**
     * 展示toast
     *
     * @param text
     */
    void showToast(String text);

    /**
     * 启动Activity或Fragment
     *
     * @param activity
     * @param url
     * @param extras
     */
    boolean startActivityOrFragment(Activity activity, String url, Bundle extras);

    /**
     * 下载apk
     *
     * @param packageName
     * @param version
     * @param md5
     * @param icon
     * @param downloadUrl
     * @param filePath
     * @param reDownload
     * @param needReport
     */
    @VersionCode(761)
    void downloadApk(String packageName, String version, String md5, String icon, String downloadUrl,
                     String filePath, boolean reDownload, boolean needReport);

    /**
     * 获取缓存地址
     *
     * @return
     */
    @VersionCode(761)
    String getCacheDir();

    /**
     * 获取handler
     *
     * @return
     */
    @VersionCode(761)
    Handler getCurrentHandler();

    /**
     * 通过url获取下载状态
     */
    int getDownloadStatus(String downloadUrl);

    /**
     * 通过downloadUrl获取下载信息
     *
     * @param downloadUrl
     * @return
     */
    @VersionCode(761)
    DownloadInfo5 getDownloadInfo(String downloadUrl);

    /**
     * 通过url修改下载状态
     */
    @VersionCode(761)
    void changeDownloadStatus(String downloadUrl);

    /**
     * 是否小窗多实例模式
     */
    @VersionCode(761)
    boolean isInMultiWindowMode();

    /**
     * Returns the server clock when available, otherwise the device clock. Through MainProxy
     * callers still get a value with no binder bound, because the proxy then calls
     * Util.getServerTimeOrPhoneTime() itself, so an implementation should keep the same meaning as
     * that helper.
     */
    @VersionCode(761)
    long getServerTimeOrPhoneTime();

    /**
     * Long-valued sp write, addressed by spName and key like the string, boolean and int setters.
     * Through MainProxy the write is dropped when no binder is bound.
     */
    @VersionCode(761)
    void setSpLong(String spName, String key, long value);

    /**
     * Read paired with setSpLong. MainProxy returns defaultValue unchanged when no binder is
     * bound.
     */
    @VersionCode(761)
    long getSpLong(String spName, String key, long defaultValue);

    /**
     * MainProxy answers true when no binder is bound, so a true result does not tell an
     * initialized SDK apart from a missing module.
     */
    @VersionCode(765)
    boolean isSdkInit();
}
