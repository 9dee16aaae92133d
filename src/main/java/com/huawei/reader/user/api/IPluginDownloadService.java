package com.huawei.reader.user.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.reader.http.bean.PluginInfo;
import com.huawei.reader.user.api.download.bean.PluginEntity;

import java.util.List;

import unnamed.BaseService;
import unnamed.ResultCallback11;
import unnamed.DownloadStateListener;

/**
 * 插件配置下载接口。
 *
 */
public interface IPluginDownloadService extends BaseService {

    /**
     * 将云端数据与本地数据进行对比。
     *
     * @param addList 需要下载的插件。
     * @param isForce isForce
     * @param compareResultCallback 数据下载回调，回调中返回的是需要下载的数据，详见 {@link #downloadPlugins} 方法。
     */
    void comparePluginWithLocal(List<PluginInfo> addList,
        ResultCallback11<List<PluginEntity>> compareResultCallback, boolean isForce);

    /**
     * 保存插件文件。
     *
     * @param entity 插件文件。
     * @param downloadListener 下载进度回调。
     */
    void downloadPlugins(PluginEntity entity, DownloadStateListener downloadListener);

    /**
     * 拉起插件下载界面。
     *
     * @param context 上下文（必填）
     */
    void launchPluginDownloadActivity(Context context);

    /**
     * 根据类型删除本地多余插件
     */
    void deleteOthersInstalledPluginByType(List<Integer> supportPluginTypeList,
        List<PluginEntity> downloadedPluginList);

    /**
     * 根据插件类型，查找数据库中存在的插件列表。
     *
     * @param types 插件类型列表
     * @return 插件列表
     */
    List<PluginEntity> getPluginByType(List<Integer> types);

    /**
     * 异步查询，returns 起始：表示正在下载中未完成，true表示下载完成。
     *
     * @param pluginType pluginType
     * @param downloadFlagListener downloadFlagListener
     */
    void getLastPluginByType(Integer pluginType,
        ResultCallback11<Pair<PluginEntity, Boolean>> downloadFlagListener);

    /**
     * 各应用市场更新策略
     */
    String getMobileLimitAction();

    /**
     * 预加载书城列表
     * @param pluginType pluginType
     * @param listener listener
     */
    void preLoadBookStorePlugins(int pluginType, DownloadStateListener listener);

    /**
     * 预加载各种js插件
     */
    void preLoadJsPluginsAfterSignComplete();

    /**
     * 每次JS使用后更新当前的阅读次数。
     *
     * @param pluginCode pluginCode
     * @param isUpdateRequestCount isUpdateRequestCount
     * @param isUpdateForce isUpdateForce
     */
    void updateJsPluginsAfterUsage(long pluginCode, boolean isUpdateRequestCount,
        boolean isUpdateForce);

    /**
     * 每次JS使用后更新当前的阅读次数。
     * 该方法由当前JSBundle触发，或内置页面触发
     *
     * @param entity 当前需要更新的实体。
     * @param isUpdateRequestCount 是否需要更新 requestCount（只有书城和自定义窗口弹出的时候才需要更新当前的计数）
     * @param isUpdateForce 是否需要更新当前的信息
     */
    void updateJsPluginsAfterUsage(@NonNull PluginEntity entity, boolean isUpdateRequestCount,
        boolean isUpdateForce);

    /**
     * 取消下载询问方式
     *
     * @param pluginEntity pluginEntity
     * @return return
     */
    boolean cancelTask(PluginEntity pluginEntity);

    /**
     * 继续下载
     *
     * @param pluginEntity 继续下载的数据实体，不允许为空。
     * @param listener 进度回调。
     * @return 是否下载成功。
     */
    boolean resumePluginDownLoad(PluginEntity pluginEntity, DownloadStateListener listener);

    /**
     * 将云端数据与本地数据进行对比,仅用于patch插件
     *
     * @param addList 需要下载的插件。
     * @param isForce isForce
     * @param compareResultCallback 数据下载回调，回调中返回的是需要下载的数据，详见 {@link #downloadPlugins} 方法。
     */
    void comparePatchPluginWithLocal(List<PluginInfo> addList,
        ResultCallback11<List<PluginEntity>> compareResultCallback, boolean isForce);
}
