package com.huawei.reader.hrwidget.base;

import android.content.Context;

/**
 * 与Presenter层交互的View层的接口。
 */
public interface BaseUI {

    /**
     * 获取上下文，提供给Presenter层使用
     *
     * @return 上下文
     */
    Context getContext();

}
