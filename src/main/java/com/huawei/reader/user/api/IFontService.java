package com.huawei.reader.user.api;

import android.app.Activity;

import unnamed.BaseService;
import unnamed.ResultCallback11;

/**
 * 字体管理相关接口。
 *
 */
public interface IFontService extends BaseService {

    /**
     * 从云端拉取字体列表信息。
     *
     * @param callback 回调
     */
    void getFontList(ResultCallback11<String> callback);

    /**
     * 下载字体。
     *
     * @param fontId fontId
     * @param callback 回调
     */
    void startDownload(String fontId, ResultCallback11<String> callback);

    /**
     * 更新字体。
     *
     * @param callback 回调
     */
    void updateFonts(ResultCallback11<String> callback);

    /**
     * 从本地读取字体列表信息。
     *
     * @param callback 回调
     */
    void getLocalFonts(ResultCallback11<String> callback);

    /**
     * 判断字体是否要更新。
     *
     * @param callback 是否需要更新回调
     */
    void isFontsNeedUpdate(ResultCallback11<Boolean> callback);

    /**
     * 拉起字体管理界面。
     *
     * @param context 上下文
     * @param requestCode 请求码
     */
    void launchFontActivity(Activity context, int requestCode);
}
