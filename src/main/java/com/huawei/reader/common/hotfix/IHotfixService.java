package com.huawei.reader.common.hotfix;

import com.huawei.reader.http.bean.PluginInfo;
import com.tencent.tinker.lib.service.PatchResult;

import java.util.List;

import unnamed.BaseService;

/**
 * 热更新插件服务
 */
public interface IHotfixService extends BaseService {
    /**
     * 热更新过程结果回调
     */
    void onPatchResult(PatchResult patchResult);

    /**
     * 下载修复插件
     */
    void downloadFixPlugin(List<PluginInfo> patchList);
}
