/*
 * Defines int bit flags for page dialog states; TYPE_GET_DATA_TRANSPARENT combines the init-page
 * and get-data bits (1 | 2 = 3), while TYPE_NO_DIALOG uses a separate bit, 16.
 */
package com.huawei.reader.hrwidget.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态控制页面使用
 *
 */
public class DialogConstants {
    /**
     * 无对话框
     */
    public static final int TYPE_NO_DIALOG = 1 << 4;

    /**
     * 获取数据前参数
     */
    public static final int TYPE_INIT_PAGE = 1 << 0;

    /**
     * 第一次进入页面
     */
    public static final int TYPE_GET_DATA = 1 << 1;

    /**
     * 透明对话框
     */
    public static final int TYPE_GET_DATA_TRANSPARENT = 1 << 0 | 1 << 1;

    /**
     * Source retention drops this marker at compile time, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {

    }
}
