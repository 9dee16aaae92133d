package com.huawei.reader.content.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 不支持国家使用
 *
 */
public interface IUnsupportedCountryService extends BaseService {
    /**
     * 获取搜索栏提示语
     *
     * @return 搜索栏提示语
     */
    String getSearchHint();

    /**
     * 打开书架上的书籍
     *
     * @param context  context
     * @param bookShelfInfo 书架上的书籍
     * @return result
     */
    boolean openBookshelfBook(Context context, Object bookShelfInfo);
}
