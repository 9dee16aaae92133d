package com.huawei.reader.user.api;

import android.content.Context;

import com.huawei.reader.common.view.TopUtilView;

import unnamed.BaseService;

/**
 * 语言切换接口。
 *
 */
public interface ILanguageService extends BaseService {

    /**
     * 拉起语言切换界面
     *
     * @param context Context
     * @param requestCode requestCode
     * @param isFromLaunch false表示主页面切换的时候，需要recreate当前界面；为true的时候不需要再执行该操作。
     */
    void startLanguageActivityForResult(Context context, int requestCode, boolean isFromLaunch);

    /**
     * 设置单行文本标题
     *
     * @param topUtilView TopSingleTextView
     */
    void setLanguageTextView(TopUtilView topUtilView);

    /**
     * 获取当前语言描述 CN中文，EN英文
     */
    String getCurrentLanguage();
}
